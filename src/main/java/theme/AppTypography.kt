package theme

import com.getvymo.android.R

/**
 * Fonts of the mention popup's user rows, as font name resources.
 */
object AppTypography {
    val nameFontWeight = R.string.font_semi_bold
    val designationFontWeight = R.string.font_regular
}
