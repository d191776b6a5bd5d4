/*
 * Sends analytics events for the My Actions dashboard through InstrumentationManager, and prepares
 * the source and journey that follow a call-to-action click. The singleton keeps shared state:
 * currentTab selects the screen name and chooses between notification and suggestion events, while
 * properties and journeyStart are filled by a CTA click or a remember call and later read by
 * startJourney. startJourney must therefore run after trackNudgeClicked, rememberSuggestionCta or
 * rememberAppLinkCta, because reading the lateinit journeyStart earlier throws.
 */
package app.nudges2

import android.os.Bundle
import android.text.TextUtils
import app.tracking.journey.JourneyManager
import app.tracking.journey.SourceManager
import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager.SuggestionProperties
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.navigation.Source
import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgesResponse
import `in`.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion

internal object NudgeAnalytics {
    /**
     * Cleared by trackViewAllClicked so that the next trackTabClicked skips the "My Actions Tab
     * Clicked" event once; trackTabClicked sets it back to true afterwards.
     */
    private var viewAllPending = true
    /**
     * Journey start label stored by a CTA click or remember call and sent by startJourney; it is
     * uninitialized until one of them runs.
     */
    private lateinit var journeyStart: String
    /**
     * Last tab passed in; 3 routes events to the notification variants, and any other value routes
     * them to the suggestion ones.
     */
    private var currentTab: Int = 0
    /**
     * Event properties of the latest CTA, replaced on each CTA click or remember call and handed
     * to the pushed Source by startJourney.
     */
    private var properties: Properties = Properties()

    /**
     * Maps currentTab to a screen name: tab 2 or 3 gives "my_actions_dashboard", and tab 0 gives
     * an empty string.
     */
    private fun baseProperties() = Properties().apply {
        put("screen", when (currentTab) {
            1 -> "hello"
            2, 3 -> "my_actions_dashboard"
            4 -> "vo_details"
            else -> ""
        })
    }

    private fun buttonProperties(buttons: ActionButtons?, ctaPosition: String) = Properties().apply {
        put("cta_name", buttons?.text)
        put("cta_task_name", buttons?.code)
        put("cta_position", ctaPosition)
    }

    private fun nudgeProperties(nudge: Nudge) = baseProperties().apply {
        put("notification_id", nudge.nudgeId)
        put("notification_activity", nudge.key)
        put("notification_type", nudge.type)
        // Added last, so entries in instrumentationAttribute with the same keys replace the fixed
        // values above; suggestionProperties does the same.
        nudge.instrumentationAttribute?.let { putAll(it) }
    }

    private fun suggestionProperties(nudge: Nudge) = baseProperties().apply {
        put("suggestion_id", nudge.nudgeId)
        put("suggestion_code", nudge.key)
        put("suggestion_type", nudge.type)
        nudge.instrumentationAttribute?.let { putAll(it) }
    }

    private fun engagementProperties(suggestion: EngagementSuggestion?) = baseProperties().apply {
        put("suggestion_id", suggestion?.suggestionId)
        put("suggestion_code", suggestion?.suggestionCode)
    }

    fun trackTabClicked() {
        SourceManager.getInstance().selectTab("nudges", "nudges")
        if (!JourneyManager.getInstance().hasJourney()) {
            JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("nudges"))
        }
        // Checked before the reset below, so one view-all click suppresses exactly one tab-click
        // event.
        if(viewAllPending) {
            InstrumentationManager.trackEvent("My Actions Tab Clicked", Properties().apply {
                put("screen", "my_actions_dashboard")
            })
        }
        viewAllPending = true
    }
    fun trackTeamViewRendered(successful: Boolean) =
            InstrumentationManager.trackEvent("Team View Screen Rendered", Properties().apply {
                put(CustomEventProperties.screen.toString(), "team_view_screen")
                put(SuggestionProperties.suggestion_type.toString(), "idle_lead_escalation")
                put(SuggestionProperties.successfully_rendered.toString(), successful)
            })

    fun trackTabSwitched(position: Int) =
            InstrumentationManager.trackEvent("My Actions Dashboard Tab Switched", Properties().apply {
                put("screen", "my_actions_dashboard")
                put("my_actions_tab_name", StringUtils.geti18nString(if (position == 0) "suggestions" else "notifications"))
            })

    fun trackViewAllClicked(tab: Int) {
        currentTab = tab
        viewAllPending = false
        InstrumentationManager.trackEvent("My Actions Card View All Clicked", baseProperties())
    }

    fun trackShowMoreClicked(tab: Int) {
        currentTab = tab
        InstrumentationManager.trackEvent("My Actions Show More Clicked", baseProperties())
    }

    fun trackSuggestionDismissed(nudge: Nudge, tab: Int) {
        currentTab = tab
        InstrumentationManager.trackEvent("Suggestion Dismissed", suggestionProperties(nudge))
    }

    fun trackNudgeClicked(tab: Int, ctaPosition: Int = -1, nudge: Nudge, buttons: ActionButtons?) {
        currentTab = tab
        // The default -1, and any value other than 0 or 1, means the card itself was tapped; for
        // example, 1 gives "Secondary".
        val ctaPositionStr = when(ctaPosition) {
            0 -> "Primary"
            1 -> "Secondary"
            else -> "Nudge body"
        }
        if (3 == currentTab) trackNotificationCta(nudge, buttons, ctaPositionStr)
        else trackSuggestionCta(nudge, buttons, ctaPositionStr)
        // An extra "View Team Clicked" event follows only when the params code is "my-team" in any
        // case and the card is non-empty and not "metrics".
        buttons?.params?.let { params ->
            val ctaCode = params.code
            if("my-team".equals(ctaCode, ignoreCase = true)) {
                if(!TextUtils.isEmpty(params.getCard()) && !"metrics".equals(params.getCard(), ignoreCase = true)) {
                    trackViewTeamClick( buttons.text )
                }
            }
        }
    }

    /**
     * A null response yields null nudges, which the render events report as successfully_rendered
     * false with no counts.
     */
    fun trackRendered(tab: Int, response: NudgesResponse? = null, error: String = "") {
        currentTab = tab
        val nudges = response?.extractNudges(tab)
        if (3 == currentTab) trackNotificationRendered(nudges, error)
        else trackSuggestionRendered(nudges, error)
    }

    private fun trackViewTeamClick(ctaName: String) = InstrumentationManager.trackEvent("View Team Clicked", Properties().apply {
        put(SuggestionProperties.cta_name.toString(), ctaName)
        put(SuggestionProperties.suggestion_type.toString(), "idle_lead_escalation")
    })

    private fun trackSuggestionRendered(nudges: List<Nudge>?, error: String) = InstrumentationManager.trackEvent("Suggestion Rendered",
            baseProperties().apply {
                // Ids and keys go out as arrays in list order; an empty list still counts as
                // rendered, with overall_count 0.
                nudges?.let {
                    put("overall_count", nudges.size)
                    put("suggestion_id", nudges.map { it.nudgeId }.toTypedArray())
                    put("suggestion_code", nudges.map { it.key }.toTypedArray())
                }
                if (error != null)
                    put("error", error)
                put("successfully_rendered", nudges != null)
            })

    private fun trackNotificationRendered(nudges: List<Nudge>?, error: String) = InstrumentationManager.trackEvent("Notification Rendered",
            baseProperties().apply {
                nudges?.let {
                    put("overall_count", nudges.size)
                    put("notification_id", nudges.map { it.nudgeId }.toTypedArray())
                    put("notification_type", nudges.map { it.key }.toTypedArray())
                }
                if (error != null)
                    put("error", error)
                put("successfully_rendered", nudges != null)
            })

    private fun trackSuggestionCta(nudge: Nudge, buttons: ActionButtons?, ctaPosition: String) {
        // Button fields are merged after the suggestion fields, and the result is kept in
        // properties for a later startJourney.
        properties = suggestionProperties(nudge).apply {
            putAll(buttonProperties(buttons, ctaPosition))
        }
        // Runs after properties is assigned and before the event is sent, so the milestone
        // override reaches both.
        applyMilestoneType(buttons)
        journeyStart = "suggestion_cta_click"
        InstrumentationManager.trackEvent("Suggestion Cta Clicked", properties)
    }

    /**
     * Replaces suggestion_type with "milestone_list" when the button params code is
     * "exception_description_lead_list", ignoring case; otherwise properties is left as is.
     */
    private fun applyMilestoneType(buttons: ActionButtons?) {
        buttons?.params?.code?.let {
            if("exception_description_lead_list".equals(it, ignoreCase = true)) {
                properties = properties.apply {
                    put("suggestion_type", "milestone_list")
                }
            }
        }
    }

    /**
     * Records a CTA without sending an event, so that a following startJourney uses the engagement
     * suggestion fields.
     */
    fun rememberSuggestionCta(suggestion: EngagementSuggestion?) {
        journeyStart = "suggestion_cta_click"
        properties = engagementProperties(suggestion)
    }

    /**
     * Holds only button fields with position "Primary", so no id key is stored and the pushed
     * Source gets a null id.
     */
    fun rememberAppLinkCta(buttons: ActionButtons?) {
        journeyStart = "app_link_cta_click"
        properties = Properties().apply {
            putAll(buttonProperties(buttons, "Primary"))
        }
    }

    private fun trackNotificationCta(nudge: Nudge, buttons: ActionButtons?, ctaPosition: String) {
        properties = nudgeProperties(nudge).apply {
            putAll(buttonProperties(buttons, ctaPosition))
        }
        journeyStart = "notification_cta_click"
        InstrumentationManager.trackEvent("Notification CTA Clicked", properties)
    }

    /**
     * Chooses the branch by currentTab, not by which CTA call filled properties.
     */
    fun startJourney(journeyType: String) {
        if (3 == currentTab) startNotificationJourney(journeyType)
        else startSuggestionJourney(journeyType)
    }

    private fun startNotificationJourney(journeyType: String) {
        with(SourceManager.getInstance()) {
            pushSource(Source().apply {
                // Null when the stored id is missing or is not a String.
                id = properties["notification_id"] as? String
                context = "notification_cta"
                // Removes "screen" from the shared properties object itself before that object
                // becomes the Source's commonProperties.
                properties.remove("screen")
                commonProperties = properties
            })
        }
        with(JourneyManager.getInstance()) {
            // Started after the source push, carrying the requested journey type and the stored
            // journeyStart.
            startPlainJourney(Bundle().apply {
                putString("journey_type", journeyType)
                putString("journey_start", journeyStart)
            })
        }
    }

    private fun startSuggestionJourney(journeyType: String) {
        with(SourceManager.getInstance()) {
            pushSource(Source().apply {
                id = properties["suggestion_id"] as? String
                context = "suggestion_cta"
                properties.remove("screen")
                commonProperties = properties
            })
        }
        with(JourneyManager.getInstance()) {
            startPlainJourney(Bundle().apply {
                putString("journey_type", journeyType)
                putString("journey_start", journeyStart)
            })
        }
    }
}
