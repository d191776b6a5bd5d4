/*
 * Turns the deep-link URI stored in DataController into an action-button dispatch, and provides a
 * reversible compact encoding for URL parameters. handleDeepLink checks the host and the disabled
 * flag, then clears a cached string. parseActionButtons then builds ActionButtons from the code
 * and params query values. showActionButtons posts dispatchButtons on a Handler, delayed by 1000
 * ms for after-login intents. encodeParams deflates, Base64-encodes and URL-encodes a string, and
 * decodeParams reverses those steps. addNewTaskFlags uses the same stored URI to choose task
 * flags.
 */
package deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.config.DataController
import app.nudges2.NudgeAnalytics
import deeplink.ActionButtonHandler
import com.google.gson.JsonSyntaxException
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.notification.ActionButtonParams
import `in`.lansavik.android.core.models.notification.ActionButtons
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.Base64
import java.util.zip.Deflater
import java.util.zip.Inflater

@Suppress("DEPRECATION")
object DeepLinkHelper {
    private val TAG = javaClass.simpleName
    /**
     * Starts true, so handleDeepLink does nothing until some caller sets this to false.
     */
    var disabled = true

    /**
     * Retrieves deeplinked action buttons from URI
     */
    private fun parseActionButtons(uri: Uri): ActionButtons? {
        // Without a code query parameter no buttons are built, whatever the params values hold.
        val code = uri.getQueryParameter("code")
        if (code != null) {
            var params: ActionButtonParams? = null
            // Only JsonSyntaxException is caught here. It leaves params null, so the method
            // returns null; exceptions of other types propagate.
            try {
                // The shortened_params value takes precedence, and the plain JSON params value is
                // read only when that one is absent or parses to null.
                params = uri.getQueryParameter("shortened_params")?.let {
                    CommonUtils.fromShortJson(
                        it,
                        ActionButtonParams::class.java
                    )
                }
                if (params == null) {
                    params = uri.getQueryParameter("params")?.let {
                        Gson.getInstance().fromJson(it, ActionButtonParams::class.java)
                    }
                }
            } catch (e: JsonSyntaxException) {
                //Catch and ignore error
            }
            if (params != null) {
                val actionButtons = ActionButtons()
                actionButtons.code = code
                actionButtons.params = params
                return actionButtons
            }
        }
        return null
    }


    /**
     * If action buttons are found shows those
     */
    private fun showActionButtons(activity: Activity, ab: ActionButtons) {
        val actionButtonHandler = ActionButtonHandler(activity)
        // Uses the calling thread's looper when it has one, otherwise the main looper. Either way,
        // the dispatch runs in a later message rather than inline.
        val myLooper = Looper.myLooper()?: Looper.getMainLooper()
        // After-login intents wait 1000 ms before dispatch. Others are posted with zero delay but
        // still run after the current message finishes.
        val progressDelay = if (hasAfterLoginExtra(activity.intent)) 1000 else 0
        Handler(
            myLooper
        ).postDelayed(
            { dispatchButtons(ab, actionButtonHandler) },
            progressDelay.toLong()
        )
    }

    /**
     * Invokes action button CTA
     */
    private fun dispatchButtons(
        ab: ActionButtons,
        actionButtonHandler: ActionButtonHandler
    ) {
        NudgeAnalytics.rememberAppLinkCta(ab)
        // The CTA is recorded in NudgeAnalytics before the handler runs. The handler gets a fresh
        // SecureRandom int as its second argument and null as its third.
        actionButtonHandler.handleButton(ab, SecureRandom().nextInt(), null)
    }

    /**
     * Verifies if it an after login navigation or not
     */
    private fun hasAfterLoginExtra(intent: Intent?): Boolean {
        // A null intent, or one without the after_login extra, counts as false.
        return intent != null && intent.getBooleanExtra(
            "after_login",
            false
        )
    }


    /**
     * If this is a deep linked navigation that is not an after login one,
     * makes the intent start in a new, cleared task
     */
    fun addNewTaskFlags(intent: Intent) {
        // if this is a deep link and not an "after login" intent, enable the flags
        if (DataController.getDeepLinkUriParsed() != null && !hasAfterLoginExtra(intent)) {
            // Assigns the flags rather than OR-ing them in, so any flags already set on the intent
            // are replaced.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    /**
     * Decodes the string value
     */
    fun decodeParams(shortenedEncodedString: String): String? {
        return try {
            // Reverses encodeParams step by step: URL-decode, then Base64-decode, then inflate the
            // zlib stream.
            val urlDecoded = URLDecoder.decode(
                shortenedEncodedString,
                StandardCharsets.UTF_8.toString()
            )
            val compressedString = Base64.getDecoder().decode(urlDecoded)
            val decompressingInflater = Inflater()
            decompressingInflater.setInput(compressedString)
            val buffer = ByteArray(1024)
            // The compressed size is only the starting capacity; the stream grows as inflated
            // bytes are written.
            val byteArrayOutputStream = ByteArrayOutputStream(compressedString.size)
            while (!decompressingInflater.finished()) {
                val count = decompressingInflater.inflate(buffer)
                byteArrayOutputStream.write(buffer, 0, count)
            }
            decompressingInflater.end()
            return byteArrayOutputStream.toString(StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            // Any failure, such as invalid Base64 or a corrupt compressed stream, is logged and
            // turned into a null result.
            CommonUtils.printStackTraceInfo(e, TAG)
            null
        }
    }

    /**
     * Encodes the given value
     */
    fun encodeParams(originalString: String): String? {
        return try {
            // Compresses the UTF-8 bytes with default Deflater settings. The Base64 text is then
            // URL-encoded so that '+', '/' and '=' survive inside a query string.
            val compressorInflater = Deflater()
            val uncompressedBytes = originalString.toByteArray(StandardCharsets.UTF_8)
            compressorInflater.setInput(uncompressedBytes)
            // finish() must come before the loop; without it, finished() never turns true and the
            // loop would not end.
            compressorInflater.finish()
            val buffer = ByteArray(1024)
            val byteArrayOutputStream = ByteArrayOutputStream()
            while (!compressorInflater.finished()) {
                val count = compressorInflater.deflate(buffer)
                byteArrayOutputStream.write(buffer, 0, count)
            }
            compressorInflater.end()
            val outputBytes = byteArrayOutputStream.toByteArray()
            URLEncoder.encode(
                Base64.getEncoder().encodeToString(outputBytes),
                StandardCharsets.UTF_8.toString()
            )
        } catch (e: Exception) {
            // Any exception during compression or encoding is logged and yields null instead of a
            // partial string.
            CommonUtils.printStackTraceInfo(e, TAG)
            null
        }
    }


    /**
     * Checks if deeplinked action is available or not
     */
    fun handleDeepLink(activity: Activity) {
        val uri = DataController.getDeepLinkUriParsed()
        // The host comparison ignores case. A null URI or host, any other host, or disabled set to
        // true skips all handling.
        if (uri?.host != null && uri.host.equals("lms.example", ignoreCase = true) && !disabled) {
            // The cached value is cleared before parsing, even when no action buttons are found
            // afterwards.
            DataController.saveCachedStringKappa("")
            parseActionButtons(uri)?.let {
                showActionButtons(activity, it)
            }
        }
    }
}
