/*
 * Builds InsightListViewModel from the given use cases and dispatcher for ViewModelProvider, and
 * rejects any other requested class with IllegalArgumentException.
 */
package app.insight.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.lead.insight.domain.InsightUseCases
import `in`.lansavik.android.base.lead.insight.viewmodel.InsightListViewModel
import kotlinx.coroutines.CoroutineDispatcher

class InsightListViewModelFactory(
    private val userCases: InsightUseCases,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of InsightListViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(InsightListViewModel::class.java)) {
            return InsightListViewModel(userCases, coroutineDispatcher) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
