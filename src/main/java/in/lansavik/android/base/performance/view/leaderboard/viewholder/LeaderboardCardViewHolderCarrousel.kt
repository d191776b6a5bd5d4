/*
 * Binds a leaderboard card that shows a title and a paged carousel. Each bind installs a new
 * adapter filled with shimmer placeholder cards, then moves the carousel to the page index kept in
 * the view model, or to page 0 if there is none. Moving the page needs the view attached to a
 * window, so if it is not yet attached, a one-shot attach listener does it later. In both cases a
 * posted runnable then recalculates the item height for that page. Swipes write the selected page
 * back to the view model only when they look like a user drag.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.viewholder

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.getvymo.android.R
import app.performance.PerformanceCardUtils
import `in`.PerformanceCardAdapter
import `in`.lansavik.android.base.hello.CarrouselHelloCard
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class LeaderboardCardViewHolderCarrousel(itemView: View) : LeaderboardCardViewHolder(itemView) {


    private val title: CustomTextView = itemView.findViewById(R.id.title)
    private val carrousel: CarrouselHelloCard = itemView.findViewById(R.id.carrousel)

    init {
        carrousel.bindViews()

        carrousel.setPageChangeCallBack(object : ViewPager2.OnPageChangeCallback() {

            // A user swipe reports dragging and settling before the page is selected
            private val requiredStateCount = 2

            // Scroll states seen since the last idle, cleared on idle so each gesture is counted
            // from zero.
            private val scrollStates = mutableListOf<Int>()

            override fun onPageScrollStateChanged(state: Int) {
                scrollStates.add(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    scrollStates.clear()
                }
            }

            override fun onPageSelected(position: Int) {
                // A swipe records dragging then settling, so the size is 2 and the index is saved;
                // a page change that reports only settling gives 1 and is not saved.
                if (scrollStates.size == requiredStateCount) viewModel?.setSelectedIndex(position)
            }
        })
    }

    override fun bind(item: RVPerformanceCard) {
        title.text = item.title
        carrousel.setAdapter(PerformanceCardAdapter().apply {
            this.submitList(PerformanceCardUtils.shimmerCards)
        })

        carrousel.apply {
            if (ViewCompat.isAttachedToWindow(this)) {
                // The index is read at bind time and falls back to page 0 when there is no view
                // model or no stored value.
                val position = viewModel?.selectedIndex?.value ?: 0
                setCurrentItem(position)
                // Posted so the height recalculation runs later on the UI thread rather than
                // during bind.
                post(SetCurrentItemRunnable(carrousel, position))
            } else {
                addOnAttachStateChangeListener(
                    CarrouselAttachListener(
                        this, this@LeaderboardCardViewHolderCarrousel,
                        carrousel
                    )
                )
            }
        }
    }

    private class CarrouselAttachListener(
        val view: View,
        val holder: LeaderboardCardViewHolderCarrousel,
        val card: CarrouselHelloCard
    ) : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {}

        override fun onViewAttachedToWindow(v: View) {
            // Removes itself so the page is restored only on the first attach.
            view.removeOnAttachStateChangeListener(
                this
            )
            val position = holder.viewModel?.selectedIndex?.value ?: 0
            card.setCurrentItem(position)
            card.post(SetCurrentItemRunnable(card, position))
        }
    }

    private class SetCurrentItemRunnable(
        private val card: CarrouselHelloCard,
        private val position: Int
    ) : Runnable {
        override fun run() {
            card.recalculateItemHeight(position)
        }
    }

}
