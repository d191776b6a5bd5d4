package app.performance.snapshot

import androidx.lifecycle.ViewModel
import androidx.lifecycle.v0_2
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository

class PerformanceSnapshotViewModelFactory(private val repository: PerformanceTabRepository) : v0_2.c_2() {
    /**
     * modelClass is ignored. This factory always returns a PerformanceSnapshotViewModel.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PerformanceSnapshotViewModel(repository) as T
    }
}
