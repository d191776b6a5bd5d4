/*
 * Builds the calendar-integration sync rows shown for an activity item and the source icon beside
 * its title. addSyncViewToActivity walks a fixed list of integration types. For each type that has
 * a meta entry and passes getSyncConfig, it inflates integration_sync_view and appends it to the
 * given LinearLayout. Each row gets a status line with a text and icon chosen from SUCCESS,
 * PENDING or anything else, plus a failure-reason line that is visible only for FAILED with a
 * message. getSyncConfig returns false for salesforce, so only google and outlook can add rows.
 */
package `in`.lansavik.android.base.util

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.databinding.TwoTextViewsBinding
import com.getvymo.android.R
import `in`.lansavik.android.core.models.calendar.ActivityHistoryMetaResponse
import `in`.lansavik.android.core.ui.customviews.CustomTextView

object IntegrationSyncViewUtil {
    const val INTEGRATION_TYPE_OUTLOOK = "outlook"
    const val INTEGRATION_TYPE_GOOGLE = "google"
    const val INTEGRATION_TYPE_SALESFORCE = "salesforce"

    /**
     * An empty or null code gives the launcher icon, google gives its own icon, and any other code
     * is resolved through Util.getImageResourceByCode.
     */
    private fun getImageResource(code: String?, activity: Activity) = when {
        TextUtils.isEmpty(code) -> ContextCompat.getDrawable(activity, R.drawable.ic_launcher)
        code == INTEGRATION_TYPE_GOOGLE -> ContextCompat.getDrawable(activity, R.drawable.ic_google_size)
        else -> ContextCompat.getDrawable(activity, Util.getImageResourceByCode(code))
    }

    /**
     * Any status other than SUCCESS or PENDING, including null and FAILED, maps to the
     * failed-to-sync text; the drawable lookup below follows the same rule.
     */
    private fun getStatusStringResId(code: String?): Int {
        return when (code) {
            "SUCCESS" -> R.string.synced_with_calendar
            "PENDING" -> R.string.syncing_with_calendar_in_proress
            else -> R.string.failed_to_sync_with
        }
    }

    private fun getStatusDrawableResId(code: String?): Int {
        return when (code) {
            "SUCCESS" -> R.drawable.ic_cloud_download_done
            "PENDING" -> R.drawable.ic_pending_process
            else -> R.drawable.ic_failed
        }
    }

    fun addIconWithActivityTitle(
        eventSource: String,
        meetingTitleWithIcon: TextView,
        activity: Activity,
    ) {
        val iconResource = getImageResource(eventSource, activity)
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so the icon is fixed
        // at 50 by 50 pixels here.
        iconResource?.setBounds(0, 0, 50, 50)
        meetingTitleWithIcon.setCompoundDrawablesRelative(null, null, iconResource, null)
    }

    fun addSyncViewToActivity(
        syncLL: LinearLayout,
        meta: Map<String?, ActivityHistoryMetaResponse?>,
        activity: Activity
    ) {
        // The order of this list is the order in which rows are appended to the layout.
        val integrationApps = mutableListOf<Pair<String, String>>()
        integrationApps.add(Pair(INTEGRATION_TYPE_GOOGLE, "Google Calendar"))
        integrationApps.add(Pair(INTEGRATION_TYPE_OUTLOOK, "Outlook"))
        integrationApps.add(Pair(INTEGRATION_TYPE_SALESFORCE, "Salesforce"))

        for (integration in integrationApps) {
            val integrationType = integration.first
            val integrationDisplayName = integration.second
            // The meta map is keyed by the integration type string, so a missing key yields null
            // and that integration is skipped.
            val syncMeta = meta[integrationType]
            val syncPermissionForIntegration = getSyncConfig(integrationType)
            if (syncMeta != null && syncPermissionForIntegration) {
                val syncView = getSyncView(syncMeta, integrationDisplayName, activity)
                syncView?.let {
                    syncLL.addView(it)
                }
            }
        }
    }

    /**
     * Returns null when there is no meta or no sync status, and the caller then adds nothing.
     */
    private fun getSyncView(syncMeta: ActivityHistoryMetaResponse?, syncTo: String, activity: Activity): View? {
        if (syncMeta == null) {
            return null
        }
        if (syncMeta.syncStatus.isNullOrEmpty()) {
            return null
        }
        return getSyncViewWithXML(syncMeta.syncStatus, activity, syncTo, syncMeta.errorMessage)

    }

    private fun setSyncStatus(
        status: String?,
        integrationName: String,
        recordSyncedTextView: CustomTextView,
        activity: Activity
    ) {
        var statusDrawable: Drawable? = null

        val outlookStatusStringResId: Int = getStatusStringResId(status)

        // Returns without touching the text view when no string resource was found.
        if (outlookStatusStringResId == 0) return

        // The status string is formatted with the integration display name, for example "Outlook".
        val outlookStatus = activity.getString(outlookStatusStringResId, integrationName)

        val statusDrawableResId: Int = getStatusDrawableResId(status)
        if (statusDrawableResId != 0) {
            statusDrawable = ContextCompat.getDrawable(activity, statusDrawableResId)
        }

        statusDrawable?.setBounds(0, 0, 36, 36)

        val style: Int
        // Only PENDING is shown in italics; every other status uses normal style.
        if (status == "PENDING") {
            style = Typeface.ITALIC
        } else {
            style = Typeface.NORMAL
        }
        recordSyncedTextView.setText(outlookStatus)
        // Passing the view's current typeface keeps its font family and changes only the style.
        recordSyncedTextView.setTypeface(recordSyncedTextView.typeface, style)
        recordSyncedTextView.setCompoundDrawablesRelative(statusDrawable, null, null, null)

    }

    private fun getSyncViewWithXML(
        status: String?,
        activity: Activity,
        integrationName: String,
        errorMessage: String?
    ): View {
        // Inflated with a null parent and attachToRoot false, so the caller is the one that adds
        // the root view to a layout.
        val binding = DataBindingUtil.inflate<TwoTextViewsBinding>(
            activity.getLayoutInflater(),
            R.layout.integration_sync_view,
            null,
            false
        )
        setSyncStatus(status, integrationName, binding.secondaryText, activity)

        val failedMessage = binding.primaryText
        // An unknown status gets the failed text but no reason line, because the reason requires
        // the exact status "FAILED" and a non-empty message.
        if (status == "FAILED" && !errorMessage.isNullOrEmpty()) {
            failedMessage.text = activity.getString(R.string.integration_failed_reason, errorMessage)
            failedMessage.visibility = View.VISIBLE
        } else failedMessage.visibility = View.GONE

        return binding.root

    }
  /**
   * Only google and outlook can be enabled, each by its own Util flag; every other type returns
   * false.
   */
  fun getSyncConfig(integrationSyncType :String) : Boolean{
      return when(integrationSyncType){
          INTEGRATION_TYPE_GOOGLE -> Util.isVymoToGoogleSyncEnabled()
          INTEGRATION_TYPE_OUTLOOK -> Util.isVymoToOutlookSyncEnabled()
          else -> false
      }
  }
}
