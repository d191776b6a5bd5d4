/*
 * Fetches a JSON response by GET and keeps a cached copy keyed by the resolved URL. The cached
 * object supplies the version and last sync time that getUrl uses to choose between two requests:
 * ask the server for changes since that version, or force a refresh. getUrl takes the version path
 * only after loadCachedResponse has found a cached object, and it sets usedCache, which
 * cacheResponse reads. When the version URL was used and the new response has the same version as
 * the cache, the write is skipped. An optional CachePolicy rewrites the URL and supplies
 * persistence, the served-default flag and the task policy.
 */
package app.network.tasks;

import android.util.Log;

import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.ListResponseWrapper;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.mediator.helper.EnumConstant;
import in.lansavik.android.mediator.util.BaseUrlEnumConstant;

import cache.DataCache;

import component.AppComponent;

import policy.CachePolicy;
import callbacks.TaskCallback;

/**
 * This class shall be used to fetch the response from cache and also make a call to
 * server for the latest version
 *
 * @param <T> JSON POJO response class
 */
public class CachedJsonGetTask<T extends BaseResponse> extends JsonHttpTask<T> {

    /**
     * Set by getUrl to record whether the version request was sent; cacheResponse reads it.
     */
    private boolean usedCache;
    /**
     * Filled from the cached object in loadCachedResponse; while it is null, getUrl always takes
     * the refresh path.
     */
    private String cachedVersion;
    private Long lastSyncTime;
    /**
     * Defaults to true unless a CachePolicy overrides it.
     */
    private boolean persistResponse = true;
    private boolean servedDefault = false;
    private UrlInterceptor urlInterceptor;
    private String resolvedUrl;
    private CachePolicy cachePolicy;
    private boolean noCache;


    public CachedJsonGetTask(Class<T> tClass, TaskCallback<T> callback, String url,CachePolicy cachePolicy, UrlInterceptor urlInterceptor,boolean noCache) {
        // The request URL is resolved by the policy first and then mapped by the interceptor. With
        // both null, the raw url is passed through unchanged.
        super(tClass, callback,urlInterceptor!=null? urlInterceptor.getServerUrl(cachePolicy!=null?cachePolicy.getResolvedUrl(url):url):cachePolicy!=null?cachePolicy.getResolvedUrl(url):url);
        this.urlInterceptor = urlInterceptor;
        forceRefresh = true;
        this.cachePolicy = cachePolicy;
        this.noCache = noCache;
        if(cachePolicy!=null){
            // The cache key is the policy-resolved URL without the interceptor mapping.
            resolvedUrl = cachePolicy.getResolvedUrl(url);
            persistResponse = cachePolicy.isPersistResponse();
            servedDefault = cachePolicy.isServedDefault();
            setPolicy(cachePolicy.getPolicy());
        }else
            resolvedUrl = url;
    }

    /**
     * If cacheResponse is same as the new response,
     * we don't update the cache.
     */
    @Override
    protected void cacheResponse(T response) {
        // usedCache is only true after getUrl saw a non-null cachedVersion, so equals always has a
        // receiver here.
        if (usedCache && cachedVersion.equals(((ContainerObject) response).getVersion())) {
            setSkipCacheUpdate(true);
            return;
        }
        try {
            // A policy can turn off persistence, in which case the response is stored with
            // persistResponse set to false.
            DataCache.getInstance().put(resolvedUrl, urlInterceptor,response,persistResponse);
        } catch (DataCacheException e) {
            // Cache write failures are recorded as crashes and logged, and the method returns
            // normally.
            services.getUtilProvider().recordCrash(new Exception(e.getMessage()));
            Log.e("GCOT", e.getMessage());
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
            T cachedObject = (T) DataCache.getInstance().get(resolvedUrl);
            if (cachedObject != null) {
                cachedVersion = ((ContainerObject) cachedObject).getVersion();
                lastSyncTime = ((ContainerObject) cachedObject).getLastSyncTime();
                ((ContainerObject) cachedObject).setServedDefault(servedDefault);
            }
            // Only when the device is offline does a cached list wrapper get the total count
            // stored for url. A null cached object fails the instanceof test.
            if (cachedObject instanceof ListResponseWrapper && !services.getNetworkUtilProvider().isNetworkConnected()) {
                int total = DataCache.getInstance().getTotalCount(url);
                ((ListResponseWrapper) cachedObject).setCacheResultTotal(total);
            }
            return cachedObject;
        } catch (DataCacheException | NumberFormatException e) {
            Log.e("GCOT", e.getMessage());
        }
        return null;
    }

    @Override
    public String getUrl() {
        long one_second_interval = (long) services.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.one_second);
        long refreshTime = (long) services.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.fifteen_minute);
        //Cache available should be left for atleast 5 seconds.
        if (!noCache && cachedVersion != null && lastSyncTime!=null && (System.currentTimeMillis() - lastSyncTime + one_second_interval * 5) < refreshTime) {
            usedCache = true;
            String versionParam = services.getBaseUrlsProvider().getBaseUrlValue(BaseUrlEnumConstant.version_param).toString();
            // Asks the server relative to the cached version by appending the version parameter
            // followed by that version.
            return super.getUrl() + versionParam + cachedVersion;
        } else {
            usedCache = false;
            String refreshParam = services.getBaseUrlsProvider().getBaseUrlValue(BaseUrlEnumConstant.refresh_param).toString();
            // Without a usable cache, or with noCache set, the refresh parameter is appended
            // instead.
            return super.getUrl() + refreshParam;
        }

    }

    @Override
    protected PendingItem createPendingItem() {
        // A GET task has no pending item to queue, so it logs and returns null.
        Log.e("GCOT", "Illegal callback method called on Http GET Method : handlePostCallFailure");
        return null;
    }

    @Override
    protected boolean isRefresh() {
        // Refresh mode is the same flag that disables the version path in getUrl.
        return noCache;
    }
}
