/*
 * Immutable tile display data; description and iconUri default to null when omitted.
 */
package `in`.lansavik.android.core.models.spg

data class TileAppearance(
    val tileCode: String,
    val name: String,
    val description: String? = null,
    val color: String,
    val iconUri: String? = null
)
