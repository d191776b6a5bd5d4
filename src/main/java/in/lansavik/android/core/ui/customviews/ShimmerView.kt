/*
 * Wraps Compose content in a ShimmerFrameLayout view to overlay a shimmer animation on it. The
 * content is bridged through a ComposeView nested inside that layout.
 */
package `in`.lansavik.android.core.ui.customviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import com.facebook.shimmer.ShimmerFrameLayout

@Composable
fun ShimmerView(modifier: Modifier = Modifier, content : @Composable() () -> Unit = {} ){
    // The factory runs when the view is first created: it builds the layout, adds the ComposeView
    // child and starts the shimmer before returning it.
    AndroidView(
        factory = { context ->
            val shimmerFrameLayout = ShimmerFrameLayout(context)

            val composeView = ComposeView(context).apply {
                setContent {
                    content()
                }
            }
            shimmerFrameLayout.addView(composeView)
            shimmerFrameLayout.startShimmer()
            shimmerFrameLayout

        },
        modifier = modifier
    )
}
