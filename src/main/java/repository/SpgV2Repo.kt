package repository

import `in`.lansavik.android.core.models.spg.LinkDetails
import `in`.lansavik.android.core.models.spg.WidgetResponse
import kotlinx.coroutines.flow.Flow
import result.Result

/**
 * Loads SPG tiles and runs their actions on the server.
 */
interface SpgV2Repo {
    suspend fun fetchTile(tileId: String): Flow<Result<WidgetResponse>>

    suspend fun fetchAction(details: LinkDetails): Flow<Result<WidgetResponse>>
}
