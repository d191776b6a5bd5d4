/*
 * Holds the shared rules behind Play Integrity checks: the build gate, nonce generation, timing
 * windows kept in DataController, and the text for failures. Timing rests on two stamps.
 * shouldVerify sets the buffer stamp when it reads 0 and measures it against ignoreBuffer, while
 * isIgnoreBufferExpired measures the last check time against verifyInterval. Both windows come
 * from remote config when it is present and are read once, on first use. reportError turns a
 * status into a message the user sees, records it to Crashlytics and analytics, and opens
 * AppClosePopUpActivity.
 */
package `in`.lansavik.android.base.playintegrity

import android.content.Context
import android.util.Base64
import app.config.ConfigAccessor
import app.config.DataController
import analytics.logging.AnalyticsLogger
import com.getvymo.android.BuildConfig
import com.getvymo.android.R
import com.google.android.gms.common.api.ApiException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import `in`.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.playintegrity.PlayIntegrityPayload
import java.security.SecureRandom

object PlayIntegrityUtil {
    private val TAG = PlayIntegrityUtil::class.java.simpleName
    private val nonceRandom = SecureRandom()
    /**
     * With no config value this defaults to 1000*60*60*24*3 = 259,200,000 ms, which is three days.
     * Because it is lazy, a later config change is not seen in the same process.
     */
    private val verifyInterval by lazy {
        ConfigAccessor.getPlayIntegrityConfig()?.verifyInterval ?: 1000L.times(
            60
        ).times(60).times(24).times(3L)
    }

    /**
     * With no config value this defaults to 432,000,000 ms, which is five days.
     */
    private val ignoreBuffer by lazy {
            ConfigAccessor.getPlayIntegrityConfig()?.ignoreBuffer ?: 1000L.times(60).times(60).times(24).times(5L)
    }

    /**
     * Picks 32 characters from a 62-symbol alphabet using SecureRandom, then Base64-encodes their
     * bytes; 32 bytes encode to 44 characters, including one '=' of padding.
     */
    fun generateNonce(): String {
        val sb = StringBuilder()
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        for (i in 0..31) {
            val index = nonceRandom.nextInt(chars.length)
            sb.append(chars[index])
        }
        return Base64.encodeToString(sb.toString().toByteArray(), Base64.DEFAULT)
    }

    /**
     * Builds a short reason for each failed check. For example, a null appIntegrity with both app
     * checks false gives "AR failed, V: null. AI is null.PN failed, V: null. AI is null.", with
     * the sections joined and no space between them.
     */
    fun buildFailureReason(payload: PlayIntegrityPayload, deviceIntegrityValid: Boolean,
                                   appRecognitionValid: Boolean, packageNameValid: Boolean): String {
        val sb = StringBuilder()
        if (!deviceIntegrityValid) {
            // Parse the reason
            sb.append("DI failed, V: ").append(payload.deviceIntegrity?.deviceRecognitionVerdict).append(".")
            if (payload.deviceIntegrity == null) {
                sb.append(" DI is null.")
            } else if (payload.deviceIntegrity?.deviceRecognitionVerdict.isNullOrEmpty()) {
                sb.append(" DRV is empty.")
            }

        }
        if (!appRecognitionValid) {
            // Parse the reason
            sb.append("AR failed, V: ").append(payload.appIntegrity?.appRecognitionVerdict).append(".")
            if (payload.appIntegrity == null) {
                sb.append(" AI is null.")
            } else if (payload.appIntegrity?.appRecognitionVerdict.isNullOrEmpty()) {
                sb.append(" ARV is empty/null.")
            }
        }
        if (!packageNameValid) {
            // Parse the reason
            sb.append("PN failed, V: ").append(payload.appIntegrity?.packageName).append(".")
            if (payload.appIntegrity == null) {
                sb.append(" AI is null.")
            } else if (payload.appIntegrity?.packageName.isNullOrEmpty()) {
                sb.append(" PN is empty/null.")
            }

        }
        return sb.toString()
    }

    /**
     * NO_PLAY_SERVICE has no header, so for that status the message is errorMsg alone.
     */
    fun reportError(context: Context, status: PlayIntegrityStatus, errorMsg: String) {
        val header = StringBuilder()
        when (status) {
            PlayIntegrityStatus.ROOTED_DEVICE -> header.append(StringUtils.getString(R.string.pi_device_rooted))
            PlayIntegrityStatus.PI_INVALID_REQUEST -> header.append(
                StringUtils.getString(R.string.pi_invalid_request)
            )

            PlayIntegrityStatus.PI_REQUEST_FAILED -> header.append(
                StringUtils.getString(R.string.pi_request_failed)
            )

            PlayIntegrityStatus.API_REQUEST_FAILED -> header.append(
                StringUtils.getString(R.string.api_failed)
            )

            else ->{}
        }
        // ROOTED_DEVICE is left out of analytics here; the helper's verifyPayload logs that status
        // itself when a verdict fails.
        if (status != PlayIntegrityStatus.ROOTED_DEVICE) {
            logIntegrityError(status.name, errorMsg)
        }
        header.append(errorMsg)
        val msg = header.toString()
        // The Crashlytics record adds the client name and the stripped goals text from
        // DataController to the message.
        FirebaseCrashlytics.getInstance()
            .recordException(
                Exception(
                    "Play Integrity Exception, Client: ${DataController.getClientName()},"
                    + " Name: ${DataController.getStrippedGoalsText()}, Message: $msg"
                )
            )

        AppClosePopUpActivity.launch(
            context, msg
        )
    }

    /**
     * Returns true while retryable failures should stay unreported. On the first call after a
     * reset it stamps the current time and returns true, then it keeps returning true until
     * ignoreBuffer has passed. With the five-day default, a stamp at day 0 and a failure at day 2
     * return true, but a failure at day 6 returns false and gets reported.
     */
    fun shouldVerify(): Boolean {
        val lastBufferedTime = DataController.getPlayIntegrityLastBufferTime()
        if (lastBufferedTime == 0L) {
            DataController.setPlayIntegrityLastBufferTime(System.currentTimeMillis())
            return true
        }
        val ignore = isIntervalExpired(lastBufferedTime, ignoreBuffer)
        return !ignore
    }

    fun isIgnoreBufferExpired(): Boolean {
        return isIntervalExpired(DataController.getPlayIntegrityLastCheckTime(), verifyInterval)
    }

    /**
     * Only the codes -100, -12, -8 and -3 can be retryable, and only while shouldVerify returns
     * true; calling this can also start the buffer window.
     */
    fun isRetryableError(e: ApiException): Boolean {
        val statusCode = e.statusCode
        // These error codes are not reported while the ignore buffer has not run out
        return when (statusCode) {
            -100, -12, -8, -3 -> {
                return shouldVerify()
            }

            else -> false
        }
    }


    /**
     * True only for the release build type of one product flavor, with both compared ignoring
     * case.
     */
    fun isReleaseBuild() = BuildConfig.BUILD_TYPE.equals("release", true)
            && BuildConfig.FLAVOR.equals("vymo_2_0", true)

    /**
     * Codes not listed fall back to a message built from the numeric code and the exception
     * message.
     */
    fun getErrorMessage(e: ApiException): String {
        val statusCode = e.statusCode
        // Maps Play Integrity error codes to user-facing messages
        val errorMessage: String = when (statusCode) {
            -100 -> StringUtils.getString(R.string.pi_internal_error)
            -12 ->
                StringUtils.getString(R.string.pi_google_server_unavailable)

            -15, -6 ->
                StringUtils.getString(R.string.pi_play_services_internal_unavailable)

            -14, -9, -2, -1 ->
                StringUtils.getString(R.string.pi_play_store_unavailable)

            -8 ->
                StringUtils.getString(R.string.pi_too_many_requests)

            -7, -5 ->
                StringUtils.getString(R.string.pi_invalid_device)

            -4 ->
                StringUtils.getString(R.string.pi_play_store_account_not_found)

            -3 -> StringUtils.getString(R.string.pi_network_error)
            else -> StringUtils.getString(R.string.pi_api_exception, statusCode, e.message)
        }
        return errorMessage
    }

    /**
     * The message goes through logChunked under the pi_message key, and the status string goes
     * under pi_status.
     */
    fun logIntegrityError(status: String, errorMsg: String) {
        val event = AnalyticsLogger.createEvent(
            ANALYTICS_EVENT_TYPE.play_integrity_error
        )
        event.addString("pi_status", status)
        AnalyticsLogger.logChunked(errorMsg, "pi_message", event)
        event.send()
    }

    /**
     * Outside release builds this always reports not expired, so there shouldVerify returns true
     * and isIgnoreBufferExpired returns false.
     */
    private fun isIntervalExpired(lastCheckTime: Long, interval: Long): Boolean {
        val now = System.currentTimeMillis()
        return isReleaseBuild() && (now - lastCheckTime) > interval
    }
}
