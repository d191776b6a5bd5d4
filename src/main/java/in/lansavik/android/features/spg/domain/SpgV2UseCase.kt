/*
 * Turns the repository's Result2 stream for one tile into TileListState values for display,
 * emitting one state per upstream result in the same order.
 */
package `in`.lansavik.android.features.spg.domain

import `in`.lansavik.android.features.spg.ui.TileListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import repository.SpgV2Repo
import app.result.Result2

class SpgV2UseCase(
    val repo: SpgV2Repo
) {
    /**
     * Every branch below emits exactly one state, and the flow completes when the repository flow
     * completes.
     */
    suspend fun fetchTiles(tileId: String): Flow<TileListState> = flow {
        repo.fetchTile(tileId).collect { response ->
            when (response) {
                // Result2.Empty maps to Idle; TileListState.Empty is kept for a response whose
                // items are missing.
                Result2.Empty -> emit(TileListState.Idle)
                is Result2.Success -> {
                    // A missing response body is treated as a failure
                    response.data?.let { widgetResponse ->
                        if (widgetResponse.data == null) {
                            emit(TileListState.Failed)
                        } else {
                            val items = widgetResponse.data?.items
                            // A null or zero-length items list yields Empty, not Failed.
                            if (items.isNullOrEmpty()) {
                                emit(TileListState.Empty)
                            } else {
                                emit(TileListState.TileSuccess(items))
                            }
                        }
                    } ?: emit(TileListState.Failed)
                }
                Result2.Loading -> emit(TileListState.Loading)
                is Result2.Failed -> emit(TileListState.Failed)
            }
        }
    }

}
