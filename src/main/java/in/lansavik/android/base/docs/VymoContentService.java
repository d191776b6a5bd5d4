/*
 * Refreshes cached document contents for each configured content category, at most once per
 * refresh interval. Each intent reads the sync status from the session. It returns early if the
 * last sync is recent or no categories exist. Otherwise it fetches each category's contents over
 * the network and replaces that category's cache entry, keyed by the category URL. The
 * syncedStatus field is set in onHandleIntent and then updated by cacheCategoryContents after each
 * cache write that succeeds, so onHandleIntent must run first.
 */
package in.lansavik.android.base.docs;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import session.AppSession;

import in.lansavik.android.base.common.ApiResult;
import in.lansavik.android.core.models.common.SyncedStatus;
import in.lansavik.android.core.models.config.docs.ContentCategory;
import in.lansavik.android.core.models.docs.Contents;
import in.lansavik.android.base.network.ApiClient;
import in.lansavik.android.base.network.cache.api.DataCacheException;
import in.lansavik.android.base.network.cache.api.DataCacheManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;

import java.util.List;

import json.JsonHelper;

import in.lansavik.android.core.models.config.docs.ContentConfig;

public class VymoContentService extends IntentService {

    private final String logTag;
    private SyncedStatus syncedStatus;
    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private long refreshIntervalMillis;

    public VymoContentService() {
        super("VymoContentService");
        logTag = getClass().getSimpleName();
        refreshIntervalMillis = 2 * 60 * 60 * 1000;
    }

    private void cacheCategoryContents(ContentCategory contentCategory) {
        Contents categoryContents = fetchCategoryContents(contentCategory);
        // A failed fetch or an empty result list leaves the existing cache entry as it is.
        if (null == categoryContents || Util.isListEmpty(categoryContents.getResults())) return;
        String contentCategoryUrl = BaseUrls.getContentsBaseUrl() + contentCategory.getCode();
        // The old entry is removed before the new one is written, and the timestamp advances only
        // when the write succeeds.
        DataCacheManager.getInstance().removeGenericObject(contentCategoryUrl);
        try {
            DataCacheManager.getInstance().cacheGenericObject(contentCategoryUrl, categoryContents);
            syncedStatus.setTimestamp(System.currentTimeMillis());
        } catch (DataCacheException e) {
            e.printStackTrace();
        }
    }

    private Contents fetchCategoryContents(ContentCategory contentCategory) {
        String contentCategoryUrl = BaseUrls.getContentsBaseUrl() + contentCategory.getCode();
        Contents contents = null;
        int tries = 0;
        String responseBody = null;
        // At most two requests are made, and the loop stops as soon as one returns a Success body.
        // The log line also prints before the first attempt, with count 0.
        do {
            Log.e(logTag, "retrying: " + contentCategoryUrl + " retry count: " + tries);
            ApiResult response = ApiClient.get(getApplicationContext(), contentCategoryUrl);
            if (response instanceof ApiResult.Success) {
                responseBody = ((ApiResult.Success) response).getBody();
            }
            tries++;
        } while (null == responseBody && tries < 2);
        try {
            // Parse exceptions are logged and reported as non-fatal crashes, and the method then
            // returns null.
            contents = JsonHelper.getGson().fromJson(responseBody, Contents.class);
        } catch (Exception e) {
            Log.e(logTag, "exception while parsing results");
            Log.e(logTag, "exception " + e.getMessage());
            Util.recordNonFatalCrash(e.getMessage());
        }
        return contents;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncedStatus = AppSession.getContentSyncedStatus();
        if (null == syncedStatus) {
            syncedStatus = new SyncedStatus();
        }
        // Example: a sync one hour ago gives a difference of 3,600,000, which is not above
        // 7,200,000, so nothing is fetched.
        if (System.currentTimeMillis() -
                syncedStatus.getTimestamp() <= refreshIntervalMillis) return;
        List<ContentCategory> contentCategories = ContentConfig.getContentCategories();
        if (Util.isListEmpty(contentCategories)) return;
        for (ContentCategory contentCategory : contentCategories) {
            cacheCategoryContents(contentCategory);
        }
    }
}
