package text.style.merge

import androidx.compose.ui.text.style.TextDecoration

/**
 * Intersect with other text decoration style.
 *
 * @param exact whether both decorations must be equal.
 *
 * @return intersected text decoration style.
 */
fun TextDecoration.intersectDecoration(other: TextDecoration?, exact: Boolean): TextDecoration? =
    when {
        other == null -> null
        exact && this == other -> this
        // When one side contains the other, the smaller one is returned. Underline against
        // underline plus lineThrough gives underline either way round.
        !exact && other.contains(this) -> this
        !exact && this.contains(other) -> other
        else -> null
    }

/**
 * Remove text decoration style.
 *
 * @return text decoration after removing, or [TextDecoration.None] if it is not contained.
 */
fun TextDecoration.removeDecoration(decoration: TextDecoration): TextDecoration =
    when {
        this == decoration -> TextDecoration.None
        // From a containing value, removing lineThrough yields Underline and removing anything
        // else yields LineThrough.
        this.contains(decoration) ->
            if (decoration.mask == TextDecoration.LineThrough.mask) {
                TextDecoration.Underline
            } else {
                TextDecoration.LineThrough
            }
        else -> TextDecoration.None
    }
