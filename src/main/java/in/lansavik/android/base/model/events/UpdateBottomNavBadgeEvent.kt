/*
 * Event payload holding one flag that says whether a badge should be shown.
 */
package `in`.lansavik.android.base.model.events

data class UpdateBottomNavBadgeEvent(val isShowBadge: Boolean)
