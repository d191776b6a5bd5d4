/*
 * Hosts a pager of drill-down key-metric cards inside a list row, driven by the shared
 * KeyMetricsViewModel. A page-change callback records scroll states and stores the selected page
 * in the model only after a drag-and-settle gesture. Once the view is attached and has a lifecycle
 * owner, each drill-down emission rebuilds the adapter after a delay and restores the stored page.
 * bind asks the model to load drill-down data for a card that has no metrics data, waiting for
 * attachment if needed.
 */
package `in`.lansavik.android.base.performance.view.key.metrics.viewholder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import `in`.lansavik.android.base.hello.CarrouselHelloCard
import app.keymetrics.KeyMetricsCardAdapter
import `in`.lansavik.android.core.models.performance.key.metrics.Card

class KeyMetricsGraphCarrousel(carrousel: CarrouselHelloCard) : KeyMetricsParentViewHolder(carrousel) {

    private val carousel = carrousel
    private fun restoreScrollPosition() {
        // With no stored position the value is -1, so applyCurrentItem makes only its first call
        // and skips the delayed second pass.
        val position = viewModel?.positionLiveData?.value ?: -1
        carousel.post { applyCurrentItem(carousel, position) }

    }

    init {
        carousel.bindViews()

        carousel.setPageChangeCallBack(object : ViewPager2.OnPageChangeCallback() {
            // Scroll states since the last idle are collected; a drag followed by settling leaves
            // two entries when the page is selected.
            private val expectedCount = 2
            private val scrollStateList = mutableListOf<Int>()
            override fun onPageScrollStateChanged(state: Int) {
                scrollStateList += state
                // Idle ends a gesture, so the list restarts empty for the next one.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    scrollStateList.clear()
                }
            }

            override fun onPageSelected(position: Int) {
                // Only a page change driven by a full user swipe updates the stored position
                if ((scrollStateList.size) == expectedCount) {
                    viewModel?.setPosition(position)

                }
            }
        })

        if (carrousel.isAttachedToWindow) {
            carrousel.findViewTreeLifecycleOwner()?.let { owner ->
                setUpObservers(owner)
            }
        } else {
            carrousel.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    carrousel.removeOnAttachStateChangeListener(this)
                    carrousel.findViewTreeLifecycleOwner()?.let { owner ->
                        setUpObservers(owner)
                    }
                }

                override fun onViewDetachedFromWindow(v: View?) {
                }
            })
        }

        // Initial empty adapter; each drill-down emission replaces it with a new adapter.
        carrousel.setAdapter(KeyMetricsCardAdapter())
    }

    companion object {

        /**
         * Example: a stored position of 3 is applied now and again 200 ms later, along with item
         * height recalculation; positions 0 and -1 get only the first call.
         */
        private fun applyCurrentItem(carrousel: CarrouselHelloCard, start: Int) {
            carrousel.setCurrentItem(start)
            carrousel.requestLayout()

            if (start > 0) {
                carrousel.postDelayed({ preparePages(carrousel, start) }, 200)
            }
        }

        private fun preparePages(carrousel: CarrouselHelloCard, toPosition: Int) {
            carrousel.setCurrentItem(toPosition)
            carrousel.requestLayout()
            // Heights of items 0 and 1 are recalculated after the move, in addition to the layout
            // request.
            carrousel.recalculateItemHeight(0)
            carrousel.recalculateItemHeight(1)

        }
    }

    private fun setUpObservers(owner: LifecycleOwner) {
        viewModel?.apply {
            // Observes only if drillDownCardsLiveData exists; each emission is applied 500 ms
            // later with a fresh adapter holding the list, followed by a scroll restore.
            drillDownCardsLiveData?.observe(owner, Observer<List<Card>?> {

                carousel.postDelayed({
                    carousel.setAdapter(KeyMetricsCardAdapter().also { adapter ->
                        adapter.submitList(it)
                    })

                    restoreScrollPosition()
                }, 500)


            })
        }
    }


    fun bind(item: Card) {
        // Only a card without metricsData starts a drill-down load; a card that already carries
        // data makes no call.
        if (item.context.metricsData==null) {
            if (itemView.isAttachedToWindow){
                viewModel?.loadDrillDown(item)
            }else{
                itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View?) {
                        itemView.removeOnAttachStateChangeListener(this)

                        viewModel?.loadDrillDown(item)
                    }

                    override fun onViewDetachedFromWindow(v: View?) {
                    }
                })
            }

        }
    }

}
