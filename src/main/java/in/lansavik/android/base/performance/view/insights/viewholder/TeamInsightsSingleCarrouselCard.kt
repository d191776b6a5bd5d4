/*
 * Shows one insights card as a vertical list of insight rows and keeps it in step with the shared
 * InsightsViewModel. Once attached, it obtains a KeyMetricsViewModel and subscribes to the shared
 * card list. For each list, it rebinds itself to the emitted card that has the same perspective as
 * the card it currently shows. bind stores the card, clears and refills the row list from the
 * card's summary, and asks the view model to load details when the card has no perspective or is a
 * shimmer card, waiting for attach if needed.
 */
package `in`.lansavik.android.base.performance.view.insights.viewholder

import app.performance.insights.PerformanceCardAdapter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PerfInsightsCarouselCardBinding
import app.performance.PerformanceInsightsHelper
import app.insights2.InsightsCard
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.MarginItemDecoration
import app.performance.viewmodel.KeyMetricsViewModelFactory

class TeamInsightsSingleCarrouselCard(private val binding: PerfInsightsCarouselCardBinding) :
  InsightsParentViewHolder(binding.root) {
  /**
   * Read when the rows are built, so rows built before attach get null.
   */
  private var keyMetricsViewModel: KeyMetricsViewModel? = null

  init {
    val recyclerView = binding.carouselRecycler
    recyclerView.adapter = PerformanceCardAdapter()
    recyclerView.layoutManager =
      LinearLayoutManager(
        binding.root.context,
        RecyclerView.VERTICAL,
        false,
      )
    recyclerView.addItemDecoration(MarginItemDecoration(8))

    // Both the observer and the key metrics view model need the view tree, so they wait for attach
    // when the view is detached.
    if (recyclerView.isAttachedToWindow) {
      recyclerView.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
        setUpObservers(lifecycleOwner)
      }
      keyMetricsViewModel = createKeyMetricsViewModel()
    } else {
      recyclerView.addOnAttachStateChangeListener(
        CarrouselLifecycleAttachListener(recyclerView, this)
      )
    }
  }

  private fun createKeyMetricsViewModel(): KeyMetricsViewModel? {
    val owner = itemView.findViewTreeViewModelStoreOwner() ?: return null
    return ViewModelProvider(
        owner,
        KeyMetricsViewModelFactory(PerformanceTabRepositoryImpl(itemView.context)),
      )
      .get(KeyMetricsViewModel::class.java)
  }

  private fun setUpObservers(lifecycleOwner: LifecycleOwner) {
    // Matching goes by perspective, not by card id: the first emitted card whose summary
    // perspective counts as the same as the bound card's is rebound. Nothing happens when no card
    // is bound yet, and cards without a perspective never match.
    viewModel?.insightCardsData?.observe(
      lifecycleOwner,
      Observer { insightsCards: List<InsightsCard> ->
        binding.perfViewModel?.let { card ->
          val insightsCard =
            insightsCards.firstOrNull { insightRow ->
              insightRow.insightsSummary?.perspective?.let { insightPerspective ->
                PerformanceInsightsHelper.isSamePerspective(
                  insightPerspective,
                  card.insightsSummary?.perspective,
                )
              } ?: false
            }
          // Rebinding runs the load check again, so a match that is still a shimmer card requests
          // its details again.
          insightsCard?.let { bind(insightsCard) }
        }
      },
    )
  }

  fun bind(item: InsightsCard) {
    // Stored first, so that the observer can match later emissions against this card.
    binding.perfViewModel = item
    val recyclerView = binding.carouselRecycler
    CommonUtils.checkScrollStateAndRun(recyclerView) {
      (recyclerView.adapter as? PerformanceCardAdapter)?.run {
        // Clearing first makes the new rows arrive as fresh inserts instead of being compared with
        // the old ones, and the new rows are submitted from the callback that runs after the
        // clear.
        submitList(null) {
          var summary = item.insightsSummary
          submitList(
            PerformanceInsightsHelper.buildInsightRows(
              summary?.insights,
              summary?.perspective,
              keyMetricsViewModel,
              CommonUtils.getActivity(binding.root.context),
            )
          )
        }
      }
    }
    // Applies the new binding variable to the views now rather than on the next frame.
    binding.executePendingBindings()

    val view = binding.root
    if (view.isAttachedToWindow) {
      // A missing perspective or a shimmer flag means the summary is not loaded yet.
      if (item.insightsSummary?.perspective == null || item.shimmerCard) {
        viewModel?.loadInsightDetails(item)
      }
    } else {
      // When detached, the same load check runs once on first attach.
      view.addOnAttachStateChangeListener(ItemAttachListener(view, item, this))
    }
  }

  private class ItemAttachListener(
    private val view: View,
    private val item: InsightsCard,
    private val card: TeamInsightsSingleCarrouselCard,
  ) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
      this.view.removeOnAttachStateChangeListener(this)
      if (item.insightsSummary?.perspective == null || item.shimmerCard) {
        card.viewModel?.loadInsightDetails(item)
      }
    }

    override fun onViewDetachedFromWindow(view: View) {}
  }

  private class CarrouselLifecycleAttachListener(
    private val view: View,
    private val card: TeamInsightsSingleCarrouselCard,
  ) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
      this.view.removeOnAttachStateChangeListener(this)
      view.findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
        card.setUpObservers(lifecycleOwner)
      }
      // Created only here or in init when attached, so it stays null if the view never attaches.
      card.keyMetricsViewModel = card.createKeyMetricsViewModel()
    }

    override fun onViewDetachedFromWindow(view: View) {}
  }
}
