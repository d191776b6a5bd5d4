/*
 * Wraps composable content in a light Material theme with app resource colors for primary and
 * primary variant and white surface and background.
 */
package `in`.lansavik.android.base.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.getvymo.android.R

@Composable
internal fun VymoAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        MaterialTheme.colors.copy(
            primary = colorResource(id = R.color.vymo_color_primary),
            primaryVariant = colorResource(id = R.color.status_bar),
            surface = Color.White,
            background = Color.White,
            isLight = true
        )) {
        content()
    }
}
