/*
 * Supplies ViewModelProvider with a PerformanceTabViewModel built on the given
 * PerformanceTabRepository; modelClass is not checked and the new instance is cast to T.
 */
package app.performance.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.performance.viewmodel.PerformanceTabViewModel

class PerformanceTabViewModelFactory(private val repository: PerformanceTabRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PerformanceTabViewModel(repository) as T
    }
}
