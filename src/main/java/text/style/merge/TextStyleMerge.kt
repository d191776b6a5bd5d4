package text.style.merge

import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.graphics.Color

/**
 * Merge text style [other]. [decoration], if given, is used instead of the existing
 * [textDecoration]. Differing text decorations of both styles are combined.
 */
fun SpanStyle.mergeTextStyle(other: SpanStyle?, decoration: TextDecoration? = null): SpanStyle {
    if (other == null) {
        return this
    }

    // The explicit decoration is used only to decide whether to combine below. The style passed to
    // merge is still this one with its own decoration.
    val textDecoration = decoration ?: textDecoration
    val otherdDcoration = other.textDecoration
    // The decorations are combined only when both sides set one and they differ. Otherwise other
    // is merged unchanged.
    return if (textDecoration != null && otherdDcoration != null && textDecoration != otherdDcoration) {
        val combined = TextDecoration.combine(decorations = listOf(textDecoration, otherdDcoration))
        // For example, underline here and lineThrough in other merge as a style carrying both.
        merge(other.copy(textDecoration = combined))
    } else {
        merge(other)
    }
}

/**
 * Checks whether this style contains the style of [other]. By default, it will not exactly
 * compare [textDecoration]. If [textDecoration] includes the style of [other], it will
 * return true. For example, if this style uses both underline & lineThrough, but [other] only
 * uses lineThrough, this will return true.
 *
 * @param exactDecoration should we exactly compare [textDecoration] with [other].
 */
fun SpanStyle.containsTextStyle(other: SpanStyle? = null, exactDecoration: Boolean = false): Boolean {
    // Null input never counts as contained.
    if (other == null) {
        return false
    }

    // Compare fields that can be styled.
    if (other.color != Color.Unspecified && this.color != other.color) {
        return false
    }

    if (other.fontFamily != null && this.fontFamily != other.fontFamily) {
        return false
    }

    if (!other.fontSize.isUnspecified && this.fontSize != other.fontSize) {
        return false
    }

    if (other.fontWeight != null && this.fontWeight != other.fontWeight) {
        return false
    }

    if (other.fontStyle != null && this.fontStyle != other.fontStyle) {
        return false
    }

    if (other.fontSynthesis != null && this.fontSynthesis != other.fontSynthesis) {
        return false
    }

    if (other.fontFeatureSettings != null && this.fontFeatureSettings != other.fontFeatureSettings) {
        return false
    }

    if (!other.letterSpacing.isUnspecified && this.letterSpacing != other.letterSpacing) {
        return false
    }

    if (other.baselineShift != null && this.baselineShift != other.baselineShift) {
        return false
    }

    if (other.textGeometricTransform != null && this.textGeometricTransform != other.textGeometricTransform) {
        return false
    }

    if (other.localeList != null && this.localeList != other.localeList) {
        return false
    }

    if (other.background != Color.Unspecified && this.background != other.background) {
        return false
    }

    // The non-exact mode accepts a decoration here that contains the one of other. Underline plus
    // lineThrough here matches lineThrough in other, but lineThrough here does not match underline
    // plus lineThrough in other.
    if (!exactDecoration) {
        val thisTextDecoration = this.textDecoration
        val otherTextDecoration = other.textDecoration

        // A decoration required by other is never contained in a style that has none.
        if (otherTextDecoration != null && thisTextDecoration == null) {
            return false
        }
        if (otherTextDecoration != null && thisTextDecoration != null) {
            if (!thisTextDecoration.contains(otherTextDecoration)) {
                return false
            }
        }
    } else if (other.textDecoration != null && this.textDecoration != other.textDecoration) {
        return false
    }

    if (other.shadow != null && this.shadow != other.shadow) {
        return false
    }

    return true
}


/**
 * Returns a [SpanStyle] with the styles that [other] sets removed from this. Styles that
 * [other] does not set are kept from this. Removed [TextUnit] fields become
 * [TextUnit.Unspecified] and removed colors become [Color.Unspecified].
 *
 * If this [TextDecoration] equals the one of [other], it is removed. If it contains the one
 * of [other], that decoration is removed from it.
 */
fun SpanStyle.overlayTextStyle(other: SpanStyle?): SpanStyle {
    // A null other leaves this style unchanged.
    if (other == null) {
        return this
    }
    
    // Every field other sets is cleared to its unset value, and every other field keeps this
    // style's value. For example, an other with only fontWeight set returns this style without a
    // weight.
    return SpanStyle(
        color = if (other.color != Color.Unspecified) Color.Unspecified else color,
        fontFamily = if (other.fontFamily != null) null else fontFamily,
        fontSize = if (!other.fontSize.isUnspecified) TextUnit.Unspecified else fontSize,
        fontWeight = if (other.fontWeight != null) null else fontWeight,
        fontStyle = if (other.fontStyle != null) null else fontStyle,
        fontSynthesis = if (other.fontSynthesis != null) null else fontSynthesis,
        fontFeatureSettings = if (other.fontFeatureSettings != null) null else fontFeatureSettings,
        letterSpacing = if (!other.letterSpacing.isUnspecified) TextUnit.Unspecified else letterSpacing,
        baselineShift = if (other.baselineShift != null) null else baselineShift,
        textGeometricTransform = if (other.textGeometricTransform != null) null else textGeometricTransform,
        localeList = if (other.localeList != null) null else localeList,
        background = if (other.background != Color.Unspecified) Color.Unspecified else background,
        shadow = if (other.shadow != null) null else shadow,
        textDecoration =
        if (other.textDecoration != null && other.textDecoration == textDecoration) {
            // Equal decorations cancel out completely.
            null
        } else {
            if (textDecoration != null &&
                other.textDecoration != null
            ) {
                // A combined decoration loses only the part other sets, so underline plus
                // lineThrough minus lineThrough leaves underline. A decoration that does not
                // contain other's is kept as is.
                if (textDecoration!!.contains(other.textDecoration!!)) {
                    textDecoration!!.removeDecoration(other.textDecoration!!)
                } else {
                    textDecoration
                }
            } else {
                textDecoration
            }
        }
    )
}
