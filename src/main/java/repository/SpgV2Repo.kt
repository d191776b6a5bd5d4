package repository

import `in`.lansavik.android.core.models.spg.LinkDetails
import `in`.lansavik.android.core.models.spg.WidgetResponse
import `in`.lansavik.android.features.spg.domain.FetchActionUseCase
import `in`.lansavik.android.features.spg.ui.SpgUiState
import kotlinx.coroutines.flow.Flow
import app.result.Result2

/**
 * Loads SPG tiles and runs their actions on the server.
 */
interface SpgV2Repo {
    suspend fun fetchTile(tileId: String): Flow<Result2<WidgetResponse>>

    suspend fun fetchAction(details: LinkDetails): Flow<Result2<WidgetResponse>>

    /** The screen states that running [details] and the actions it leads to produce, in order. */
    fun nextActionFlow(details: LinkDetails): Flow<SpgUiState> = FetchActionUseCase(this)(details)
}
