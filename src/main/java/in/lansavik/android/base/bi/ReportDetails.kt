package `in`.lansavik.android.base.bi

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import `in`.lansavik.android.base.login.VymoWebviewActivity
import `in`.lansavik.android.core.models.bi.Report

/**
 * Opens a report's page in the in-app web viewer, titled with the report's name. A report without
 * a url opens nothing.
 */
object ReportDetails {

    @JvmStatic
    fun open(activity: Activity, report: Report) {
        openWithOptions(activity, report, false)
    }

    /**
     * enableChromeClient lets the page use the browser's dialogs and file chooser.
     */
    @JvmStatic
    fun openWithOptions(context: Context, report: Report, enableChromeClient: Boolean) {
        val url = report.url
        if (TextUtils.isEmpty(url)) return
        context.startActivity(
            VymoWebviewActivity.createIntent(context, url, report.name, enableChromeClient = enableChromeClient)
        )
    }
}
