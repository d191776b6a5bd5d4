/*
 * Exposes one empty composable lambda through a mutable JVM field and through a getter with an
 * explicit JVM name.
 */
package `in`.lansavik.android.base.compose.customviews

import androidx.compose.runtime.Composable

object ComposableSingletons {
  internal object ShimmerViewKt {
    // Shared composable content that draws nothing
    @JvmField
    var `lambda-1`: @Composable () -> Unit = {}

      @JvmName(name = "getLambda-1")
      fun `getLambda-1`(): @Composable () -> Unit {
        return `lambda-1`;
      }
  }

}
