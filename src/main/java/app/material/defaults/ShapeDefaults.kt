package app.material.defaults

import androidx.compose.foundation.shape.CornerBasedShape

/** Represents the default values of different sized [a_2]. */
object ShapeDefaults {
    /** [a_2] with extra small size. */
    val ExtraSmall: CornerBasedShape = androidx.compose.material3.ShapeDefaults.ExtraSmall

    /** [a_2] with small size. */
    val Small: CornerBasedShape = androidx.compose.material3.ShapeDefaults.Small

    /** [a_2] with medium size. */
    val Medium: CornerBasedShape = androidx.compose.material3.ShapeDefaults.Medium

    /** [a_2] with large size. */
    val Large: CornerBasedShape = androidx.compose.material3.ShapeDefaults.Large

    /** [a_2] with extra large size. */
    val ExtraLarge: CornerBasedShape = androidx.compose.material3.ShapeDefaults.ExtraLarge
}
