/*
 * Corner size given as a percentage of the shape's smaller side, checked when it is constructed.
 */
package app.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density

internal class PercentCornerSize(private val percent: Float) : CornerSize {

    init {
        // Values outside the range, such as 150, throw IllegalArgumentException here.
        require(percent in 0f..100f) { "The percent should be in the range of [0, 100]" }
    }

    /**
     * For example, 50 percent of a 200x100 shape gives 100 * 0.5 = 50px.
     */
    override fun toPx(shapeSize: Size, density: Density): Float =
        shapeSize.minDimension * (percent / 100f)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentCornerSize) return false

        if (percent != other.percent) return false

        return true
    }

    override fun hashCode(): Int {
        return percent.hashCode()
    }

    override fun toString(): String = "CornerSize(size = $percent%)"
}
