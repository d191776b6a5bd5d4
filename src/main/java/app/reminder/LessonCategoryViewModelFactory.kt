/*
 * Builds LessonCategoryViewModel with the shared repository whatever class is requested, so
 * callers must request only LessonCategoryViewModel.
 */
package app.reminder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.lms.LmsContentRepository

@Suppress("UNCHECKED_CAST")
class LessonCategoryViewModelFactory(private val repository: LmsContentRepository) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LessonCategoryViewModel(repository) as T
    }
}
