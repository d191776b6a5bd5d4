/*
 * Shows a Wootric eNPS survey when the login configuration enables the Wootric SDK, either as a
 * default survey or for a configured trigger event. `triggerEnpsEvent` matches the cached primary
 * value against the configured events. It adds the event to the survey properties and passes the
 * event's name as the survey token. `sendWootricSurvey` finds the enabled SDK entries, stores
 * their Wootric config and rebuilds the shared `wootric` instance through `initWootric`, then
 * surveys. The cached state in `DataController` is reset after each attempt, whether or not a
 * survey was shown.
 */
package `in`.lansavik.android.base.common

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.getvymo.android.R
import com.wootric.androidsdk.Wootric
import com.wootric.androidsdk.objects.WootricCustomThankYou
import app.config.DataController
import `in`.lansavik.android.base.util.I18nUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.config.BaseLoginConfigurations
import `in`.lansavik.android.core.models.config.Sdk
import `in`.lansavik.android.core.models.config.WootricConfig
import `in`.lansavik.android.core.models.enps.EnpsEvent
import `in`.lansavik.android.core.models.enps.EventTriggerConfig
import `in`.lansavik.android.core.models.users.User
import app.settings.AppConfig

object EnpsUtil {
    /**
     * Assigned just before each `initWootric` call, which reads `clientId` and `accessToken` from
     * it; reading it before any enabled SDK was seen would throw.
     */
    private lateinit var wootricConfig: WootricConfig
    private lateinit var wootric: Wootric

    /**
     * The default `properties` are built at call time, so the user data they reflect is current,
     * and the default empty token is used for the plain survey.
     */
    private fun sendWootricSurvey(
        activity: Activity,
        token: String = "",
        properties: HashMap<String, String> = buildSurveyProperties(),
    ) {
        val loginConfig = DataController.getLoginConfigurations()

        if (loginConfig == null) {
            Log.e("EnpsUtil", "Wootric config not present in init config")
            // The cache is reset on this early return as well, so a failed attempt never leaves
            // the cached state behind.
            DataController.resetCachedState()

            return
        }

        if (loginConfig.sdks?.data?.isNotEmpty() == true) {
            // Each matching SDK entry reinitialises Wootric and sends its own survey; entries
            // failing `isWootricEnabled` are skipped silently.
            loginConfig.sdks.data.forEach { sdk ->
                if (isWootricEnabled(sdk, loginConfig)) {
                    wootricConfig = loginConfig.wootricConfig

                    initWootric(activity)
                    wootric.setProperties(properties)
                    wootric.survey(token)
                }
            }
        }

        DataController.resetCachedState()
    }

    @JvmStatic
    fun showDefaultSurvey(activity: Activity) {
        sendWootricSurvey(activity)
    }

    /**
     * Scans the whole list without stopping, so if several events share the key, the last one
     * wins; no match gives null.
     */
    private fun findEvent(
        events: List<EnpsEvent>,
        key: String,
    ): EnpsEvent? {
        var event: EnpsEvent? = null

        events.forEach { enpsEvent ->
            if (enpsEvent.code.contentEquals(key)) {
                event = enpsEvent
            }
        }

        return event
    }

    /**
     * Returns "Enabled" only when the flag is explicitly false; missing features or a null
     * navigation config report "Disabled".
     */
    private fun getNavigationUiStatus() =
        if (AppConfig.getFeatures()?.appNavigationConfig?.isNewNavigationUiDisabled == false) {
            "Enabled"
        } else {
            "Disabled"
        }

    @JvmStatic
    fun triggerEnpsEvent(activity: Activity) {
        val triggerConfig: EventTriggerConfig? = AppConfig.getEventTriggerConfig()

        val events = triggerConfig?.events
        val key = DataController.getCachedPrimaryValue()

        // Any missing piece (no config, an empty event list or no cached key) logs the error and
        // shows no survey.
        if (events == null || events.isEmpty() || key == null) {
            Log.e("EnpsUtil", "eNPS trigger config is not found in init config")
        } else {
            val triggeredEvent = findEvent(events, key)

            if (triggeredEvent != null) {
                val properties = buildSurveyProperties()

                // The event's `onEvent` value becomes the property key and its `type` the value,
                // overwriting a default property if the names collide.
                properties.put(triggeredEvent.config.onEvent, triggeredEvent.type)

                sendWootricSurvey(activity, triggeredEvent.config.name, properties)
            }
        }
    }

    /**
     * Builds a fresh Wootric instance on every call, configured with the cached email text, client
     * language, user creation time and a thank-you link to the store URL.
     */
    private fun initWootric(activity: Activity) {
        val user: User? = DataController.getUser()

        val uri = Uri.parse(AppConfig.getConfigurations().androidAppstoreUrl)

        val wootricCustomThankYou = WootricCustomThankYou()
            .apply {
                setPromoterLinkText(StringUtils.getString(R.string.rate_our_app))
                setPromoterLinkUri(uri)
            }

        wootric = Wootric.init(activity, wootricConfig.clientId, wootricConfig.accessToken)
            .apply {
                setEndUserEmail(DataController.getStrippedCachedText())
                setLanguageCode(I18nUtil.getClientConfig().wootricsLanguage)

                user?.let {
                    // Wootric expects seconds, not milliseconds
                    setEndUserCreatedAt(user.createdDate.time / 1000)
                }

                setCustomThankYou(wootricCustomThankYou)
                setThankYouButtonBackgroundColor(R.color.wootric_blue)
            }
    }

    private fun buildSurveyProperties(): HashMap<String, String> {
        val user = DataController.getUser()
        val properties = HashMap<String, String>()

        val country = I18nUtil.getClientConfig().country

        properties["user_country"] = country
        // OS name and version are joined with no separator, e.g. "Android" and "13" give
        // "Android13".
        properties["survey_channel"] = Util.getDeviceInformation().getOsName() + Util.getDeviceInformation().getOsVersion()
        properties["client_name"] = DataController.getClient()
        properties["sn_ui"] = getNavigationUiStatus()
        properties["platform"] = "Android"

        // `user_type` is left out entirely when there is no user or no designation.
        user?.designation?.let {
            properties["user_type"] = it
        }

        return properties
    }

    private fun isWootricEnabled(
        sdk: Sdk,
        loginConfig: BaseLoginConfigurations,
    ): Boolean {
        val sdkCode = "wootric"

        // A user creation date is required because `initWootric` sends it as the end-user creation
        // time.
        return sdkCode == sdk.name && sdk.isEnabled && DataController.getUser()?.createdDate != null &&
            loginConfig.wootricConfig != null
    }
}
