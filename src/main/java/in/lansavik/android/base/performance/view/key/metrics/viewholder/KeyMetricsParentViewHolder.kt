/*
 * Lazily resolves one KeyMetricsViewModel from whatever ViewModelStoreOwner hosts the item view,
 * building a repository and factory only on that first read. The lazy value, null included, is
 * fixed by the first read, so subclasses read it only once the item view is attached.
 */
package `in`.lansavik.android.base.performance.view.key.metrics.viewholder

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.performance.viewmodel.KeyMetricsViewModelFactory
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel

abstract class KeyMetricsParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected val viewModel: KeyMetricsViewModel? by lazy {
        obtainViewModel()
    }

    /**
     * Obtain a [KeyMetricsViewModel] from the ViewModelStoreOwner of the view tree,
     * or null when the item view has none.
     */
    private fun obtainViewModel(): KeyMetricsViewModel? {
        val owner = itemView.findViewTreeViewModelStoreOwner() ?: return null
        val repository = PerformanceTabRepositoryImpl(itemView.context)
        val factory = KeyMetricsViewModelFactory(repository)
        // ViewModelProvider returns the existing instance for this owner when there is one, so
        // every holder under the same owner shares one view model and the factory is used only the
        // first time.
        return ViewModelProvider(owner, factory)[KeyMetricsViewModel::class.java]
    }
}
