/*
 * Keeps an action's icon for each state; the mutable state decides which drawable imageRes
 * returns.
 */
package app.notes.model

import androidx.annotation.DrawableRes
import `in`.lansavik.android.features.notes.model.ActionType
import `in`.lansavik.android.features.notes.model.DefaultActionsState

/**
 * Because state is a constructor property of a data class, changing it also changes equals and
 * hashCode.
 */
data class DefaultActionsItem(
    val type: ActionType,
    @DrawableRes val unSelectedIcon: Int,
    @DrawableRes val selectedIcon: Int,
    @DrawableRes val enabledImageRes: Int? = null,
    @DrawableRes val disabledIcon: Int? = null,
    var state: DefaultActionsState = DefaultActionsState.UNSELECTED,
) {
    val actionType: ActionType
        get() = type

    @get:DrawableRes
    val imageRes: Int
        get() = when (state) {
            DefaultActionsState.SELECTED -> selectedIcon
            DefaultActionsState.UNSELECTED -> unSelectedIcon
            DefaultActionsState.ENABLED -> enabledImageRes ?: unSelectedIcon
            DefaultActionsState.DISABLED -> disabledIcon ?: unSelectedIcon
        }
}
