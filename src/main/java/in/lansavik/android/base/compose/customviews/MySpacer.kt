/*
 * Spacer with a fixed width and height, both defaulting to zero.
 */
package `in`.lansavik.android.base.compose.customviews

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun MySpacer(modifier: Modifier = Modifier, width: Dp = 0.dp, height: Dp = 0.dp) {
    // The fixed sizes come before the caller's modifier, so a later size modifier there cannot
    // enlarge it.
    Spacer(modifier = Modifier.width(width).height(height).then(modifier))
}
