/*
 * Sends an OTP request and exposes its outcome as observable state. initiateAuthentication stores
 * and normalizes the caller's inputs, sets the result to Loading, then hands a built request to
 * sendOtp. sendOtp enqueues the send call, and its callback moves the result to Failed or Success.
 * The stored fields can be read from outside but are set only through initiateAuthentication.
 */
package `in`.lansavik.android.base.userprofile.auth

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataController
import app.network.RetrofitClient
import app.result.Result2
import api.ApiRequest
import api.ResponseCallback
import `in`.lansavik.android.base.network.services.AuthenticationApiService
import `in`.lansavik.android.base.userprofile.auth.ui.AuthOTPViewModel
import `in`.lansavik.android.core.models.userprofile.UserAuthenticationRequest
import `in`.lansavik.android.core.models.userprofile.UserAuthenticationResponse
import java.util.Locale

class AuthOTPContainerViewModel : ViewModel() {

    /**
     * The API service is created on first use, so no client is fetched until a send is started.
     */
    private val mAuthenticationApiService: AuthenticationApiService by lazy {
        RetrofitClient.getAuthenticationApi()
    }

    /**
     * Starts as Empty so observers get a value before any request; outside code reads it only
     * through resultLiveData1.
     */
    private val resultLiveData = MutableLiveData<Result2<UserAuthenticationResponse>>(Result2.Empty)
    val resultLiveData1: LiveData<Result2<UserAuthenticationResponse>>
        get() = resultLiveData
    var authType: String = ""
        private set
    var distinctiveCode: String = ""
        private set
    var category: String = ""
        private set
    var primaryInput: String? = null
        private set
    var secondaryInput: String? = null
        private set
    var tertiaryInput: String? = null
        private set

    fun initiateAuthentication(
        authType: String,
        distinctiveCode: String,
        category: String,
        primaryInput: String?,
        secondaryInput: String?,
        tertiaryInput: String?
    ) {
        // Lowercased with Locale.ROOT, so "OTP_Lead" becomes "otp_lead" on any device locale; this
        // value goes to the send call as its auth type.
        this.authType = authType.lowercase(Locale.ROOT)
        this.distinctiveCode = distinctiveCode
        this.category = category
        this.primaryInput = primaryInput
        this.secondaryInput = secondaryInput
        this.tertiaryInput = tertiaryInput
        // Loading is posted before the call is enqueued, so observers see it before any callback
        // result.
        resultLiveData.value = Result2.Loading
        sendOtp(
            this.authType,
            UserAuthenticationRequest(
                client = DataController.getClientName(),
                category = this.category,
                distinctiveCode = this.distinctiveCode,
                leadCode = this.primaryInput,
                taskCategory = this.secondaryInput,
                moduleCode = this.tertiaryInput
            )
        )
    }

    private fun sendOtp(authType: String, request: UserAuthenticationRequest) {
        ApiRequest(object : ResponseCallback<UserAuthenticationResponse> {
            override fun onError(errorMsg: String) {
                Log.i(TAG, errorMsg)
                resultLiveData.value = Result2.Failed(errorMsg)
            }

            override fun onSuccess(result: UserAuthenticationResponse?) {
                Log.i(TAG, result.toString())
                // authenticationError is checked before error; either one goes through onError, so
                // the result becomes Failed with that message.
                if (result?.authenticationError != null) {
                    onError(result.authenticationError!!)
                }
                else if (result?.error != null) {
                    onError(result.error!!)
                    // The remaining resend count is saved only when the response carries an error.
                    result.resendAttemptsRemaining?.let {
                        DataController.setResendUserPinOtpCount(it.toInt())
                    }
                }
                else if (result != null) {
                    resultLiveData.value = Result2.Success(result)
                }
            }
        })
            .enqueue(mAuthenticationApiService.postAuthenticationActionSendOTP(authType, request))
    }

    companion object {
        private val TAG = AuthOTPViewModel::class.java.simpleName
    }

}
