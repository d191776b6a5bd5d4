package app.performance.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository

/**
 * create ignores the requested class and always builds a CardMetricsViewModel. Asking for any
 * other type fails at the unchecked cast.
 */
class CardMetricsViewModelFactory(private val repository: PerformanceTabRepository) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Creates a new instance of the given `Class`.
     *
     *
     * @param <T> the type parameter for the ViewModel.
     * @param modelClass a `Class` whose instance is requested.
     * @return a newly created ViewModel.
    </T> */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Return ViewModel with repository instance take as constructor injection
        return CardMetricsViewModel(repository) as T
    }
}
