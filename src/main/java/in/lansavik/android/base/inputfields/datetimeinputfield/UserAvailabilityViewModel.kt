package `in`.lansavik.android.base.inputfields.datetimeinputfield

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiRequest
import api.ResponseCallback
import `in`.lansavik.android.base.network.services.UserAvailabilityApiService
import `in`.lansavik.android.core.models.calendar.UserAvailabilityRequest
import `in`.lansavik.android.core.models.calendar.UserAvailabilityResponse
import app.network.RetrofitClient
import app.result.Result2

class UserAvailabilityViewModel : ViewModel() {

    /**
     * Holds the Api service object to execute the service call and get response
     */
    private val mUserAvailabilityApiService: UserAvailabilityApiService by lazy { RetrofitClient.getUserAvailabilityApi() }

    /**
     * Holds the Object to get the UserAvailability API call response and error with the help of live data
     */
    private val mUserAvailabilityResponse: MutableLiveData<Result2<UserAvailabilityResponse?>> = MutableLiveData(Result2.Empty)


    /**
     * Getter method to observe the **MutableLiveData**
     * @return [LiveData] of [Result2] wrapping [UserAvailabilityResponse]
     */
    val userAvailabilityResponse: LiveData<Result2<UserAvailabilityResponse?>>
        get() = mUserAvailabilityResponse


    /**
     * Force load user Availability data from server.
     */
    private fun requestUserAvailability(request: UserAvailabilityRequest) = ApiRequest(object : ResponseCallback<UserAvailabilityResponse> {
        override fun onError(errorMessage: String) {
            Log.i(TAG, errorMessage)
            // Observers get Failed carrying the message; the cast widens the type to match the
            // LiveData.
            mUserAvailabilityResponse.setValue(Result2.Failed(errorMessage) as Result2<UserAvailabilityResponse?>)
        }

        override fun onSuccess(successResp: UserAvailabilityResponse?) {

            Log.i(TAG, successResp.toString())
            // A response whose error field is non-empty is treated as a failure and goes through
            // onError, so observers see Failed, not Success.
            if (successResp?.error != null && !TextUtils.isEmpty(successResp.error)) {
                onError(successResp.error!!)
            } else
                successResp?.let { mUserAvailabilityResponse.setValue(Result2.Success(it)) }
        }
    }).execute(mUserAvailabilityApiService.getUserAvailability(request))


    /**
     * Public method to load the user availability.
     * @param userAvailabilityRequest [UserAvailabilityRequest] object
     */
    fun loadUserAvailability(userAvailabilityRequest: UserAvailabilityRequest) {
        // Loading is published before the request starts, so observers see it before any Success
        // or Failed. setValue must run on the main thread.
        mUserAvailabilityResponse.setValue(Result2.Loading as Result2<UserAvailabilityResponse?>)
        requestUserAvailability(userAvailabilityRequest)
    }

    companion object {
        private val TAG = UserAvailabilityViewModel::class.java.simpleName
    }
}
