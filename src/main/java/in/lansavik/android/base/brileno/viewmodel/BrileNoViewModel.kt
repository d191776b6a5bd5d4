/*
 * Holds the state of one lead deletion. deleteVo publishes Loading, then runs the repository call
 * on the injected dispatcher inside viewModelScope and publishes the returned Result2 through the
 * read-only result LiveData.
 */
package `in`.lansavik.android.base.brileno.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lead.api.LeadDeleteApi
import app.result.Result2
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.leads.BrileNoModelClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class BrileNoViewModel(private val repository: LeadDeleteApi, private val dispatcher: CoroutineDispatcher) : ViewModel() {

    private val mutableResult = MutableLiveData<Result2<BrileNoModelClass>>()
    val result: LiveData<Result2<BrileNoModelClass>> = mutableResult

    fun deleteVo(leadCode: String) {
        // Loading is set before the coroutine starts, so observers see it before any outcome.
        // viewModelScope cancels the call if the view model is cleared.
        CommonUtils.updateValue(mutableResult, Result2.Loading)
        viewModelScope.launch(dispatcher) {
            val deleteLead= repository.deleteLead(leadCode)
            CommonUtils.updateValue(mutableResult, deleteLead)
        }
    }


}
