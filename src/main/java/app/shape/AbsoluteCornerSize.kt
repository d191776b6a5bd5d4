/*
 * Corner size fixed in density-independent pixels, converted with the given density while ignoring
 * the shape size.
 */
package app.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class AbsoluteCornerSize(private val size: Dp) : CornerSize {

    /**
     * For example, 8.dp at density 2 gives 16px for any shape.
     */
    override fun toPx(shapeSize: Size, density: Density): Float = with(density) {
        size.toPx()
    }

    /**
     * Compares size only, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbsoluteCornerSize) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String = "CornerSize(size = ${size.value}.dp)"
}
