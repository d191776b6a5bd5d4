/*
 * Gives ViewModelProvider an AssessmentViewModel2 backed by the passed LmsContentRepository, cast
 * to T for any modelClass.
 */
package app.reminder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.lms.LmsContentRepository

class AssessmentViewModelFactory2(private val repository: LmsContentRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AssessmentViewModel2(repository) as T
    }
}
