/*
 * Couples one tile's appearance with a mutable, string-keyed map of its links.
 */
package `in`.lansavik.android.core.models.spg

data class WidgetItem(
    val tile : TileAppearance,
    val links : MutableMap<String, LinkDetails>
)
