/*
 * Horizontal and vertical padding measured in TextUnit, such as sp or em, rather than dp.
 */
package richtext

import androidx.compose.ui.unit.TextUnit

data class TextPaddingValues(
    val horizontal: TextUnit,
    val vertical: TextUnit
)
