/*
 * Computes how far to shrink or scale a source size toward a destination under FILL or FIT.
 * calculateSampleSize returns a power-of-two sample size; the calculateScale variants return one
 * ratio, in Double or Float.
 */
package app.image

import coil.size.Scale
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.coerceAtLeast

object ScaleUtils {
    @JvmStatic
    fun calculateSampleSize(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Int {
        // Integer division followed by highestOneBit rounds each ratio down to a power of two; for
        // example, 1000/300 = 3 becomes 2.
        val widthInSampleSize: Int = Integer.highestOneBit(srcWidth / dstWidth)
        val heightInSampleSize: Int = Integer.highestOneBit(srcHeight / dstHeight)
        val maxSampleSize: Int = when (scale) {
            // FILL keeps the smaller factor, so both sides stay at least the destination size:
            // 1000x800 toward 300x100 gives min(2, 8) = 2.
            Scale.FILL -> min(widthInSampleSize, heightInSampleSize)
            Scale.FIT -> max(widthInSampleSize, heightInSampleSize)
        }
        // A source smaller than the destination yields 0, raised here to 1.
        return maxSampleSize.coerceAtLeast(1)
    }

    @JvmStatic
    fun calculateScale(srcWidth: Double, srcHeight: Double, dstWidth: Double, dstHeight: Double, scale: Scale): Double {
        val widthPercent = dstWidth / srcWidth
        val heightPercent = dstHeight / srcHeight
        return when (scale) {
            // FILL takes the larger ratio to cover the destination and FIT the smaller to fit
            // inside it: 200x100 into 100x100 gives 1.0 for FILL and 0.5 for FIT.
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }

    @JvmStatic
    fun calculateScaleFromInts(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double {
        val widthPercent = dstWidth.toDouble() / srcWidth
        val heightPercent = dstHeight.toDouble() / srcHeight
        return when (scale) {
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }

    @JvmStatic
    fun calculateScaleFromFloats(srcWidth: Float, srcHeight: Float, dstWidth: Float, dstHeight: Float, scale: Scale): Float {
        val widthPercent = dstWidth / srcWidth
        val heightPercent = dstHeight / srcHeight
        return when (scale) {
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }
}
