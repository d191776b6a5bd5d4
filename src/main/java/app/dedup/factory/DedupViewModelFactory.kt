/*
 * Builds DedupViewModel instances for a ViewModelProvider, passing in the use cases and coroutine
 * dispatcher that a no-argument factory could not supply.
 */
package app.dedup.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.lead.dedup.domain.DedupUseCases
import `in`.lansavik.android.base.lead.dedup.viewmodel.DedupViewModel
import kotlinx.coroutines.CoroutineDispatcher

class DedupViewModelFactory(
    private val dedupUseCases: DedupUseCases,
    private val coroutineDispatcher: CoroutineDispatcher
) : 
    ViewModelProvider.NewInstanceFactory() {

    // return the viewmodel depending upon the modelclass(dedupviewmodel)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true when a supertype such as ViewModel itself is requested,
        // and a DedupViewModel is returned then.
        if (modelClass.isAssignableFrom(DedupViewModel::class.java)) {
            return DedupViewModel(dedupUseCases, coroutineDispatcher) as T
        } else {
            // Any other requested class fails at once instead of returning null.
            throw IllegalArgumentException("ViewModel Not Found")
        }
    }

}
