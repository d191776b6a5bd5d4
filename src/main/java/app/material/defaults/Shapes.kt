package app.material.defaults

import androidx.compose.foundation.shape.CornerBasedShape

/**
 * Five corner shapes, from extra small to extra large.
 *
 * Each one defaults to the matching value of [ShapeDefaults].
 *
 * @property extraSmall [a_2] of extra small size.
 * @property small [a_2] of small size.
 * @property medium [a_2] of medium size.
 * @property large [a_2] of large size.
 * @property extraLarge [a_2] of extra large size.
 */
data class Shapes(
    val extraSmall: CornerBasedShape = ShapeDefaults.ExtraSmall,
    val small: CornerBasedShape = ShapeDefaults.Small,
    val medium: CornerBasedShape = ShapeDefaults.Medium,
    val large: CornerBasedShape = ShapeDefaults.Large,
    val extraLarge: CornerBasedShape = ShapeDefaults.ExtraLarge,
)
