package richtext

import d2.u_2

/**
 * Holds padding as one horizontal and one vertical value.
 */
data class TextPaddingValues(
    val horizontal: u_2,
    val vertical: u_2
)
