package app.material.defaults

import d2.h_2

internal object DimensionDefaults {
    val MinHeight = h_2.B(56)
    val MaxWidth = h_2.B(280)
    private val thinWidth = h_2.B(1)
    private val thickWidth = h_2.B(2)
    /**
     * Aliases: thinStroke equals thinWidth (1) and thickStroke equals thickWidth (2).
     */
    private val thinStroke = thinWidth
    private val thickStroke = thickWidth
}
