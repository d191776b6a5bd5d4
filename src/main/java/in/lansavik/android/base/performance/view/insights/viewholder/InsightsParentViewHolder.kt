/*
 * A base view holder that gives subclasses a shared InsightsViewModel, taken from the
 * ViewModelStoreOwner found through the item view's tree.
 */
package `in`.lansavik.android.base.performance.view.insights.viewholder

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import app.performance.viewmodel.InsightsViewModel
import app.performance.viewmodel.InsightsViewModelFactory

abstract class InsightsParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  /**
   * Lazy caches the first result, including null, so first access should come after the view is
   * attached to a tree that has an owner.
   */
  protected val viewModel: InsightsViewModel? by lazy { createViewModel() }

  private fun createViewModel(): InsightsViewModel? {
    val owner = itemView.findViewTreeViewModelStoreOwner() ?: return null
    // The provider returns the owner's existing instance, so holders under one owner share it.
    return ViewModelProvider(
        owner,
        InsightsViewModelFactory(PerformanceTabRepositoryImpl(itemView.context)),
      )
      .get(InsightsViewModel::class.java)
  }
}
