/*
 * ViewModelProvider factory that wraps the given repository in a new LeaderboardViewModel on each
 * create call, without checking modelClass.
 */
package app.performance.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository

class LeaderboardViewModelFactory(private val repository: PerformanceTabRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LeaderboardViewModel(repository) as T
    }
}
