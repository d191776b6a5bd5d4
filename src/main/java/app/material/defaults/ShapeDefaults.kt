package app.material.defaults

import app.shape.a_2

/** Represents the default values of different sized [a_2]. */
object ShapeDefaults {
    /** [a_2] with extra small size. */
    val ExtraSmall: a_2 = f0.k_2.a.b()

    /** [a_2] with small size. */
    val Small: a_2 = f0.k_2.a.e()

    /** [a_2] with medium size. */
    val Medium: a_2 = f0.k_2.a.d()

    /** [a_2] with large size. */
    val Large: a_2 = f0.k_2.a.c()

    /** [a_2] with extra large size. */
    val ExtraLarge: a_2 = f0.k_2.a.a()
}
