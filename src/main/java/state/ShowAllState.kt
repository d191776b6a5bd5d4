package state

/**
 * Which part of the recent-activities card added rows, so the show-all button goes to that part.
 */
data class ShowAllState(
    var recentShown: Boolean = false,
    var lastEngagementShown: Boolean = false
)
