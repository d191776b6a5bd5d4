/*
 * Fetches a lead's details through the use case and publishes each emitted result as LiveData
 * starting at Empty, ignoring calls while Loading; it also keeps only tab configs that have cards.
 */
package `in`.lansavik.android.base.vo360.viewmodel.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.leads.usecase.LeadDetailsUseCase
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.config.TabConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch
import app.result.Result2 as Result
import app.result.Result2.Empty
import app.result.Result2.Loading

class VO360DetailViewModel(
    private val useCases: LeadDetailsUseCase,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val mutableLeadDetails = MutableLiveData<Result<Lead>>(Empty)
    val leadDetails: LiveData<Result<Lead>>
        get() = mutableLeadDetails

    fun loadLeadDetails(lead: Lead?, code: String?, isOnline: Boolean) {
        getLeadDetails(lead, code, isOnline, false)
    }

    fun getLeadDetails(lead: Lead?, code: String?, isOnline: Boolean, isNotificationFlow: Boolean) {
        // A request is already running
        if(mutableLeadDetails.value is Loading) return

        // Direct assignment needs the main thread and sets Loading at once, so a quick repeat call
        // hits the guard.
        mutableLeadDetails.value = Loading
        viewModelScope.launch(dispatcher) {
            val leadUseCase = useCases.getLeadDetails(lead = lead, code = code, isOnline = isOnline, isNotificationFlow = isNotificationFlow)
            // Collection runs on the injected dispatcher, hence postValue; the guard lifts once a
            // non-Loading emission is posted.
            leadUseCase.collectIndexed { _, value -> mutableLeadDetails.postValue(value) }
        }
    }

    fun filterTabsWithCards(list: List<TabConfig>?): List<TabConfig> {
        // Null yields an empty list; tabs A with two cards and B with none give [A].
        return list?.filter { it.cards.isNotEmpty() }.orEmpty()
    }

    companion object {
        private val TAG = VO360DetailViewModel::class.java.simpleName
    }
}
