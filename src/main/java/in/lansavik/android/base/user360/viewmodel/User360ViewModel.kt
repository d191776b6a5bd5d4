/*
 * Loads a user's profile, summary card and pending activities through UserDataService and
 * publishes each as LiveData of Result that starts as Empty. Each fetch method guards, marks and
 * fills only its own private MutableLiveData, exposed read-only, so the three loads run
 * independently. Work runs in viewModelScope and is cancelled when the ViewModel is cleared.
 */
package `in`.lansavik.android.base.user360.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Result2 as Result
import app.user.service.UserDataService
import `in`.lansavik.android.core.models.calendar.CalendarItems
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.user360.SummaryCardRequestBody
import `in`.lansavik.android.core.models.user360.UserSummaryCardResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Shared ViewModel of the user 360 screen. Each fetch sets its LiveData to [Result.Loading] and is
 * skipped while a fetch of the same kind is still loading.
 */
class User360ViewModel(
    private val useCases: UserDataService,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Starting at Empty rather than null lets the first call pass the Loading check.
     */
    private val userInfoMutable: MutableLiveData<Result<UserInfoResponse>> = MutableLiveData(Result.Empty)
    val userInfo: LiveData<Result<UserInfoResponse>> = userInfoMutable

    private val summaryCardMutable: MutableLiveData<Result<UserSummaryCardResponse?>> =
        MutableLiveData(Result.Empty)
    val summaryCard: LiveData<Result<UserSummaryCardResponse?>> = summaryCardMutable

    private val pendingActivitiesMutable: MutableLiveData<Result<CalendarItems>> =
        MutableLiveData(Result.Empty)
    val pendingActivities: LiveData<Result<CalendarItems>> = pendingActivitiesMutable

    fun getUsersInfo(userId: String) {
        // The check and the Loading mark happen synchronously, so this must be called on the main
        // thread, and a second call there sees Loading at once.
        if (userInfoMutable.value !is Result.Loading) {
            userInfoMutable.value = Result.Loading
            // setValue needs the main thread, so the injected dispatcher must run on it.
            viewModelScope.launch(dispatcher) { userInfoMutable.value = useCases.getUserInfo(userId) }
        }
    }

    fun getSummaryCardResponse(
        cardCode: String,
        tabCode: String,
        userCode: String,
        body: SummaryCardRequestBody,
    ) {
        // Arguments are not compared, so a request for other card, tab or user codes is dropped
        // while an earlier one loads.
        if (summaryCardMutable.value !is Result.Loading) {
            summaryCardMutable.value = Result.Loading
            viewModelScope.launch(dispatcher) {
                summaryCardMutable.value =
                    useCases.getSummaryCard(cardCode, tabCode, userCode, body)
            }
        }
    }

    fun getUserPendingActivities(userCode: String) {
        if (pendingActivitiesMutable.value !is Result.Loading) {
            pendingActivitiesMutable.value = Result.Loading
            viewModelScope.launch(dispatcher) {
                pendingActivitiesMutable.value = useCases.getPendingActivities(userCode)
            }
        }
    }
}
