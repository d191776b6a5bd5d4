/*
 * Refreshes cached container objects. For each URL given at construction, it reads the cache
 * entry, rebuilds the server URL through the entry's UrlInterceptor, and appends the cached
 * version. It then downloads the body, parses it into the entry's class and saves it back under
 * the original URL. Failures are logged per URL and do not stop the loop, and execute declares no
 * exception, so this job does not retry a failed URL.
 */
package app.sync;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;

import app.cache2.SyncableCacheItem;
import app.network2.NetworkClient;
import app.offlinecache2.OfflineDataCache;
import app.offlinesync.SyncJob;

import fetch.ApiResult;
import fetch.ApiResult.SuccessResult;

import in.lansavik.android.base.tracking.TrackingManager;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import java.util.ArrayList;
import java.util.List;

public class ContainerObjectSync implements SyncJob {

    /**
     * Copied from the constructor argument so that later changes to the caller's list do not
     * affect the job; this class never removes from it.
     */
    private List<String> pendingUrls;

    public ContainerObjectSync(List<String> urls) {
        pendingUrls = new ArrayList<>(urls);
    }

    /**
     * Returns false only for an empty list and true otherwise, even if every URL failed; execute
     * ignores the value.
     */
    private boolean syncContainerObjects(List<String> containerObjectUrls) {
        if (containerObjectUrls.size() == 0) {
            Log.e("COSJ", "No General ContainerObjects to Sync.");
            return false;
        }
        for (String url : containerObjectUrls) {
            SyncableCacheItem cacheItem = OfflineDataCache.getInstance().getContainerEntry(url);
            // URLs with no container entry in the cache are skipped, because the class,
            // interceptor and version all come from that entry.
            if (cacheItem == null)
                continue;
            UrlInterceptor urlInterceptor = cacheItem.getUrlInterceptor();
            Class clazz = cacheItem.getClazz();

            Log.e("COSJ", "Syncing ContainerObject of type : " + clazz.getSimpleName());
            String newUrl = url;
            if (urlInterceptor != null) {
                newUrl = urlInterceptor.getServerUrl(url);
            }
            String version = cacheItem.getVersion();
            if (version != null)
                newUrl += "&user_version=" + version;

            String strResult = null;
            ApiResult apiResult = NetworkClient.get(newUrl);
            if (apiResult instanceof SuccessResult) {
                strResult = ((SuccessResult) apiResult).getBody();
            }
            TrackingManager.sendCustomEvent("Sync", "Sync Network Call : CO Sync", 8, 1.0f);

            if (strResult == null)
                continue;
            try {
                Object obj = Gson.getInstance().fromJson(strResult, clazz);
                try {
                    // Saved under the same local url the entry was read from, not under newUrl.
                    OfflineDataCache.getInstance().saveContainer(url, urlInterceptor, obj);
                } catch (DataCacheException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
                    Log.e("COSJ", e.getMessage());
                }
            } catch (JsonSyntaxException e) {
                Log.e("COSJ", "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + strResult);
            } catch (Exception e) {
                Log.e("COSJ", "Exception while parsing response for url : " + url + "\n Exception : " + e.getMessage());
            }
        }
        return true;
    }

    @Override
    public void execute() {
        Log.e("COSJ", "Syncing general containerObjects.");
        syncContainerObjects(pendingUrls);
    }
}
