/*
 * Publishes lead search results through LiveData. fetchLeadsFromApi first publishes
 * Result2.Loading, then runs the repository fetch on the injected dispatcher inside
 * viewModelScope. Whatever result the repository returns is published into the same LiveData, so
 * observers see the loading state before the outcome.
 */
package `in`.lansavik.android.base.inputfieldsearch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.leads2.LeadsRepository
import app.result.Result2
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.leads.Leads
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class InputFieldSearchViewModel(
    private val repository: LeadsRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    private val mutableLeads = MutableLiveData<Result2<Leads>>()
    val leads: LiveData<Result2<Leads>> = mutableLeads

    fun fetchLeadsFromApi(searchValidationUrl: String, requestParams: Map<String, String>) {
        CommonUtils.updateValue(mutableLeads, Result2.Loading)
        // viewModelScope cancels the fetch when the ViewModel is cleared, and the injected
        // dispatcher decides which thread the repository call runs on.
        viewModelScope.launch(dispatcher) {
            val result = repository.fetchLeads(searchValidationUrl, requestParams)
            CommonUtils.updateValue(mutableLeads, result)
        }
    }
}
