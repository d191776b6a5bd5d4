/*
 * Hosts a ready-made Android View inside Compose, and emits nothing when the view is null.
 */
package `in`.lansavik.android.base.compose.customviews

import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun AndroidViewToCompose(modifier: Modifier = Modifier, view: View?) {
    view?.let {
        AndroidView(modifier = modifier, factory = {
            view
        })
    }
}
