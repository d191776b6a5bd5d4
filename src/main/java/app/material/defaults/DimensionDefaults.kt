/*
 * Fixed dp sizes for a minimum height, a maximum width and thin and thick strokes.
 */
package app.material.defaults

import androidx.compose.ui.unit.dp

internal object DimensionDefaults {
    val MinHeight = 56.dp
    val MaxWidth = 280.dp
    private val thinWidth = 1.dp
    private val thickWidth = 2.dp
    private val thinStroke = thinWidth
    private val thickStroke = thickWidth
}
