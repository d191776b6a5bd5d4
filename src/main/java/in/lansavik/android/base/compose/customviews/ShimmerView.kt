/*
 * Hosts Compose content inside an Android ShimmerFrameLayout so the shimmer animation plays over
 * it.
 */
package `in`.lansavik.android.base.compose.customviews

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import com.facebook.shimmer.ShimmerFrameLayout

@Composable
fun ShimmerView(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {}
) {
    // The factory runs when the view is created, so the child ComposeView is set up once here.
    AndroidView(
        factory = { context ->
            ShimmerFrameLayout(context)
                .apply {
                    addView(
                        ComposeView(context).apply {
                            setContent { content() }
                        })
                    // The shimmer starts as soon as the view is built.
                    startShimmer()
                }
        },
        modifier = modifier
    )
}
