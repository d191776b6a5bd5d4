package app.shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/**
 *  Shape with a 50 percent radius on all four corners.
 * */
val DEFAULT = percentShape(percent = 50)

/**
 *  Creates a [RoundedCornerShape] with the same [percent] radius for all four corners.
 * */
fun percentShape(percent: Int) = uniformShape(percentCornerSize(percent))

/**
 * One CornerSize instance is shared by all four corners.
 */
fun uniformShape(corner: CornerSize) = RoundedCornerShape(corner, corner, corner, corner)

/**
 *  Creates a [RoundedCornerShape] with the same [size] for all four corners and using DP for unit.
 * */
fun dpShape(size: Dp) = uniformShape(absoluteCornerSize(size))

/**
 * Any corner not given stays at 0 dp, so it is square. For example, topStart = Dp(8f) rounds only
 * that corner.
 */
fun cornerShape(
        topStart: Dp = Dp(0f),
        topEnd: Dp = Dp(0f),
        bottomEnd: Dp = Dp(0f),
        bottomStart: Dp = Dp(0f)
) = RoundedCornerShape(
        absoluteCornerSize(topStart),
        absoluteCornerSize(topEnd),
        absoluteCornerSize(bottomEnd),
        absoluteCornerSize(bottomStart)
)
