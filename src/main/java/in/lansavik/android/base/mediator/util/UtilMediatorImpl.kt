/*
 * Implements UtilProvider as a thin layer over Util, VymoProgressDialog and Firebase Crashlytics.
 * Alarm, receiver and version calls get the stored context, crash and error reporting calls
 * forward their arguments, and results come back unchanged. The class keeps no state beyond the
 * context captured at construction.
 */
package `in`.lansavik.android.base.mediator.util

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import app.provider.UtilProvider

class UtilMediatorImpl(
    context: Context
) : UtilProvider {

    /**
     * Holds the constructor's context exactly as passed; the lazy delegate does not turn it into
     * the application context.
     */
    private val applicationContext: Context by lazy { context }

    override fun stopInactiveAlarm() {
        Util.stopInactiveAlarm(applicationContext)
    }

    /**
     * The timestamp reaches Util together with the stored context without any check here.
     */
    override fun startInactiveAlarm(timestamp: Long) {
        Util.startInactiveAlarm(applicationContext, timestamp)
    }

    override fun recordNonFatalCrash(message: String?) {
        Util.recordNonFatalCrash(message)
    }

    override fun getAppVersionCode(): Int {
        return Util.getAppVersionCode(applicationContext)
    }

    override fun recordObjectDeletionException(exception: Exception) {
        Util.recordGenericObjectDeletionException(exception)
    }

    /**
     * Needs no context, because VymoProgressDialog.hide is a static call.
     */
    override fun hideProgressDialog() {
        VymoProgressDialog.hide()
    }

    override fun isMapEmpty(map: Map<*, *>?): Boolean {
        return Util.isMapEmpty(map)
    }
    /**
     * Unlike the other crash methods, this one skips Util and records the throwable as a non-fatal
     * exception on the Crashlytics singleton.
     */
    override fun recordCrash(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)

    }

    override fun toggleReceiver(className: Class<*>, enable: Boolean) {
        Util.toggleReceiver(applicationContext, className, enable)
    }

    /**
     * The dialog is built from the caller's cxt, not the stored context. All five arguments may be
     * null and reach Util unchanged.
     */
    override fun showAlertDialogWithPositiveButton(
        cxt: Context?, title: String?, message: String?, positiveButtonLabelAndroid: String?, positiveButtonActionAndroid: String?
    ) {
        Util.showAlertDialogWithPositiveButton(
            cxt,
            title,
            message,
            positiveButtonLabelAndroid,
            positiveButtonActionAndroid
        )
    }

    override fun recordOutOfMemoryError(urlString: String, localUri: String?) {
        Util.recordOutOfMemoryError(urlString, localUri)
    }
}
