package app.material.defaults

import androidx.compose.runtime.Composable

object DividerDefaults {
    val Thickness: Float = androidx.compose.material3.DividerDefaults.Thickness.value

    /**
     * Color of the divider, resolved from the current color scheme.
     */
    @Composable
    fun getColor(): Long {
        // Resolved per call from the current composer, unlike Thickness, which is fixed at init.
        return androidx.compose.material3.DividerDefaults.color.value.toLong()
    }
}
