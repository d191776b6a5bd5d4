/*
 * Creates InsightsViewModel for ViewModelProvider using the repository held by the factory,
 * casting it to whatever ViewModel class is requested.
 */
package app.performance.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository

class InsightsViewModelFactory constructor(private val repository: PerformanceTabRepository) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Return ViewModel with repository instance take as constructor injection
        return InsightsViewModel(repository) as T
    }
}
