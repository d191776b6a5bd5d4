/*
 * Wraps content in a MaterialTheme that copies the current colors but takes primary and
 * primaryVariant from app color resources. It also forces white background and surface with a
 * light palette, so content reading MaterialTheme.colors sees these values.
 */
package `in`.lansavik.android.core.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.getvymo.android.R.color as ThemeColors

@Composable
fun VymoAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors =
            MaterialTheme.colors.copy(
                primary = colorResource(ThemeColors.primary),
                primaryVariant = colorResource(ThemeColors.primaryVariant),
                background = Color.White,
                surface = Color.White,
                isLight = true,
            ),
    ) {
        content()
    }
}
