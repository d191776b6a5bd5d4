/*
 * Drives mapping-card requests through the use case and republishes their emissions as two
 * LiveData streams, both starting at Empty. Card fetches feed mappingInfo and keep only the newest
 * request alive through a stored job; lead updates and card actions both target leadState, so
 * observers see whichever posted last.
 */
package `in`.lansavik.android.base.vo360.viewmodel.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.mapping.MappingCardResponse
import `in`.lansavik.android.core.models.vo360.mapping.MappingRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateLeadRequestBody
import `in`.lansavik.android.core.models.vo360.mapping.UpdateMappingCardActionRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.vo360.mapping.MappingCardUseCase
import app.result.Result2 as Result
import app.result.Result2.Empty
import app.result.Result2.Loading
import app.result.Result2.Success

class MappingCardViewModel(
    private val useCase: MappingCardUseCase,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Tracks only the latest fetch so a new call or clearing can cancel it.
     */
    private var mappingJob: Job? = null
    private val mutableMappingInfo = MutableLiveData<Result<MappingCardResponse>>(Empty)
    private val mutableLeadState = MutableLiveData<Result<Lead>>(Empty)
    val mappingInfo: LiveData<Result<MappingCardResponse>>
        get() = mutableMappingInfo
    val leadState: LiveData<Result<Lead>>
        get() = mutableLeadState

    fun getMappingInfo(code: String, tabCode: String, mappingRequest: MappingRequestBody) {
        // Cancelling the previous fetch stops its stale emissions from overwriting the newer
        // request's results.
        if (mappingJob?.isActive == true)
            mappingJob?.cancel()

        mappingJob = viewModelScope.launch(dispatcher) {
            // Posted from the coroutine, so Loading precedes every emission of the new fetch.
            mutableMappingInfo.postValue(Loading)
            useCase.fetchMappingCards(code, tabCode, mappingRequest)
                .collect { mutableMappingInfo.postValue(it) }
        }
    }

    fun updateLeadState(request: UpdateLeadRequestBody) {
        viewModelScope.launch(dispatcher) {
            mutableLeadState.postValue(Loading)
            // Untracked, so overlapping calls each post their own results to leadState.
            useCase.updateLead(request).collect { mutableLeadState.postValue(it) }
        }
    }

    fun updateMappingCardAction(request: UpdateMappingCardActionRequest) {
        viewModelScope.launch(dispatcher) {
            CommonUtils.updateValue(mutableLeadState, Loading)
            // Any response counts as a lead update
            useCase.updateMappingCardAction(request).collect {
                // The emitted value is discarded; each emission becomes Success with a freshly
                // constructed default Lead.
                CommonUtils.updateValue(mutableLeadState, Success(Lead()))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops an in-flight fetch when the view model is cleared.
        mappingJob?.cancel()
    }
}
