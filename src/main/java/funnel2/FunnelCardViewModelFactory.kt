/*
 * Builds FunnelCardViewModel instances from the use cases and dispatcher given at construction.
 */
package funnel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.recruitment.funnel.viewmodel.FunnelCardViewModel
import kotlinx.coroutines.CoroutineDispatcher
import usecase.FunnelCardUseCases

class FunnelCardViewModelFactory(
    private val useCases: FunnelCardUseCases,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never consulted: every call builds a FunnelCardViewModel and casts it to
        // the requested T.
        return FunnelCardViewModel(useCases, coroutineDispatcher) as T
    }
}
