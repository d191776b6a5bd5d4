/*
 * Wraps the view-based ChipFiltersView for Compose. Each call builds a LinearLayout, inflates the
 * chip filters into it and hands it to AndroidViewToCompose.
 */
package `in`.lansavik.android.base.compose.customviews

import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.core.ui.customviews.AndroidViewToCompose

@Composable
fun ChipFiltersComposeView(
    modifier: Modifier = Modifier,
    viewModel: ChipFiltersView.ChipFiltersViewModel,
    showNavigation: Boolean = false
) {
    val context = LocalContext.current
    // Full width and content height, so the chips span the Compose slot and grow only as tall as
    // their rows.
    val layout = LinearLayout(context).apply {
        layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
    }
    ChipFiltersView(viewModel, showNavigation).inflateInto(layout)
    AndroidViewToCompose(modifier, layout)
}
