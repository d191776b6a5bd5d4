/*
 * Always builds an AddInsightsActionsNudgeViewModel with the given repository, whatever class is
 * requested; the cast to T is unchecked.
 */
package app.insights.nudge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.insightsActions.AddInsightsActionsNudgeViewModel

class InsightsViewModelFactory(private val repository: InsightsRepository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddInsightsActionsNudgeViewModel(repository) as T
    }
}
