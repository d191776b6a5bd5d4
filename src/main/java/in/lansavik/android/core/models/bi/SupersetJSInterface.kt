/*
 * Lets web view script fetch the wrapped SupersetReport as a JSON string, serialized against the
 * Report type rather than its own class.
 */
package `in`.lansavik.android.core.models.bi

import android.webkit.JavascriptInterface

import `in`.lansavik.android.core.models.Gson

class SupersetJSInterface(private val report: SupersetReport) {
    @JavascriptInterface
    fun getSupersetDashboardConfig(): String = Gson.getInstance().toJson(report, Report::class.java)
}
