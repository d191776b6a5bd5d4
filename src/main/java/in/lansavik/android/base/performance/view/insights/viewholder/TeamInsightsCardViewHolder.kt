/*
 * Hosts a pager of insight cards inside a list row and keeps it in step with the shared
 * InsightsViewModel. At construction it wires a page callback that reports user swipes back as the
 * selected index. It also subscribes to the view model's card list once a lifecycle owner is
 * reachable, either at once or on first attach. Each emitted list is applied half a second later:
 * the adapter is rebuilt only while no real insights have been shown, and then the pager is moved
 * back to the selected index. bind clears a toggle response on the card and asks the view model to
 * reset its cards, waiting for attach when needed.
 */
package `in`.lansavik.android.base.performance.view.insights.viewholder

import app.performance.insights.PerformanceCardAdapter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.getvymo.android.R
import app.insights2.InsightsCard
import `in`.lansavik.android.base.hello.CarrouselHelloCard
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import app.ui.model.LabeledToggle

@Suppress("MagicNumber")
class TeamInsightsCardViewHolder(itemView: View) : InsightsParentViewHolder(itemView) {

  private val carrousel = itemView.findViewById<CarrouselHelloCard>(R.id.carrousel)
  /**
   * True once a non-empty list without the placeholder card has been handled; while it is false,
   * each emission replaces the adapter.
   */
  private var hasInsights = false

  init {
    carrousel.bindViews(false)

    carrousel.setPageChangeCallBack(
      object : ViewPager2.OnPageChangeCallback() {
        // A count, not a state, since it is compared with the number of states recorded since the
        // last idle.
        val dragging = 2
        val pageScrollStates = mutableListOf<Int>()

        // Two recorded scroll states since idle (drag, then settle) mark a swipe by the user
        override fun onPageSelected(position: Int) {
          if (pageScrollStates.size == dragging) {
            viewModel?.setSelectedIndex(position)
          }
        }

        override fun onPageScrollStateChanged(state: Int) {
          pageScrollStates.add(state)
          // State 0 is idle, so the list holds only the current scroll's states. A swipe records 1
          // then 2, giving size 2, while a scroll that records one state is not reported.
          if (state == 0) pageScrollStates.clear()
        }
      }
    )

    carrousel.disableNestedScrolling()
    // The lifecycle owner is found through the view tree, so observing waits for attach when the
    // view is detached.
    if (carrousel.isAttachedToWindow) {
      carrousel.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
        setUpObservers(lifecycleOwner)
      }
    } else {
      carrousel.addOnAttachStateChangeListener(LifecycleAttachListener(carrousel, this))
    }

    // Starts with an empty adapter, and the observer swaps in a filled one.
    carrousel.setAdapter(PerformanceCardAdapter())
  }

  private fun scrollCarrouselTo(newItemCount: Int) {
    // -1 when there is no view model or no value yet.
    val currentIndex = viewModel?.selectedIndexData?.value ?: -1
    // Posted so that it runs after the current main-thread work rather than inside the delayed
    // observer callback.
    carrousel.post { applyCarrouselState(carrousel, currentIndex, newItemCount) }
  }

  private fun applyCarrouselState(
    carrousel: CarrouselHelloCard,
    currentIndex: Int,
    newItemCount: Int,
  ) {
    carrousel.setCurrentItem(currentIndex)
    carrousel.requestLayout()
    // Recomputes the height of every index in the new list; for example, 3 cards gives indexes 0,
    // 1 and 2.
    for (idx in 0 until newItemCount) carrousel.recalculateItemHeight(idx)
  }

  private fun setUpObservers(lifecycleOwner: LifecycleOwner) {
    // Runs once per holder, either directly from init or from the self-removing attach listener.
    viewModel?.insightCardsData?.observe(
      lifecycleOwner,
      Observer { insightsRows: List<InsightsCard> ->
        carrousel.postDelayed({
          // Builds a fresh adapter holding this list while no real insights have been shown.
          if (!hasInsights) {
            carrousel.setAdapter(
              PerformanceCardAdapter().apply {
                submitList(insightsRows)
              })
          }
          scrollCarrouselTo(insightsRows.size)
          // A list holding only the card with this id, or an empty list, leaves the flag false, so
          // the next emission rebuilds the adapter again.
          hasInsights =
            insightsRows.isNotEmpty() &&
              insightsRows.none { item ->
                item.cardId == "ID_UN_COMPUTED_INSIGHTS_SUMMARY_CARROUSEL"
              }
        }, 500)
      },
    )
  }

  fun bind(card: RVPerformanceCard) {
    if (carrousel.isAttachedToWindow) {
      // Clearing the response makes the reset happen once per response, and dropping hasInsights
      // lets the next emission rebuild the adapter.
      if (card.response is LabeledToggle) {
        card.response = null
        hasInsights = false
        viewModel?.resetInsightCards()
      }
    } else {
      // When detached, the same check runs on first attach.
      carrousel.addOnAttachStateChangeListener(ResponseAttachListener(carrousel, card, this))
    }
  }

  private class ResponseAttachListener(
    private val view: View,
    private val card: RVPerformanceCard,
    private val holder: TeamInsightsCardViewHolder,
  ) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
      // Removed first, so the reset runs on one attach only.
      this.view.removeOnAttachStateChangeListener(this)

      if (card.response is LabeledToggle) {
        card.response = null
        holder.hasInsights = false
        holder.viewModel?.resetInsightCards()
      }
    }

    override fun onViewDetachedFromWindow(view: View) {}
  }

  private class LifecycleAttachListener(
    private val view: View,
    private val holder: TeamInsightsCardViewHolder,
  ) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
      this.view.removeOnAttachStateChangeListener(this)
      view.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
        holder.setUpObservers(lifecycleOwner)
      }
    }

    override fun onViewDetachedFromWindow(view: View) {}
  }
}
