/*
 * Refreshes the cached document lists for every content category in the background, at most about
 * once per refresh interval. performWorkerOperations loads the shared sync status, or a new one if
 * none exists, and only when the last timestamp is older than the interval does it call
 * cacheCategory for each category. cacheCategory uses fetchContents, which makes up to two GET
 * attempts and parses the JSON. Only non-empty results replace the cache entry and move the
 * timestamp. The syncedStatus field must be set before cacheCategory runs, which
 * performWorkerOperations ensures.
 */
package in.lansavik.android.base.docs;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import app.contentshare.ContentShareUtils;

import cache.DataCache;

import fetch.ApiResult;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.workmanager.VymoWorker;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.SyncedStatus;
import in.lansavik.android.core.models.config.docs.ContentCategory;
import in.lansavik.android.core.models.docs.Contents;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import app.network2.NetworkClient;

import java.util.List;

import app.config.DataController;

public class VymoContentWorker extends VymoWorker {

    private final String logTag = (this.getClass().getSimpleName());

    private SyncedStatus syncedStatus;

    private Context context;

    /**
     * 120 × 60 × 1000 = 7,200,000 ms, that is, two hours.
     */
    private long refreshIntervalMs = 120 * 60 * 1000;


    public VymoContentWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }


    private void cacheCategory(ContentCategory category) {
        Contents contents = fetchContents(category);
        if (contents != null && !Util.isListEmpty(contents.getResults())) {
            // The cache key is the same URL the contents were fetched from, so each category has
            // one entry.
            String cacheKey = BaseUrls.getContentsBaseUrl() + category.getCode();
            // The old entry is removed before the new one is stored; if the put then fails, the
            // entry is left absent.
            DataCache.getInstance().remove(cacheKey);
            try {
                DataCache.getInstance().put(cacheKey, contents);
                // The timestamp moves only after a successful store, so a run where every fetch
                // fails or returns nothing leaves it unchanged.
                syncedStatus.setTimestamp(System.currentTimeMillis());
            } catch (DataCacheException e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, logTag);
            }
        }
    }


    private Contents fetchContents(ContentCategory category) {
        String url = BaseUrls.getContentsBaseUrl() + category.getCode();
        int retryCount = 0;
        String result = null;
        Contents contents = null;
        // The loop makes at most two attempts: the count goes 0 to 1 after the first, and a second
        // runs only if that first one got no data. The log line is written on every attempt,
        // including the first.
        do {
            Log.e(logTag, "retrying: " + url + " retry count: " + retryCount);
            ApiResult apiResult = NetworkClient.get(url);
            if(apiResult instanceof ApiResult.SuccessResult) {
                result = ((ApiResult.SuccessResult) apiResult).getData();
            }
            ++retryCount;
        } while (result == null && retryCount < 2);
        // Parse failures are logged and reported as non-fatal, and null is returned, so
        // cacheCategory skips the category.
        try {
            contents = Gson.getInstance().fromJson(result, Contents.class);

        } catch (Exception e) {
            Log.e(logTag, "exception while parsing results");
            Log.e(logTag, "exception " + e.getMessage());
            Util.recordNonFatalCrash(e.getMessage());
        }
        return contents;
    }


    @Override
    protected void performWorkerOperations() {
        syncedStatus = DataController.getSyncedStatusAlt();
        if (syncedStatus == null) {
            syncedStatus = new SyncedStatus();
        }
        // With a new status the timestamp is presumably 0, so the difference exceeds two hours and
        // the refresh runs.
        if (System.currentTimeMillis() - syncedStatus.getTimestamp() > this.refreshIntervalMs) {
            List<ContentCategory> categories = ContentShareUtils.getDocumentCategories();
            if (!Util.isListEmpty(categories)) {
                for (ContentCategory category : categories) {
                    cacheCategory(category);
                }
            }
        }
    }
}
