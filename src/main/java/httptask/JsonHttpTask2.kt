package httptask

import app.result.Result2
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.pending.PendingItem
import `in`.lansavik.android.core.network.helper.JsonHttpTaskPolicy
import `in`.lansavik.android.core.network.retrofit.coroutine.BaseCachingRepository
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * Fetch of one lead's details, keyed by the lead code: the offline cache keeps the response under
 * the key, and the policy decides whether the server is asked as well.
 */
class JsonHttpTask2<T : BaseResponse?>(
    private val target: Class<T>,
    private val key: String,
    private val refresh: Boolean,
    policy: JsonHttpTaskPolicy
) : BaseCachingRepository<T>(target, BaseUrls.getLeadDetailsUrl(key)) {

    init {
        taskPolicy = policy
    }

    override val pendingItem: PendingItem? = null

    override fun isRefresh(): Boolean = refresh

    override fun cacheResponse(result: T) {
        if (result != null) {
            getMediator().offlineCacheController.getTableMediator()
                .storeEntry(key, target.name, getMediator().gson.toJson(result))
        }
    }

    override fun getCachedResponse(): T? {
        return getMediator().offlineCacheController.getTableMediator()
            .getEntries(target.name)[key]
            ?.let { getMediator().gson.fromJson(it, target) }
    }

    fun asFlow(request: suspend () -> Response<T>): Flow<Result2<T>> = cachedApiCall(request)
}
