/*
 * Creates the input-field search view model with the leads repository and coroutine dispatcher
 * passed in at construction, so the view model provider can build it with those dependencies
 * instead of a no-argument constructor.
 */
package app.inputsearch

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.leads2.LeadsRepository
import `in`.lansavik.android.base.inputfieldsearch.viewmodel.InputFieldSearchViewModel
import kotlinx.coroutines.CoroutineDispatcher

class OnlineSearchViewModelFactory(private val inputFieldSearchRepository : LeadsRepository, private val coroutineDispatcher: CoroutineDispatcher) : ViewModelProvider.NewInstanceFactory() {
    private val tag = "OnlineSearchInputFieldViewModelFactory"

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom lets a request for InputFieldSearchViewModel, or for any supertype of
        // it, be served; every other class is logged and rejected.
        if (modelClass.isAssignableFrom(InputFieldSearchViewModel::class.java)) {
            return InputFieldSearchViewModel(
                inputFieldSearchRepository,
                coroutineDispatcher
            ) as T
        }
        Log.e(tag, "ViewModel not found: $modelClass")
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
