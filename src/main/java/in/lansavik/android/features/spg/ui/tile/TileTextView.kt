/*
 * Renders a tile's name as centered 12sp text of at most two lines. The first character is
 * capitalized under the device's current locale, so "recharge" becomes "Recharge".
 */
package `in`.lansavik.android.features.spg.ui.tile

import android.view.Gravity

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import `in`.lansavik.android.core.models.spg.WidgetItem
import `in`.lansavik.android.core.ui.customviews.CustomText

import androidx.compose.ui.text.capitalize

import androidx.compose.ui.text.intl.Locale

@Composable
internal fun TileTextView(widgetItem: WidgetItem, modifier: Modifier) {
    CustomText(
        modifier = modifier,
        text = widgetItem.tile.name.capitalize(Locale.current),
        fontSize = 12.sp,
        gravity = Gravity.CENTER,
        maxLines = 2,
    )
}
