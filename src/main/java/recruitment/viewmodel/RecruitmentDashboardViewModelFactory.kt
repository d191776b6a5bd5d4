/*
 * Builds a RecruitmentDashboardViewModel for ViewModelProvider and passes it the use cases and the
 * coroutine dispatcher that this factory was given.
 */
package recruitment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import usecase.RecruitmentDashboardUseCases
import `in`.lansavik.android.base.recruitment.dashboard.viewmodel.RecruitmentDashboardViewModel
import kotlinx.coroutines.CoroutineDispatcher

class RecruitmentDashboardViewModelFactory(
    private val useCases: RecruitmentDashboardUseCases,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read, and the new view model is cast to whichever T the caller asked
        // for.
        return RecruitmentDashboardViewModel(useCases, coroutineDispatcher) as T
    }
}
