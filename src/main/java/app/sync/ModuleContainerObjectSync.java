/*
 * Refreshes the module container objects listed at construction. Each URL's cache entry supplies
 * the model class, the UrlInterceptor and the cached version; the server response is parsed into
 * that class and saved only when its version is newer. A URL is removed from pendingUrls when it
 * has no cache entry or is saved. Any URLs still pending at the end make the job throw
 * RetryableSyncException, so a rerun covers only the leftovers.
 */
package app.sync;

import android.util.Log;

import com.google.gson.JsonSyntaxException;

import app.cache2.SyncableCacheItem;
import app.network2.NetworkClient;
import app.offlinecache2.OfflineDataCache;
import app.offlinesync.SyncJob;

import fetch.ApiResult;
import fetch.ApiResult.SuccessResult;

import in.lansavik.android.base.network.cache.impl.sync.RetryableSyncException;
import in.lansavik.android.base.tracking.TrackingManager;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import java.util.ArrayList;
import java.util.List;

public class ModuleContainerObjectSync implements SyncJob {

    private List<String> pendingUrls;

    public ModuleContainerObjectSync(List<String> urls) {
        pendingUrls = new ArrayList<>(urls);
    }

    private void syncModuleContainerObjects(List<String> containerObjectUrls) throws RetryableSyncException {
        if (containerObjectUrls.size() == 0) {
            Log.e("MCOSJ", "No module containerObjects to Sync.");
            return;
        }
        // Iterate a copy, since synced urls are removed from pendingUrls inside the loop
        for (String url : new ArrayList<>(containerObjectUrls)) {
            SyncableCacheItem cacheItem = OfflineDataCache.getInstance().getContainerEntry(url);
            if (cacheItem == null) {
                // A URL with no cache entry cannot be synced, so it is dropped rather than left to
                // fail on every retry.
                pendingUrls.remove(url);
                continue;
            }
            UrlInterceptor urlInterceptor = cacheItem.getUrlInterceptor();
            Class clazz = cacheItem.getClazz();

            Log.e("MCOSJ", "Syncing module containerObject of type : " + clazz.getSimpleName());
            String newUrl = url;
            if (urlInterceptor != null) {
                newUrl = urlInterceptor.getServerUrl(url);
            }
            String oldVersion = cacheItem.getVersion();
            String newVersion;
            if (oldVersion != null)
                newUrl += "&user_version=" + oldVersion;

            String strResult = null;
            ApiResult apiResult = NetworkClient.get(newUrl);
            if (apiResult instanceof SuccessResult) {
                strResult = ((SuccessResult) apiResult).getBody();
            }
            TrackingManager.sendCustomEvent("Sync", "Sync Network Call : MCO Sync", 8, 1.0f);

            // A failed request leaves the URL in pendingUrls, so it counts toward the retry
            // exception.
            if (strResult == null)
                continue;
            try {
                Object obj = Gson.getInstance().fromJson(strResult, clazz);
                if (obj == null)
                    continue;
                newVersion = ((ContainerObject) obj).getVersion();
                // Versions are compared as strings, and a missing version on either side triggers
                // a save. Example: cached "3" and server "4" saves the object and removes the URL,
                // while equal versions save nothing and leave the URL pending.
                if (oldVersion == null || newVersion == null || oldVersion.compareTo(newVersion) < 0) {
                    try {
                        OfflineDataCache.getInstance().saveContainer(url, urlInterceptor, obj);
                        pendingUrls.remove(url);
                    } catch (DataCacheException e) {
                        // A cache write failure also leaves the URL pending.
                        Log.e("MCOSJ", "Exception while caching MCO : " + e.getMessage());
                    }
                }
            } catch (JsonSyntaxException e) {
                Log.e("MCOSJ", "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + strResult);
            } catch (Exception e) {
                Log.e("MCOSJ", "Exception while parsing response for url : " + url + "\n Exception : " + e.getMessage());
            }
        }
        if (!pendingUrls.isEmpty()) {
            throw new RetryableSyncException("Failed to sync few Container objects.");
        }
    }

    @Override
    public void execute() throws RetryableSyncException {
        Log.e("MCOSJ", "Syncing module containerObjects.");
        syncModuleContainerObjects(pendingUrls);
    }
}
