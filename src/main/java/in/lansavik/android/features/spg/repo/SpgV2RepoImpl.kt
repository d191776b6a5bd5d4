/*
 * Implements SpgV2Repo over SpgV2ApiService: each fetch returns a cold flow that emits Loading,
 * then the call's outcome. Tiles forward every JsonRequest.toFlow emission, while actions wrap one
 * service call in the inherited safeApiCall.
 */
package `in`.lansavik.android.features.spg.repo

import `in`.lansavik.android.core.models.spg.LinkDetails
import `in`.lansavik.android.core.models.spg.RequestBody
import `in`.lansavik.android.core.models.spg.WidgetResponse
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseRepository
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import `in`.lansavik.android.features.spg.service.SpgV2ApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import request.JsonRequest
import repository.SpgV2Repo
import app.result.Result2

class SpgV2RepoImpl(
    val spgV2ApiService: SpgV2ApiService
) : SpgV2Repo, BaseRepository() {

    override suspend fun fetchTile(tileId: String): Flow<Result2<WidgetResponse>> {
        return flow {
            // Loading goes out before any request starts, so collectors always see it first.
            emit(Result2.Loading)
            emitAll(
                JsonRequest(
                    WidgetResponse::class.java, tileId, JsonHttpTask.Method.GET
                ).toFlow {
                    spgV2ApiService.getTileList(tileId)
                })
        }
    }

    override suspend fun fetchAction(details: LinkDetails): Flow<Result2<WidgetResponse>> {
        return flow {
            emit(Result2.Loading)
            emit(safeApiCall {
                val href = details.href
                // A null body is replaced with an empty RequestBody on the caller's own
                // LinkDetails, so the change persists after this call.
                if (details.body == null) {
                    details.body = RequestBody(hashMapOf())
                }
                spgV2ApiService.getTileAction(href, details.body!!)
            })
        }
    }


}
