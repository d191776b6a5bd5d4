package theme

import com.getvymo.android.R

/**
 * Colour resources of the mention popup.
 */
object AppColors {
    val popupBackground = R.color.notes_popup_background
    val popupBorder = R.color.notes_popup_border
    val avatarText = R.color.avatarText
    val primaryText = R.color.notes_grey_10
    val secondaryText = R.color.notes_grey_30
    val shimmer = R.color.shimmer_background
}
