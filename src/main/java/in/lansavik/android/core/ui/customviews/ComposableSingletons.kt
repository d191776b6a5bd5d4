package `in`.lansavik.android.core.ui.customviews

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    // Empty composable content used by the shimmer view
    @JvmField
    var shimmerLambda: @Composable () -> Unit = {}

    /**
     * Returns whatever shimmerLambda holds when called, so reassigning the field changes later
     * results.
     */
    @JvmName("getLambda-1")
    fun `getLambda-1`(): @Composable () -> Unit = shimmerLambda
}
