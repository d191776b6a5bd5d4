/*
 * Sends analytics events for the performance screen through InstrumentationManager.trackEvent,
 * each starting from baseProperties, which holds the current screen name and the manager flag from
 * AppConfig. screenName is shared state across calls: setScreenName changes it, and
 * trackSummaryRowClicked and trackDrillDownClicked reset it to "performance_tab", so every later
 * event reports whatever value the last of these calls left. Several methods put their own
 * "screen" value after baseProperties, which replaces the shared one for that event only.
 * trackTabClicked also records the tab selection with SourceManager and starts a plain journey
 * when JourneyManager has none, before it sends its event.
 */
package app.performance

import app.settings.AppConfig
import app.tracking.journey.JourneyManager
import app.tracking.journey.SourceManager
import com.segment.analytics.Properties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.core.models.performance.insights.Insight
import `in`.lansavik.android.core.models.performance.insights.Perspective
import `in`.lansavik.android.core.models.performance.insights.PerspectiveCriteria
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCard

object PerformanceTracker {
    /**
     * Read by baseProperties on every event, so a value set here stays in effect until another
     * call changes it.
     */
    private var screenName: String = "performance_tab"
    fun setScreenName(name: String) {
        screenName = name
    }
    private var trackTabClicks = true
    /**
     * A new Properties is built on each call, so keys one method adds never leak into another
     * event; is_manager is null when AppConfig returns no configurations.
     */
    private fun baseProperties(): Properties {
        val properties = Properties()
        properties.put("screen", screenName)
        properties.put("is_manager", AppConfig.getConfigurations()?.isManager)
        return properties
    }

    fun trackUserCallClicked() {
        InstrumentationManager.trackEvent("Insight List User Call Clicked", baseProperties())
    }

    fun trackSummaryRowClicked(perspective: Perspective?, insight: Insight) {
        // Resetting here means this event and all later ones report "performance_tab" until
        // setScreenName is called again.
        screenName = "performance_tab"
        // A null perspective sends no event at all.
        if (perspective != null) {
            var selectedCriteria: PerspectiveCriteria? = null
            // Takes the first criteria whose selected flag is exactly true; a null flag counts as
            // unselected, and if none match, the criteria code sent is null.
            for (criteria in perspective.perspectiveCriteria) {
                if (criteria.selected == true) {
                    selectedCriteria = criteria
                    break
                }
            }
            val criteriaCode = selectedCriteria?.code
            val goalDefinitionCode = insight.code
            val properties: Properties = baseProperties()
            // The code comes from the perspectiveInfo map under "code", so a missing key is sent
            // as null.
            properties.put("perspective_code", perspective.perspectiveInfo["code"])
            properties.put("perspective_name", perspective.name)
            properties.put("perspective_criteria_code", criteriaCode)
            properties.put("goal_definition_code", goalDefinitionCode)
            InstrumentationManager.trackEvent("Insights Summary Row Clicked", properties)
        }
    }

    fun trackKeyMetricCardClicked(card: Card) {
        // The card source sets at most one flag: "show_all_metrics" gives show_all_card true,
        // "key_metrics_breakdown" gives user_card true, and any other source leaves both false.
        val showAllCard = card.context.source == "show_all_metrics"
        val userCard = "key_metrics_breakdown" == card.context.source
        val properties = baseProperties()
        properties.put("goal_definition_code", card.goalDefinitionCode)
        properties.put("frequency", card.frequency)
        properties.put("show_all_card", showAllCard)
        properties.put("user_card", userCard)
        InstrumentationManager.trackEvent("Key Metric Card Clicked", properties)
    }

    fun trackKeyMetricDetailsRendered(trackingProperties: Map<String, String>) {
        val properties = baseProperties()
        // Added after the base keys, so a caller-supplied "screen" or "is_manager" replaces the
        // base value.
        properties.putAll(trackingProperties)
        InstrumentationManager.trackEvent("Key Metric Details Rendered", properties)
    }

    fun trackKeyMetricListRendered() {
        InstrumentationManager.trackEvent("Key Metric List Rendered", baseProperties())
    }

    fun trackLeaderboardCardClicked(showPeers: Boolean) {
        // For example, showPeers true sends "Peers" and false sends "Hierarchy".
        val display_by = if (showPeers) "Peers" else "Hierarchy"
        val properties = baseProperties()
        properties.put("screen", "performance_tab")
        properties.put("display_by", display_by)
        InstrumentationManager.trackEvent("Leaderboard Card Clicked", properties)
    }

    fun trackNewLeaderboardCardClicked() {
        val properties = baseProperties()
        properties.put("screen", "performance_tab")
        properties.put("is_manager", AppConfig.getConfigurations()?.isManager)
        InstrumentationManager.trackEvent("New Leaderboard Card Clicked", properties)
    }

    fun trackLeaderboardFilterClicked(filter: String) {
        val properties = baseProperties()
        properties.put("screen", "performance_tab")
        properties.put("is_manager", AppConfig.getConfigurations()?.isManager)
        properties.put("filter", filter)
        InstrumentationManager.trackEvent("New Leaderboard Quick Filters Clicked", properties)
    }

    fun trackSnapshotClicked(viewAll: Boolean, item: PerfSnapShotCard?) {
        val properties = baseProperties()
        properties.put("screen", "hello")
        // viewAll true sends "more_details", otherwise "cards"; card_type is added only when an
        // item is given.
        if (viewAll) properties.put("source_action", "more_details") else properties.put("source_action", "cards")
        if (item != null) properties.put("card_type", item.type)
        InstrumentationManager.trackEvent("Performance Snapshot Click", properties)
    }

    fun trackTabClicked() {
        SourceManager.getInstance().selectTab("performance", "performance")
        if (!JourneyManager.getInstance().hasJourney()) {
            JourneyManager.getInstance().startPlainJourney(JourneyManager.createJourneyBundle("performance"))
        }
        // The event is sent only while the flag is true, and the flag is set back to true after
        // each call.
        if (trackTabClicks) {
            val properties = baseProperties()
            properties.put("screen", "performance_tab")
            InstrumentationManager.trackEvent("Performance Tab Clicked", properties)
        }
        trackTabClicks = true
    }

    /**
     * The criteria code is passed in directly rather than taken from the perspective's selected
     * criteria, and may be null.
     */
    fun trackChipFilterClicked(perspective: Perspective?, criteria: String?) {
        if (perspective != null) {
            val properties = baseProperties()
            properties.put("perspective_code", perspective.perspectiveInfo["code"])
            properties.put("perspective_name", perspective.name)
            properties.put("perspective_criteria_code", criteria)
            InstrumentationManager.trackEvent("Perspective Criteria Chip Filter Clicked", properties)
        }
    }

    fun trackDrillDownClicked(perspective: Perspective) {
        screenName = "performance_tab"
        val properties = baseProperties()
        properties.put("perspective_code", perspective.perspectiveInfo["code"])
        properties.put("perspective_name", perspective.name)
        InstrumentationManager.trackEvent("Perspective Info DrillDown Clicked", properties)
    }
}
