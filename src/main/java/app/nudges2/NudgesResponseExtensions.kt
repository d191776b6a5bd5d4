package app.nudges2

import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgesResponse

/**
 * Extracts and filters nudges or notifications based on the view type.
 *
 * @param viewType The type of view, used to determine whether to extract notifications or suggestions.
 * @return A filtered list of [Nudge] objects based on the view type.
 */
fun NudgesResponse.extractNudges(viewType: Int): List<Nudge> {
    // View type 3 means notifications; every other value extracts suggestions.
    val shouldExtractSuggections = viewType != 3
    return NudgeManager.filterNudges(if (shouldExtractSuggections) {
        this.getSuggestions()
    } else {
        // A null list becomes empty. Notifications are kept even with no CTAs left, while such
        // suggestions are dropped.
        this.getNotifications()
    } ?: emptyList(), !shouldExtractSuggections)
}
