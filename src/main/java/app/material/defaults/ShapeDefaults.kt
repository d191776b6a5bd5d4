package app.material.defaults

import androidx.compose.foundation.shape.CornerBasedShape

/** Represents the default values of different sized [CornerBasedShape]. */
object ShapeDefaults {
    /** [CornerBasedShape] with extra small size. */
    val ExtraSmall: CornerBasedShape = androidx.compose.material3.ShapeDefaults.ExtraSmall

    /** [CornerBasedShape] with small size. */
    val Small: CornerBasedShape = androidx.compose.material3.ShapeDefaults.Small

    /** [CornerBasedShape] with medium size. */
    val Medium: CornerBasedShape = androidx.compose.material3.ShapeDefaults.Medium

    /** [CornerBasedShape] with large size. */
    val Large: CornerBasedShape = androidx.compose.material3.ShapeDefaults.Large

    /** [CornerBasedShape] with extra large size. */
    val ExtraLarge: CornerBasedShape = androidx.compose.material3.ShapeDefaults.ExtraLarge
}
