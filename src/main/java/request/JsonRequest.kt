package request

import app.result.Result2
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.pending.PendingItem
import `in`.lansavik.android.core.network.helper.JsonHttpTaskPolicy
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseCachingRepository
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * One request of a JSON resource whose responses are kept in the offline cache under its url (or
 * the given key), so a later request can show the cached response before the server answers. The
 * policy, when given, decides whether the server is asked as well.
 */
class JsonRequest<T : BaseResponse?>(
    private val resultType: Class<T>,
    url: String,
    method: JsonHttpTask.Method,
    private val key: String = url,
    private val refresh: Boolean = false,
    policy: JsonHttpTaskPolicy? = null
) : BaseCachingRepository<T>(resultType, url, method) {

    init {
        policy?.let { taskPolicy = it }
    }

    override val pendingItem: PendingItem? = null

    override fun isRefresh(): Boolean = refresh

    override fun cacheResponse(result: T) {
        if (result != null) {
            getMediator().offlineCacheController.getTableMediator()
                .storeEntry(key, resultType.name, getMediator().gson.toJson(result))
        }
    }

    override fun getCachedResponse(): T? {
        return getMediator().offlineCacheController.getTableMediator()
            .getEntries(resultType.name)[key]
            ?.let { getMediator().gson.fromJson(it, resultType) }
    }

    fun toFlow(request: suspend () -> Response<T>): Flow<Result2<T>> = cachedApiCall(request)
}
