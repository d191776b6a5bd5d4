/*
 * Lets ViewModelProvider build PerformanceSnapshotViewModel with a repository; create ignores
 * modelClass and casts that view model to the requested type.
 */
package app.performance.snapshot

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository

class PerformanceSnapshotViewModelFactory(private val repository: PerformanceTabRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PerformanceSnapshotViewModel(repository) as T
    }
}
