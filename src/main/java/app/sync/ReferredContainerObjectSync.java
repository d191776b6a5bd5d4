/*
 * Downloads container objects described by PrefetchRequest entries rather than by existing cache
 * entries. Each request supplies the URL, the class, the UrlInterceptor and a code that is sent as
 * the user_version parameter. Each response is parsed into the request's class and saved under the
 * request's original URL. Failures are logged, cache write failures are also reported to Firebase
 * Crashlytics, and execute declares no exception, so this job does not retry what failed.
 */
package app.sync;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;

import app.network2.NetworkClient;
import app.offlinecache2.OfflineDataCache;
import app.offlinesync.PrefetchRequest;
import app.offlinesync.SyncJob;

import fetch.ApiResult;
import fetch.ApiResult.SuccessResult;

import in.lansavik.android.base.tracking.TrackingManager;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import java.util.ArrayList;
import java.util.List;

public class ReferredContainerObjectSync implements SyncJob {

    /**
     * Copy of the constructor list; this class only reads it.
     */
    private List<PrefetchRequest> referredObjects;

    public ReferredContainerObjectSync(List<PrefetchRequest> referredObjects) {
        this.referredObjects = new ArrayList<>(referredObjects);
    }

    private void syncReferredContainerObjects(List<PrefetchRequest> containerObjectUrls) {
        if (containerObjectUrls.size() == 0) {
            Log.e("RCOSJ", "No General ContainerObjects to Sync.");
            return;
        }
        for (PrefetchRequest prefetchRequest : containerObjectUrls) {
            if (prefetchRequest == null)
                continue;
            String url = prefetchRequest.getUrl();
            UrlInterceptor urlInterceptor = prefetchRequest.getUrlInterceptor();
            Class clazz = prefetchRequest.getModelClass();

            Log.e("RCOSJ", "Syncing Referred ContainerObject of type : " + clazz.getName() + " - " + url);
            String newUrl = url;
            if (urlInterceptor != null) {
                newUrl = urlInterceptor.getServerUrl(url);
            }
            String code = prefetchRequest.getCode();
            // The request's code, not a cached version, is sent as user_version; it is appended
            // with "&", so the server URL must already have a query string.
            if (code != null)
                newUrl += "&user_version=" + code;

            String strResult = null;
            ApiResult apiResult = NetworkClient.get(newUrl);
            if (apiResult instanceof SuccessResult) {
                strResult = ((SuccessResult) apiResult).getBody();
            }
            TrackingManager.sendCustomEvent("Sync", "Sync Network Call : RCO Sync", 8, 1.0f);

            // A failed request is skipped with no retry.
            if (strResult == null)
                continue;
            try {
                Object obj = Gson.getInstance().fromJson(strResult, clazz);
                try {
                    // Saved under url rather than newUrl, so the cache key does not depend on the
                    // interceptor's server URL.
                    OfflineDataCache.getInstance().saveContainer(url, urlInterceptor, obj);
                } catch (DataCacheException e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage()));
                    Log.e("RCOSJ", e.getMessage());
                }
            } catch (JsonSyntaxException e) {
                Log.e("RCOSJ", "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + strResult);
            } catch (Exception e) {
                Log.e("RCOSJ", "Exception while parsing response for url : " + url + "\n Exception : " + e.getMessage());
            }
        }
    }

    @Override
    public void execute() {
        Log.e("RCOSJ", "Syncing general containerObjects.");
        syncReferredContainerObjects(referredObjects);
    }
}
