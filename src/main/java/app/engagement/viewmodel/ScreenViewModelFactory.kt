/*
 * Builds a SearchViewModel from the stored parentScreen for every request, ignoring the requested
 * modelClass.
 */
package app.engagement.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ScreenViewModelFactory(private val parentScreen: String) : ViewModelProvider.NewInstanceFactory() {
    override public final fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(parentScreen) as T
    }
}
