/*
 * Runs the connect flow for calendar integrations in two stages. createConnectCallback shows a
 * progress dialog as soon as it is called and returns a callback for the connect request. On a
 * response without an error, that callback refetches the integration list through
 * IntegrationManager, handing it the callback built by createIntegrationsCallback, then shows a
 * connect toast and logs an analytics event. The integrations callback adds a Teams entry built
 * from the current user when one exists, saves the list with DataController, passes it to onDone
 * with code 1 and posts a LabeledToggle event.
 */
package app.integrations

import analytics.logging.AnalyticsLogger
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import callbacks.TaskCallback
import com.getvymo.android.R
import de.greenrobot.event.EventBus
import `in`.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import `in`.lansavik.android.core.models.integrations.Integration
import `in`.lansavik.android.core.models.integrations.IntegrationData
import `in`.lansavik.android.core.models.integrations.Integrations
import `in`.lansavik.android.core.models.network.BaseResponse
import app.ui.model.LabeledToggle
import app.config.DataController
import app.settings.AppConfig

object CalendarIntegrations {

    @JvmStatic
    fun getConnectMessage(type: String?, source: List<String>): String =
        if ("outlook".equals(type, true))
            buildSuccessMessage(source)
        else
            StringUtils.getStringWhitelabel(R.string.connect_successfully, type)

    @JvmStatic
    fun createConnectCallback(
        type: String?,
        activity: AppCompatActivity,
        endpoints: List<String>?,
        onDone: ResultCallback<Any?>?,
        mScreenName: String
    ): TaskCallback<BaseResponse> {
        // The dialog appears when the callback is created, not when the request starts; onFailure
        // hides it, and so does the success path once it has started the refetch.
        VymoProgressDialog.show(activity, activity.getString(R.string.please_wait))
        return object : TaskCallback<BaseResponse> {
            override fun getActivity(): Context = activity

            override fun onSuccess(resp: BaseResponse) {
                // A response that carries an error goes to onFailure, which ignores the message
                // and shows the same timeout toast as a network failure.
                if (resp.error != null) {
                    onFailure(resp.error!!)
                } else {
                    IntegrationManager.getInstance()
                        .fetchIntegrations(activity, createIntegrationsCallback(type, activity, onDone, mScreenName))
                    // The dialog is hidden straight after the refetch is requested; the
                    // integrations callback hides it again when its result arrives.
                    VymoProgressDialog.hide()
                    // The toast is skipped for null or empty endpoints, for every type;
                    // getConnectMessage is therefore never called here with an empty list.
                    if (!endpoints.isNullOrEmpty()) {
                        Toast.makeText(activity, getConnectMessage(type, endpoints), Toast.LENGTH_LONG).show()
                    }
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.work_calendar_connected)
                        .addString("calendar_type", type)
                        .send()
                }
            }

            override fun onFailure(msg: String) {
                Toast.makeText(activity, StringUtils.getString(R.string.connection_timeout_err), Toast.LENGTH_LONG).show()
                VymoProgressDialog.hide()
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.work_calendar_connection_error)
                    .addString("calendar_type", type)
                    .send()
            }

            override fun onTaskEnd() {}
        }
    }

    @JvmStatic
    fun createIntegrationsCallback(
        type: String?,
        activity: AppCompatActivity,
        onDone: ResultCallback<Any?>?,
        mScreenName: String
    ): TaskCallback<Integrations> {
        return object : TaskCallback<Integrations> {
            override fun getActivity(): Context = activity

            override fun onSuccess(result: Integrations) {
                VymoProgressDialog.hide()
                if (result.error != null) {
                    // Failure is reported with the same code 1 as success, so callers can tell the
                    // two apart only by the null result.
                    onDone?.onResult(1, null)
                    Toast.makeText(getActivity(), activity.getString(R.string.error_integration_loading, "112"), Toast.LENGTH_SHORT).show()
                    // Any previously saved integrations are cleared when the server reports an
                    // error.
                    DataController.saveIntegrations(null)
                    return
                }
                // The Teams entry is appended to the fetched tokens before saving, so the saved
                // copy and the list passed to onDone both include it.
                val tokens = result.tokens
                val teams = buildTeamsIntegration()
                if (teams != null) tokens.add(teams)
                result.tokens = tokens
                DataController.saveIntegrations(result)
                onDone?.onResult(1, result.tokens)
                // The toggle event is posted only on a successful fetch, tagged with the screen
                // name.
                EventBus.getDefault().post(LabeledToggle(true, mScreenName))
            }

            override fun onFailure(msg: String) {
                Toast.makeText(activity, StringUtils.getString(R.string.connection_timeout_err), Toast.LENGTH_LONG).show()
                // Only outlook, zoom and webex types produce a tracking event; for any other type
                // this call records nothing.
                IntegrationAnalytics.trackUnsyncFailure(type, mScreenName, msg)
                VymoProgressDialog.hide()
                onDone?.onResult(1, null)
            }

            override fun onTaskEnd() {}
        }
    }

    /**
     * Picks the Outlook message from the endpoint names. For example, ["email"] gives the Outlook
     * email text, ["Calendar"] the Outlook calendar text, and any two or more entries give the
     * combined email-and-calendar text. An empty list or a single unrecognised name keeps the
     * generic Outlook message.
     */
    private fun buildSuccessMessage(endpoints: List<String>): String {
        var msg = StringUtils.getStringWhitelabel(R.string.connect_successfully, StringUtils.getString(R.string.outlook))
        if (!Util.isListEmpty(endpoints)) {
            msg = when {
                endpoints.size > 1 -> StringUtils.getString(R.string.connect_outlook_email_calendar)
                "calendar".equals(endpoints[0], true) ->
                    StringUtils.getStringWhitelabel(R.string.connect_successfully, StringUtils.getString(R.string.outlook_calendar))
                "email".equals(endpoints[0], true) ->
                    StringUtils.getStringWhitelabel(R.string.connect_successfully, StringUtils.getString(R.string.outlook_email))
                else -> msg
            }
        }
        return msg
    }

    @JvmStatic
    fun isOutlookAdminAuthEnabled(type: String): Boolean =
        "outlook".equals(type, true)
        && AppConfig.getFeatures() != null
        && AppConfig.getFeatures().outlookIntegration != null
        && AppConfig.getFeatures().outlookIntegration.isAdminAuthEnabled

    /**
     * Returns null unless MS Teams V2 is enabled and the current user has a Teams id. Otherwise it
     * returns an Integration of type "teams" for the current client name.
     */
    fun buildTeamsIntegration(): Integration? {
        if (!Util.isMSTeamsEnabledV2() || DataController.getCurrentUser() == null
            || DataController.getCurrentUser().remoteInfo == null
            || DataController.getCurrentUser().remoteInfo.teams == null
            || DataController.getCurrentUser().remoteInfo.teams?.teamsId == null) {
            return null
        }
        val integration = Integration()
        integration.client = DataController.getClientName()
        integration.type = "teams"
        val data = IntegrationData()
        // User and data.mail are filled from remoteCode only when it is present; without one, the
        // Teams integration is still returned but has no user or data.
        if (DataController.getCurrentUser().remoteInfo.teams?.remoteCode != null) {
            DataController.getCurrentUser().remoteInfo.teams?.remoteCode?.let {
                integration.user = it
                data.mail = it
                integration.data = data
            }
        }
        return integration
    }
}
