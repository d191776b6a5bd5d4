package `in`.lansavik.android.core.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Material scaffold with an optional top bar; the content is laid out below the bar.
 */
@Composable
fun VymoScaffold(
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.background,
    topBar: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    Scaffold(modifier = modifier, topBar = topBar, backgroundColor = backgroundColor) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            content()
        }
    }
}
