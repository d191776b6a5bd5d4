/*
 * Carries a single flag saying whether the bottom navigation badge should show.
 */
package `in`.lansavik.android.core.models.events

data class UpdateBottomNavBadgeEvent(val isShowBadge: Boolean)
