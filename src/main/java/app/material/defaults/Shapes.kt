package app.material.defaults

import app.shape.a_2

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
    val extraSmall: a_2 = ShapeDefaults.ExtraSmall,
    val small: a_2 = ShapeDefaults.Small,
    val medium: a_2 = ShapeDefaults.Medium,
    val large: a_2 = ShapeDefaults.Large,
    val extraLarge: a_2 = ShapeDefaults.ExtraLarge,
)
