package app.material.defaults

import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import q.q0_2
import y0.n1_2
import y0.v2_2

object ProgressIndicatorDefaults {
    /**
     * Default stroke width for the circular indicator.
     */
    val circularStrokeWidth: Float = f0.a_2.a.b()

    private val linearStrokeCap: Int = v2_2.a.a()

    /**
     * Same cap as linearStrokeCap. circularStrokeCap uses a different value.
     */
    private val trackStrokeCap: Int = v2_2.a.a()

    /**
     * Default stroke cap for the circular indicator.
     */
    val circularStrokeCap: Int = v2_2.a.c()

    // Spring spec built from (1, 50, 0.001).
    private val progressSpec: q0_2<Float> =
        q0_2(1.0f, 50.0f, 0.001f)

    /**
     * Default color for the circular indicator, resolved from the current color scheme.
     */
    val circularColor: Long
        /**
         * The getter runs on every read, so the color follows the current scheme. Widths and caps
         * are fixed at init.
         */
        @Composable
        get() = ColorSchemeKt.f(f0.a_2.a.a(), currentComposer, 6)

    /**
     * Default track color for the circular indicator.
     */
    val circularTrackColor: Long
        /**
         * A constant rather than a value from the color scheme, unlike circularColor.
         */
        @Composable
        get() = n1_2.b.e()
}
