package app.provider

import android.content.Context

interface UtilProvider {
    fun stopInactiveAlarm()
    fun startInactiveAlarm(timestamp: Long)
    fun recordNonFatalCrash(message: String?)
    fun getAppVersionCode(): Int
    fun recordObjectDeletionException(exception: Exception)
    fun hideProgressDialog()
    fun isMapEmpty(map: Map<*, *>?): Boolean
    fun recordCrash(throwable: Throwable)
    fun toggleReceiver(className: Class<*>, enable: Boolean)
    fun showAlertDialogWithPositiveButton(cxt: Context?, title: String?, message: String?, positiveButtonLabelAndroid: String?, positiveButtonActionAndroid: String?)
    fun recordOutOfMemoryError(urlString: String, localUri: String?)
}
