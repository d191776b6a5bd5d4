/*
 * Fetches a model-object response by GET. The request URL is built by DataCache from the response
 * class and base URL. Responses are written through DataCache.store and read back by URL through
 * getModelResponse, and a read also records the cached version and full-extent flag. getUrl
 * appends the refresh parameter only when refreshEnabled is set, and isRefresh reports the same
 * flag.
 */
package app.network.tasks;

import android.util.Log;

import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.mediator.util.BaseUrlEnumConstant;

import cache.DataCache;

import component.AppComponent;

import callbacks.TaskCallback;

/**
 * This class shall be used to fetch the response from cache and also make a call to
 * server for the latest version
 *
 * @param <T> JSON POJO response class
 */
public class CachedModelObjectTask<T extends ModelObjectBaseResponse> extends JsonHttpTask<T> {

    private final String logTag = "GMOT";
    private String version;
    private boolean fullExtent;
    private boolean refreshEnabled;

    public CachedModelObjectTask(Class<T> tClass, TaskCallback<T> callback, JsonHttpTaskPolicy policy, String baseUrl, boolean refreshEnabled) {
        // The URL is derived from the response class together with the base URL, not taken as
        // given.
        super(tClass, callback, DataCache.getInstance().buildUrl(tClass, baseUrl));
        this.refreshEnabled = refreshEnabled;
        setPolicy(policy);
    }

    @Override
    protected void cacheResponse(T response) {
        try {
            // The response is stored with both extra arguments null. Failures are recorded as
            // crashes and logged, and the method returns normally.
            DataCache.getInstance().store(response,null,null);
        } catch (DataCacheException e) {
            services.getUtilProvider().recordCrash(new Exception(e.getMessage()));
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Loads cached object associated with this url
     *
     * @return POJO object of the specified class T
     */
    @Override
    protected T loadCachedResponse() {
        try {
            // The cached object is looked up by the url built in the constructor.
            T cachedObject = (T) DataCache.getInstance().getModelResponse(url);
            if (cachedObject != null) {
                version = cachedObject.getVersion();
                fullExtent = cachedObject.hasFullExtent();
            }
            return cachedObject;
        } catch (DataCacheException e) {
            // On a cache failure, the method logs and returns null, so the task behaves as if
            // nothing were cached.
            Log.e(logTag, e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        // refreshEnabled is fixed in the constructor, so every call on one instance returns the
        // same form of URL.
        if (refreshEnabled) {
            String refreshParam = services.getBaseUrlsProvider().getBaseUrlValue(BaseUrlEnumConstant.refresh_param).toString();
            return super.getUrl()  + refreshParam;
        } else {
            return super.getUrl();
        }
    }

    @Override
    protected PendingItem createPendingItem() {
        // A GET task has no pending item to queue, so it logs and returns null.
        Log.e(logTag, "Illegal callback method called on Http GET Method : handlePostCallFailure");
        return null;
    }

    @Override
    protected boolean isRefresh() {
        return refreshEnabled;
    }


}
