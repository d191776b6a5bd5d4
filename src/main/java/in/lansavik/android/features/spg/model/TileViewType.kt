/*
 * Enumerates four fixed tile view kinds, one constant per kind.
 */
package `in`.lansavik.android.features.spg.model

enum class TileViewType {
    IMAGE_VIEW,
    TEXT_VIEW,
    VERTICAL_CARD,
    HORIZONTAL_CARD,
}
