/*
 * Runs one Play Integrity check from start to end. startCheck gets a fresh nonce and asks the
 * IntegrityManager for a token, the token is posted to a backend endpoint that returns a decoded
 * verdict, and verifyPayload judges that verdict. Results reach the optional IntegrityCallback in
 * two ways: onStatus carries a PlayIntegrityStatus and a message when the request or the API call
 * fails, and onResult carries true or false once a verdict has been judged. The shared state is
 * the requestInProgress flag and the buffer timestamp kept in DataController. PlayIntegrityUtil
 * supplies the nonce, the build gate, the retry rule and the error text.
 */
package `in`.lansavik.android.base.playintegrity

import app.config.DataController
import app.network.RetrofitClient
import com.getvymo.android.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityTokenRequest
import api.ApiRequest
import api.ResponseCallback
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.playintegrity.PlayIntegrityApiRequest
import `in`.lansavik.android.core.models.playintegrity.PlayIntegrityApiResponse
import `in`.lansavik.android.core.models.playintegrity.PlayIntegrityPayload
import callbacks.IntegrityCallback

class PlayIntegrityHelper(private val integrityManager: IntegrityManager,
                          private val packageName: String,
                          private var callback: IntegrityCallback? = null) {

    companion object {
        private val TAG = PlayIntegrityHelper::class.java.simpleName
    }

    /**
     * Set before the token request and cleared by the token task's complete listener, so it covers
     * only the token step; the backend verdict call that follows can still be pending after it
     * drops.
     */
    private var requestInProgress = false

    fun setCallback(callback: IntegrityCallback) {
        this.callback = callback
    }

    fun startCheck() {
        // Does nothing outside the release gate or while a token request is outstanding, so
        // repeated calls collapse into one request.
        if (!requestInProgress && PlayIntegrityUtil.isReleaseBuild()) {
            requestInProgress = true
            val nonce = PlayIntegrityUtil.generateNonce()
            requestIntegrityToken(nonce)
        }
    }

    private fun requestIntegrityToken(nonce: String) {
        // Binds the cloud project number and the nonce into the token request.
        val integrityTokenRequest = IntegrityTokenRequest.builder().setCloudProjectNumber(
                880980226890L).setNonce(nonce).build()

        val integrityTokenResponse =
            integrityManager.requestIntegrityToken(integrityTokenRequest)

        integrityTokenResponse.addOnSuccessListener { ir ->
            val token = ir.token()
            if (token == null || token.isEmpty()) {
                notifyStatus(
                    PlayIntegrityStatus.PI_INVALID_REQUEST, StringUtils.getString(R.string.pi_invalid_token)
                )
            } else {
                requestVerdict(token)
                // Resetting the buffer stamp to 0 after a usable token means the next retryable
                // failure starts a new ignore window in PlayIntegrityUtil.shouldVerify.
                DataController.setPlayIntegrityLastBufferTime(0)
            }
        }.addOnFailureListener(failureListener).addOnCompleteListener {
            // The complete listener runs after both success and failure, so the flag clears either
            // way.
            requestInProgress = false
        }
    }

    private val failureListener = OnFailureListener {
        // An ApiException with a retryable code is dropped without a report while the ignore
        // buffer lasts. Every other failure is reported as PI_REQUEST_FAILED, with a code-specific
        // message for an ApiException and a generic one for any other exception.
        if (!(it is ApiException && PlayIntegrityUtil.isRetryableError(it))) {
            val errorMessage = if (it is ApiException) {
                PlayIntegrityUtil.getErrorMessage(it)
            } else {
                StringUtils.getString(R.string.pi_response_failed)
            }
            notifyStatus(PlayIntegrityStatus.PI_REQUEST_FAILED, errorMessage)
        }
    }

    private fun requestVerdict(token: String) {
        val request = PlayIntegrityApiRequest(token)
        val apiRequest = ApiRequest(createTokenCallback())
        apiRequest.enqueue(
            RetrofitClient.getPlayIntegrityApi().parsePlayIntegrityTokenToPayload(Util.getKeyHash(), request)
        )
    }

    private fun createTokenCallback(): ResponseCallback<PlayIntegrityApiResponse> =
        object : ResponseCallback<PlayIntegrityApiResponse> {
            override fun onSuccess(response: PlayIntegrityApiResponse?) {
                // A null body and a missing verdict are both sent through onFailure, so each
                // surfaces as API_REQUEST_FAILED with its own message.
                if (response == null) {
                    onFailure(StringUtils.getString(R.string.pi_invalid_payload_json))
                } else if (response.verdict == null) {
                    onFailure(StringUtils.getString(R.string.pi_invalid_payload_verdict))
                } else {
                    verifyPayload(response.verdict)
                }
            }

            override fun onFailure(message: String) {
                notifyStatus(PlayIntegrityStatus.API_REQUEST_FAILED, message)
            }
        }

    private fun notifyStatus(status: PlayIntegrityStatus, errorMsg: String) {
        // With no callback set, statuses and results are dropped.
        callback?.onStatus(status, errorMsg)
    }


    private fun notifyResult(result: Boolean) {
        callback?.onResult(result)
    }

    private fun verifyPayload(payload: PlayIntegrityPayload?) {
        // onSuccess already rejects a null verdict, so on that path this branch is taken.
        if (payload != null) {
            // All three checks treat a missing field as a failure; for example, a null
            // appIntegrity makes both app checks false.
            val deviceIntegrityValid =
                payload.deviceIntegrity?.deviceRecognitionVerdict?.contains("MEETS_DEVICE_INTEGRITY") ?: false
            val appRecognitionValid =
                "PLAY_RECOGNIZED".equals(
                    payload.appIntegrity?.appRecognitionVerdict, ignoreCase = true
                )
            val packageNameValid = payload.appIntegrity?.packageName?.equals(
                packageName, ignoreCase = true) ?: false

            if (deviceIntegrityValid && appRecognitionValid && packageNameValid) {
                notifyResult(true)
            } else {

                val errorMsg = PlayIntegrityUtil.buildFailureReason(
                    payload,
                    deviceIntegrityValid,
                    appRecognitionValid,
                    packageNameValid
                )
                // Every failed verdict is logged under ROOTED_DEVICE, whichever of the three
                // checks failed.
                PlayIntegrityUtil.logIntegrityError(
                    PlayIntegrityStatus.ROOTED_DEVICE.toString(), errorMsg
                )
                notifyResult(false)
            }
        }
    }
}
