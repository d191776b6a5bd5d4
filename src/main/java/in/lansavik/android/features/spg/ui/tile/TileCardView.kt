/*
 * Picks a tile layout from the TileViewType and draws the WidgetItem with it. Before that, it
 * wraps the caller's modifier with a click handler and 8dp padding, which every layout shares. Any
 * other type value draws nothing.
 */
package `in`.lansavik.android.features.spg.ui.tile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import `in`.lansavik.android.core.models.spg.WidgetItem
import `in`.lansavik.android.core.ui.util.clickableOnce
import `in`.lansavik.android.features.spg.model.TileViewType

@Composable
fun TileCardView(
    widgetItem: WidgetItem,
    type: TileViewType = TileViewType.VERTICAL_CARD,
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 24.dp,
    verticalSpacing: Dp = 16.dp,
    onClick: (WidgetItem) -> Unit = {},
) {
    // Click handling comes before the padding, so the 8dp padding also counts as part of the touch
    // target. The callback receives the same widgetItem that was drawn.
    val contentModifier = modifier.clickableOnce { onClick(widgetItem) }.padding(8.dp)

    when (type) {
        TileViewType.IMAGE_VIEW -> {
            TileImageView(
                widgetItem = widgetItem,
                modifier = contentModifier,
            )
        }

        TileViewType.TEXT_VIEW -> {
            TileTextView(widgetItem = widgetItem, modifier = contentModifier)
        }

        TileViewType.VERTICAL_CARD -> {
            VerticalTileView(widgetItem = widgetItem, modifier = contentModifier)
        }

        TileViewType.HORIZONTAL_CARD -> {
            HorizontalTileView(widgetItem = widgetItem, modifier = contentModifier)
        }

        else -> { }
    }
}
