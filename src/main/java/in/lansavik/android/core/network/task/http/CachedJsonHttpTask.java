/*
 * Caches JSON responses for this task in the shared DataCache, keyed by the request URL, and reads
 * them back by the same URL. Failures on write are recorded as a crash, logged and tracked as a
 * DATA_CACHE_EXCEPTION network event. Failures on read are logged and tracked without a crash
 * record. Neither direction rethrows, and the task offers no pending item.
 */
package in.lansavik.android.core.network.task.http;

import android.util.Log;

import cache.DataCache;

import app.instrumentation2.NetworkEventTracker;

import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.http.enums.NetworkEventProperties;

import callbacks.TaskCallback;

public class CachedJsonHttpTask<T extends BaseResponse> extends
        JsonHttpTask<T> {


    @Override
    protected PendingItem createPendingItem() {
        // Returning null means no pending item is built for this task, unlike the offline write
        // task.
        return null;
    }

    public CachedJsonHttpTask(Class<T> type,
            TaskCallback<T> callback, Method method, String url,
            String suffix) {
        super(type, callback, method, url, suffix);
    }

    public CachedJsonHttpTask(Class<T> type,
            TaskCallback<T> callback, String url) {
        super(type, callback, url);
    }


    public CachedJsonHttpTask(Class<T> type,
            TaskCallback<T> callback, String url,
            JsonHttpTaskPolicy policy) {
        this(type, callback, url);
        // The policy is applied after the three-argument constructor has set up the task.
        setPolicy(policy);
    }


    @Override
    protected void cacheResponse(T data) {
        // A null response is skipped, so an earlier cached entry for the URL stays as it was.
        if (data == null)
            return;
        try {
            DataCache.getInstance().put(url, data);
        } catch (DataCacheException e) {
            // The error is only reported here and not rethrown, so a failed cache write does not
            // fail the request.
            services.getUtilProvider().recordCrash(new Exception(e.getMessage()));
            Log.e("DJHT", e.getMessage());
            NetworkEventProperties exceptionCache =
                    NetworkEventProperties.DATA_CACHE_EXCEPTION;
            NetworkEventTracker.logNetworkEvent(exceptionCache.name(),
                    exceptionCache.getDescription() +
                            ", " + e.getMessage());
        }
    }

    @Override
    protected T loadCachedResponse() {
        try {
            // The cast is unchecked because of erasure, so an entry of another type under this URL
            // fails only where the caller uses it as T.
            return (T) DataCache.getInstance().get(
                    url);
        } catch (DataCacheException e) {
            Log.e("DJHT", e.getMessage());
            NetworkEventProperties exceptionCache =
                    NetworkEventProperties.DATA_CACHE_EXCEPTION;
            NetworkEventTracker.logNetworkEvent(exceptionCache.name(),
                    exceptionCache.getDescription() +
                            ", " + e.getMessage());
        }
        // A read failure and an empty cache look the same to the caller: both give null.
        return null;
    }

}
