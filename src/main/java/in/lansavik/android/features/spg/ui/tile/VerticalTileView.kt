/*
 * Draws one tile as a vertical card, with a 70dp rounded, colored icon box above the tile name,
 * both centered in a column. The box color comes from the tile's color string, and a theme color
 * from resources is used when that string cannot be parsed.
 */
package `in`.lansavik.android.features.spg.ui.tile

import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt

import `in`.lansavik.android.core.models.spg.TileAppearance
import `in`.lansavik.android.core.models.spg.WidgetItem
import `in`.lansavik.android.core.ui.customviews.MySpacer

import resources.ColorIds

@Composable
internal fun VerticalTileView(widgetItem: WidgetItem, modifier: Modifier) {
    val tile: TileAppearance = widgetItem.tile
    val context = LocalContext.current
    // toColorInt accepts forms such as "#RRGGBB" or "#AARRGGBB". If a bad value throws
    // IllegalArgumentException, it is logged and replaced by COLOR_PRIMARY, resolved through the
    // current context.
    val containerColor = try {
        Color(tile.color.toColorInt())
    } catch (ec: IllegalArgumentException) {
        Log.d("verticalTileView", "Invalid color code provided")
        Color(ContextCompat.getColor(context, ColorIds.COLOR_PRIMARY))
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TileImageView(
            widgetItem,
            modifier = Modifier
                .size(70.dp)
                .background(containerColor, RoundedCornerShape(10.dp))
                .padding(20.dp)
        )

        MySpacer(height = 1.dp)

        TileTextView(widgetItem, modifier = Modifier.padding(2.dp))
    }
}
