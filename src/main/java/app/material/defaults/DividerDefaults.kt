package app.material.defaults

import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

object DividerDefaults {
    val Thickness: Float = f0.c_2.a.b()

    /**
     * Color of the divider, resolved from the current color scheme.
     */
    @Composable
    fun getColor(): Long {
        // Resolved per call from the current composer, unlike Thickness, which is fixed at init.
        return ColorSchemeKt.f(f0.c_2.a.a(), currentComposer, 6)
    }
}
