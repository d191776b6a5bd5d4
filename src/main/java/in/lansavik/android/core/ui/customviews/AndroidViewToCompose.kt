/*
 * Embeds a given Android View in a Compose layout.
 */
package `in`.lansavik.android.core.ui.customviews

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun AndroidViewToCompose(modifier: Modifier = Modifier, view: View?) {
    // A null view emits nothing, so the modifier then has no effect.
    view?.let { androidView ->
        AndroidView(factory = { androidView }, modifier = modifier)
    }
}
