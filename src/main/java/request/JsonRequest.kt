package request

import app.result.Result2
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.pending.PendingItem
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseCachingRepository
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * One request of a JSON resource whose responses are kept in the offline cache under its url, so
 * a later request can show the cached response before the server answers.
 */
class JsonRequest<T : BaseResponse?>(
    private val resultType: Class<T>,
    url: String,
    method: JsonHttpTask.Method
) : BaseCachingRepository<T>(resultType, url, method) {

    override val pendingItem: PendingItem? = null

    override fun cacheResponse(result: T) {
        if (result != null) {
            getMediator().offlineCacheController.getTableMediator()
                .storeEntry(getUrl(), resultType.name, getMediator().gson.toJson(result))
        }
    }

    override fun getCachedResponse(): T? {
        return getMediator().offlineCacheController.getTableMediator()
            .getEntries(resultType.name)[getUrl()]
            ?.let { getMediator().gson.fromJson(it, resultType) }
    }

    fun toFlow(request: suspend () -> Response<T>): Flow<Result2<T>> = cachedApiCall(request)
}
