/*
 * Pairs a location State with a display name and click callback.
 */
package clickable.models

import `in`.lansavik.android.core.models.location.State

data class ClickableListItem(
    private val obj: State,
    val itemDisplayName: String,
    val clickListener: Function0<Unit>
)
