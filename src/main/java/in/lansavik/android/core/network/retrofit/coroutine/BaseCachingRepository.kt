/*
 * Serves a typed response as a Flow that may emit a cached copy first and then the server result,
 * depending on the task policy and the HTTP method. cachedApiCall runs loadCachedData, then
 * fetchFromServer, then handleResponse. The first sets hasCachedData and cachedResponse. The
 * second reads hasCachedData to decide whether to skip the request, and it records
 * dataFetchDuration. The third uses these flags to choose what to emit and reports them to the
 * mediator's change listener. The flags are instance fields, so they persist across calls on the
 * same object.
 */
package `in`.lansavik.android.core.network.retrofit.coroutine

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.result.Result2
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.pending.PendingItem
import `in`.lansavik.android.core.network.helper.JsonHttpTaskPolicy
import `in`.lansavik.android.core.network.task.http.JsonHttpTask.Method
import java.net.MalformedURLException
import java.net.URL
import retrofit2.Response

abstract class BaseCachingRepository<T : BaseResponse?> : BaseRepository {
    private var requestStartTime: Long = 0

    /**
     * Whether cached data is available in the response.
     */
    private var hasCachedData = false

    /**
     * Whether a cached response was returned.
     */
    private var cachedResponse = false

    /**
     * Whether response is received from server.
     */
    private var responseReceived = false

    /**
     * Cache load ratio (optional, used for analytics)
     */
    private var cacheLoadRatio = 0.0f

    /**
     * HTTP Data fetch duration (optional, used for analytics)
     */
    private var dataFetchDuration: Long = 0

    /**
     * Is server response cached.
     *
     * @return `true` if served from cache.
     */
    private var isCacheServed = false
    /**
     * This is the nullable backing field for taskPolicy. Only the two-argument constructor sets it
     * at once; otherwise the getter fills in the default on first read.
     */
    private var httpTaskPolicy: JsonHttpTaskPolicy? = null
    private var resultType: Class<T>? = null
    protected lateinit var mUrlString: String
    protected lateinit var mMethod: Method

    /**
     * This is the delegation target for the public constructors and assigns nothing itself. The
     * lateinit fields are set by the three-argument constructor.
     */
    private constructor()
    constructor(resultType: Class<T>,  urlString: String) : this(resultType, urlString, Method.GET) {
        httpTaskPolicy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER
    }

    constructor(resultType: Class<T>, urlString: String, method: Method) : this() {
        this.resultType = resultType
        this.mUrlString = urlString
        this.mMethod = method
        hasCachedData = false
    }

    // Falls back to SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER when no policy was set
    protected var taskPolicy: JsonHttpTaskPolicy
        get() {
            if (httpTaskPolicy == null) {
                httpTaskPolicy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER
            }
            return httpTaskPolicy!!
        }
        set(jsonHttpTaskPolicy) {
            httpTaskPolicy = jsonHttpTaskPolicy
        }

    /**
     * This value is copied onto each successful server body through setRefresh in handleResponse.
     * Subclasses override it to mark the result as a refresh.
     */
    protected open fun isRefresh(): Boolean {
        return false
    }

    /**
     * handleResponse builds the reported URL from mUrlString directly, so overriding this does not
     * change what the change listener receives.
     */
    open fun getUrl(): String {
        return mUrlString
    }

    private val isCacheOnlyPolicy: Boolean
        get() {
            // This is true for every policy except the three
            // SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER variants. For example,
            // SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER gives true, so once a cached
            // copy is found, fetchFromServer skips the request.
            return taskPolicy != JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER && taskPolicy != JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_NO_FAILURE && taskPolicy != JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_SKIP_SYNC
        }

    protected abstract val pendingItem: PendingItem?
    protected open suspend fun handleResponse(result: Result2<T>?, collector: FlowCollector<Result2<T>>) {
        // A null result means fetchFromServer skipped the request, so nothing new is emitted and
        // responseReceived is reported as false.
        if (result == null) {
            if (mMethod == Method.POST) {
                pendingItem // value unused, read for the subclass's side effect
            }
            responseReceived = false
        } else if (result is Result2.Success) {
            responseReceived = true
            if (result.data != null) {
                (result.data as BaseResponse?)?.setRefresh(isRefresh())
            }
            // If a cached copy was already emitted, the server result is emitted as a second item
            // unless isCacheServed is set. Without a cached copy, it is the only item.
            if (hasCachedData) {
                if (!isCacheServed) {
                    collector.emit(result)
                } else {
                    Log.d(TAG, "Response is served from cached, do nothing.")
                }
            } else {
                collector.emit(result)
            }
        } else if (result is Result2.Failed) { // Failed
            if (mMethod == Method.POST) {
                pendingItem // value unused, read for the subclass's side effect
            }
            // A failure is withheld only when a cached copy was emitted and the policy is
            // SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_NO_FAILURE. With that policy and no cached
            // copy, the collector still receives the failure.
            if (!hasCachedData || taskPolicy != JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_NO_FAILURE) {
                collector.emit(result)
            }
        }
        // This runs for every outcome, including a skipped request. The listener receives only the
        // URL's path, together with the flags and timing gathered earlier in this run.
        try {
            val url = URL(mUrlString)
            getMediator().listItemChangeListener.onStateChanged(
                url.path, cachedResponse, responseReceived, cacheLoadRatio, dataFetchDuration
            )
        } catch (e: MalformedURLException) {
            // A malformed URL is recorded and logged but does not fail the flow.
            getMediator().utilProvider.recordCrash(e)
            Log.d(TAG, "invalid url exception " + e.message)
        }
    }

    /**
     * This is called only with successful server bodies, so a failed request does not overwrite
     * what was cached before.
     */
    protected abstract fun cacheResponse(result: T)
    /**
     * A null return means there is no cached copy, so loadCachedData emits nothing and sets no
     * flags.
     */
    protected abstract fun getCachedResponse(): T?
    protected open suspend fun loadCachedData(collector: FlowCollector<Result2<T>>) {
        requestStartTime = System.currentTimeMillis()

        // Cache read certain policies
        if (taskPolicy == JsonHttpTaskPolicy.SERVE_FROM_SERVER_ONLY) {
            Log.e(TAG, "returing since we want the data from server only")
            return
        }

        // Always fetch from cache for ONLY GET calls
        if (mMethod != Method.GET) {
            Log.d(TAG, "Not a GET method, will not check for cached version.")
            return
        }
        // This policy reads the cache only while the device is offline; when online, only the
        // server is used.
        if (getMediator().networkUtilProvider.isNetworkConnected() && taskPolicy == JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER) {
            Log.d(
                TAG,
                "The selected HTTP Task policy will show cached data only if the device is offline. Hence, will not check for cached version."
            )
            return
        }
        val response = getCachedResponse()
        if (response != null) {
            // The flags are set before emitting so that fetchFromServer and handleResponse see the
            // cache hit. setCachedResponse marks the copy so collectors can tell it apart from the
            // server result.
            hasCachedData = true
            cachedResponse = true
            response.setCachedResponse(true)
            collector.emit(Result2.Success(response))
        }
    }

    protected open suspend fun fetchFromServer(request: suspend () -> Response<T>): Result2<T>? {
        // if the cached data is present then skip the api call for select policies
        if (hasCachedData && isCacheOnlyPolicy) {
            // Returning null tells handleResponse that no request was made.
            return null
        }
        // elapsedRealtime is monotonic, so the measured duration is unaffected by wall-clock
        // changes. It covers only safeApiCall.
        val i = SystemClock.elapsedRealtime()
        val dataState: Result2<T> = safeApiCall(apiCall = { request() })
        dataFetchDuration = SystemClock.elapsedRealtime() - i
        if (dataState is Result2.Success) {
            cacheResponse(dataState.data)
        } else if (dataState is Result2.Failed) {
            // failures are returned unchanged
        }
        return dataState
    }

    /**
     * This builds a cold flow, so each collection reruns the whole sequence against the instance's
     * shared flags. flowOn moves the cache read, the request and the handling onto
     * getDispatcher(). The catch placed after it turns any upstream throwable into one error item
     * through toErrorResult, and cancellable adds a cancellation check on each emission.
     */
    open fun cachedApiCall(request: suspend () -> Response<T>): Flow<Result2<T>> {
        return flow<Result2<T>> {
            // cached data first, then the server response
            loadCachedData(this)
            val result = fetchFromServer(request)
            handleResponse(result, this)
        }.flowOn(getDispatcher()).catch { throwable ->
            emit(toErrorResult(throwable))
        }.cancellable()
    }

    companion object {
        private val TAG = BaseCachingRepository::class.java.simpleName
    }
}
