/*
 * Widget payload that pairs its tiles, each a WidgetItem, with one TileAction.
 */
package `in`.lansavik.android.core.models.spg

data class WidgetData(
    val code: String,
    val name : String,
    val description: String,
    val items: List<WidgetItem>,
    val action: TileAction
)
