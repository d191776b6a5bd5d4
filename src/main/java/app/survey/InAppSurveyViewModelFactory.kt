/*
 * Builds an InAppSurveyViewModel around the given repository whatever class is requested, through
 * an unchecked cast.
 */
package app.survey

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InAppSurveyViewModelFactory(private val repository: SurveyRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InAppSurveyViewModel(repository) as T
    }
}
