package app.material.defaults

import androidx.compose.foundation.shape.CornerBasedShape

/**
 * Five corner shapes, from extra small to extra large.
 *
 * Each one defaults to the matching value of [ShapeDefaults].
 *
 * @property extraSmall [CornerBasedShape] of extra small size.
 * @property small [CornerBasedShape] of small size.
 * @property medium [CornerBasedShape] of medium size.
 * @property large [CornerBasedShape] of large size.
 * @property extraLarge [CornerBasedShape] of extra large size.
 */
data class Shapes(
    val extraSmall: CornerBasedShape = ShapeDefaults.ExtraSmall,
    val small: CornerBasedShape = ShapeDefaults.Small,
    val medium: CornerBasedShape = ShapeDefaults.Medium,
    val large: CornerBasedShape = ShapeDefaults.Large,
    val extraLarge: CornerBasedShape = ShapeDefaults.ExtraLarge,
)
