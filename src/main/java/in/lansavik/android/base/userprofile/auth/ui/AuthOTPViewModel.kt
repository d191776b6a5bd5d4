package `in`.lansavik.android.base.userprofile.auth.ui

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
import `in`.lansavik.android.core.models.userprofile.UserAuthenticationRequest
import `in`.lansavik.android.core.models.userprofile.UserAuthenticationResponse

/**
 * ViewModel class that holds the logic for sending and verifying an OTP.
 */
class AuthOTPViewModel(private val authType: String) : ViewModel() {

    private val mAuthenticationApiService: AuthenticationApiService by lazy {
        RetrofitClient.getAuthenticationApi()
    }

    // Reference to the distinctive code for this OTP
    lateinit var distinctiveCode: String
    // Reference to the OTP category
    lateinit var category: String
    // Reference to the primary input for generating the OTP
    var primaryInput: String? = null
    // Reference to the secondary input for generating the OTP
    var secondaryInput: String? = null
    // Reference to the tertiary input for generating the OTP
    var tertiaryInput: String? = null
    // Reference to any additional info in the OTP verify request
    var additionalInfo: String = ""
    // Reference to the number of times OTP was attempted
    var attemptCount: Int = 0

    // The message live data. Initially contains an empty string.
    private val messageLiveData = MutableLiveData("")
    fun getMessageLiveData(): MutableLiveData<String> {
        return messageLiveData
    }

    // The OTP sent flag. Initially set to false.
    private val otpSentFlag = MutableLiveData(false)
    val otpSentLiveData: LiveData<Boolean> = otpSentFlag
    /**
     * This only changes the flag while buttonEnabledFlag is false, so after a 321 verify error the
     * OTP-sent state is frozen.
     */
    fun updateOtpSent(enabled: Boolean) {
        if (buttonEnabledFlag.value == false) otpSentFlag.value = enabled
    }

    // The resend enabled flag. Initially set to false.
    private val resendEnabledFlag = MutableLiveData(false)
    val resendEnabledLiveData: LiveData<Boolean> = resendEnabledFlag
    /**
     * This follows the same guard as updateOtpSent: once buttonEnabledFlag is true, resend stays
     * at its last value.
     */
    fun updateResendEnabled(enabled: Boolean) {
        if (buttonEnabledFlag.value == false) resendEnabledFlag.value = enabled
    }

    // Set when verification fails with error code 321; once true, the flags above stay unchanged.
    private val buttonEnabledFlag = MutableLiveData(false)

    val buttonEnabledLiveData: LiveData<Boolean> = buttonEnabledFlag

    // The error message that should be presented to the user.
    // Initially empty string.
    private val errorMessage = MutableLiveData("")
    val errorMessageLiveData: LiveData<String> = errorMessage
    private fun postErrorMessage(error: String) {
        errorMessage.value = error
    }

    // The result of generating an OTP.
    private val sendOtpResult = MutableLiveData<Result2<UserAuthenticationResponse>>(Result2.Empty)
    val sendOtpResult1: LiveData<Result2<UserAuthenticationResponse>>
        get() = sendOtpResult

    // The result from verifying the OTP
    private val verifyOtpResult = MutableLiveData<Result2<UserAuthenticationResponse>>(Result2.Empty)
    val verifyOtpResult1: LiveData<Result2<UserAuthenticationResponse>>
        get() = verifyOtpResult

    /**
     * Regenerate the OTP.
     */
    fun resendOtp() {
        // The old error is cleared first, so a failure from the previous attempt is not shown
        // during the new request.
        clearError()
        sendOtpResult.value = Result2.Loading
        sendOtpRequest(UserAuthenticationRequest(
                        client = DataController.getClientName(),
                        category = this.category,
                        distinctiveCode = this.distinctiveCode,
                        leadCode = this.primaryInput,
                        taskCategory = this.secondaryInput,
                        moduleCode = this.tertiaryInput)
        )
    }

    // Verify the entered OTP
    fun verifyOtp() {
        clearError()
        this.verifyOtpResult.value = Result2.Loading
        verifyOtpRequest(UserAuthenticationRequest(
            client = DataController.getClientName(),
            category = this.category,
            distinctiveCode = this.distinctiveCode,
            leadCode = this.primaryInput,
            otp = this.additionalInfo,
            taskCategory = this.secondaryInput,
            moduleCode = this.tertiaryInput)
        )
    }

    fun showError(error: String?) {
        if (error != null) postErrorMessage(error)
    }

    fun clearError() {
        postErrorMessage("")
    }

    // This method actually sends a request to the server to generate the OTP
    private fun sendOtpRequest(request: UserAuthenticationRequest) {
        ApiRequest(object : ResponseCallback<UserAuthenticationResponse> {
            override fun onError(error: String) {
                sendOtpResult.value = Result2.Failed(error)
            }
            override fun onSuccess(result: UserAuthenticationResponse?) {
                // authenticationError is checked before error. When a response has neither and is
                // null, sendOtpResult stays at Loading.
                if (result?.authenticationError != null) {
                    onError(result.authenticationError!!)
                } else if (result?.error != null) {
                    onError(result.error!!)
                    // This records the server's remaining resend attempts only when the send fails
                    // with an error.
                    result.resendAttemptsRemaining?.let {
                        DataController.setResendUserPinOtpCount(it.toInt())
                    }
                }
                else if (result != null) {
                    sendOtpResult.value = Result2.Success(result)
                }
            }
        })
            .enqueue(mAuthenticationApiService.postAuthenticationActionSendOTP(authType, request))
    }

    // This method actually sends a request to the server to verify the OTP
    private fun verifyOtpRequest(request: UserAuthenticationRequest) {
        ApiRequest(object : ResponseCallback<UserAuthenticationResponse> {
            override fun onError(error: String) {
                verifyOtpResult.value = Result2.Failed(error)
            }
            override fun onSuccess(result: UserAuthenticationResponse?) {
                Log.i(TAG, result.toString())
                if (result?.authenticationError != null) {
                    onError(result.authenticationError!!)
                }
                else if (result?.error != null) {
                    // The order matters here. Both updates must run while buttonEnabledFlag is
                    // still false, or the guards in updateResendEnabled and updateOtpSent would
                    // ignore them. Setting the flag before onError also means observers of the
                    // Failed result already see the locked state.
                    if (result.errorCode?.toInt() == 321) {
                        updateResendEnabled(false)
                        updateOtpSent(false)
                        buttonEnabledFlag.value = true
                    }
                    // Every error, including code 321, still ends in Failed for verifyOtpResult.
                    onError(result.error!!)
                }
                else if (result != null) {
                    verifyOtpResult.value = Result2.Success(result)
                }
            }
        })
            .enqueue(mAuthenticationApiService.postAuthenticationActionVerifyOTP(authType, request))
    }

    companion object {
        private val TAG = AuthOTPViewModel::class.java.simpleName
    }

}
