/*
 * Factory functions that return the internal corner-size classes as the public CornerSize
 * interface.
 */
package app.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Always reports zero pixels, whatever the shape size or density.
 */
private val ZERO = object : CornerSize {
    override fun toPx(shapeSize: Size, density: Density) = 0.0f
    override fun toString(): String = "ZeroCornerSize"
}

fun percentCornerSize(percent: Int): CornerSize = PercentCornerSize(percent.toFloat())

fun absoluteCornerSize(size: Dp): CornerSize = AbsoluteCornerSize(size)
