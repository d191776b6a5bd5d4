package app.notes.model

import androidx.annotation.DrawableRes
import `in`.lansavik.android.features.notes.model.ActionType
import `in`.lansavik.android.features.notes.model.DefaultActionsState

data class DefaultActionsItem(
    val id: ActionType,
    @DrawableRes val unselectedImageRes: Int,
    @DrawableRes val selectedImageRes: Int,
    @DrawableRes val enabledImageRes: Int? = null,
    @DrawableRes val disabledImageRes: Int? = null,
    var state: DefaultActionsState = DefaultActionsState.UNSELECTED,
) {
    /**
     * ENABLED and DISABLED fall back to the unselected image when their own image is not set.
     */
    @DrawableRes
    fun getImageRes(): Int {
        return when (state) {
            DefaultActionsState.SELECTED -> selectedImageRes
            DefaultActionsState.UNSELECTED -> unselectedImageRes
            DefaultActionsState.ENABLED -> enabledImageRes ?: unselectedImageRes
            DefaultActionsState.DISABLED -> disabledImageRes ?: unselectedImageRes
        }
    }
}
