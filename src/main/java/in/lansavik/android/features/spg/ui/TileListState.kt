/*
 * Models the stages of loading a tile list: idle, loading, loaded with tiles, empty, or failed.
 */
package `in`.lansavik.android.features.spg.ui

import `in`.lansavik.android.core.models.spg.WidgetItem

sealed class TileListState {
    data object Idle : TileListState()
    data object Loading : TileListState()
    data class TileSuccess(val tiles: List<WidgetItem>) : TileListState()
    data object Empty : TileListState()
    data object Failed : TileListState()
}
