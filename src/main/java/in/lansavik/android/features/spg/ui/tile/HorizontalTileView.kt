/*
 * Draws one tile as a compact horizontal chip: a 16dp icon, a 4dp gap and the tile name in a row,
 * over a rounded background in the tile's own color. TileImageView and TileTextView draw the icon
 * and text, and both are given the same WidgetItem.
 */
package `in`.lansavik.android.features.spg.ui.tile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt

import `in`.lansavik.android.core.models.spg.WidgetItem
import `in`.lansavik.android.core.ui.customviews.MySpacer

@Composable
internal fun HorizontalTileView(widgetItem: WidgetItem, modifier: Modifier) {
    val tile = widgetItem.tile
    // An empty string takes the fallback; any other value goes to toColorInt, and one it cannot
    // parse also falls back to transparent.
    val containerColor = if (tile.color.isNotEmpty()) {
        runCatching { Color(tile.color.toColorInt()) }.getOrDefault(Color.Transparent)
    } else {
        Color.Transparent
    }

    // The background is applied before the padding, so the 8dp inset sits inside the colored
    // rounded shape. The caller's modifier, with any click handling it carries, wraps the whole
    // chip.
    val backgroundModifier = modifier
        .background(containerColor, RoundedCornerShape(8.dp))
        .padding(8.dp)

    Row(
        modifier = backgroundModifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TileImageView(
            widgetItem = widgetItem,
            modifier = Modifier.size(16.dp),
        )

        MySpacer(width = 4.dp)

        // The text gets a bare Modifier, so its width comes from its own content.
        TileTextView(widgetItem = widgetItem, modifier = Modifier)
    }
}
