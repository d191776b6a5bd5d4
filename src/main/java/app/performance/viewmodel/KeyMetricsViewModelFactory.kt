/*
 * Lets ViewModelProvider build a KeyMetricsViewModel around the given PerformanceTabRepository;
 * create returns that view model for whatever modelClass is requested, cast to T.
 */
package app.performance.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel

class KeyMetricsViewModelFactory(private val repository: PerformanceTabRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return KeyMetricsViewModel(repository) as T
    }
}
