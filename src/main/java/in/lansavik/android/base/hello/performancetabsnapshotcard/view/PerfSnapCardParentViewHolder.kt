package `in`.lansavik.android.base.hello.performancetabsnapshotcard.view

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import app.performance.snapshot.PerformanceSnapshotViewModel
import app.performance.snapshot.PerformanceSnapshotViewModelFactory

/**
 * Parent view holder of performance snapshot card viewholder
 * The following class provide access to viewmodel
 *
 * this provides access to viewmodel used for performance snapshot card
 */
abstract class PerfSnapCardParentViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Created on first access. If itemView then has no ViewModelStoreOwner in its tree, null is
     * cached and stays null for this holder.
     */
    protected val fragmentViewModel: PerformanceSnapshotViewModel? by lazy { createViewModel() }

    private fun createViewModel(): PerformanceSnapshotViewModel? {
        val owner = itemView.findViewTreeViewModelStoreOwner() ?: return null
        return ViewModelProvider(
            owner,
            PerformanceSnapshotViewModelFactory(PerformanceTabRepositoryImpl(itemView.context)),
        ).get(PerformanceSnapshotViewModel::class.java)
    }
}
