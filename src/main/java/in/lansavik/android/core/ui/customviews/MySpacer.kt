/*
 * Inserts blank space of a given width and height, both zero by default.
 */
package `in`.lansavik.android.core.ui.customviews

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun MySpacer(modifier: Modifier = Modifier, width: Dp = 0.dp, height: Dp = 0.dp) {
    // Width and height sit outside the caller's modifier, so they set the outer constraints that
    // it is measured within.
    Spacer(Modifier.width(width).height(height).then(modifier))
}
