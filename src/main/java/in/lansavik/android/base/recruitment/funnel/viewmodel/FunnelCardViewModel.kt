package `in`.lansavik.android.base.recruitment.funnel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Result2
import `in`.lansavik.android.core.models.recruitment.funnel.RecruitmentCardsApiResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import usecase.FunnelCardUseCases

class FunnelCardViewModel(
    val useCases: FunnelCardUseCases,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val _cardsResponse = MutableLiveData<Result2<RecruitmentCardsApiResponse>>(Result2.Empty)
    val cardsResponse: LiveData<Result2<RecruitmentCardsApiResponse>> = _cardsResponse

    /** Fetches the cards of the use cases' page; ignored while a fetch is in flight. */
    fun getFunnelCardsResponse() {
        if (_cardsResponse.value is Result2.Loading) {
            return
        }
        _cardsResponse.value = Result2.Loading
        viewModelScope.launch(dispatcher) {
            _cardsResponse.postValue(useCases.fetchCards())
        }
    }
}
