/*
 * Starts LMS link fetches in viewModelScope on an injected IO dispatcher and publishes each Result
 * through one LiveData that the caller observes.
 */
package `in`.lansavik.android.base.links.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.Result
import `in`.lansavik.android.base.links.domain.LinksUseCase
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.coroutines.module.CoroutineIODispatcher
import `in`.lansavik.android.core.models.config.MenuSectionItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class LinksViewModel(
    private val linksUseCase: LinksUseCase,
    @CoroutineIODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val linkLiveData = MutableLiveData<Result<MenuSectionItem>>()

    private fun fetchLinkLmsUrl(item: MenuSectionItem) {
        // Uses the injected dispatcher so the network call runs off the main thread, and is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch(dispatcher) {
            CommonUtils.updateValue(linkLiveData, linksUseCase.fetchLinkLmsUrl(item))
        }
    }

    /**
     * Every call starts a new fetch but returns the same shared LiveData. Observers therefore
     * receive results from every fetch, including ones started for other items.
     */
    fun observeLinkLmsUrl(linkSectionItem: MenuSectionItem): LiveData<Result<MenuSectionItem>> {
        fetchLinkLmsUrl(linkSectionItem)
        return linkLiveData
    }

}
