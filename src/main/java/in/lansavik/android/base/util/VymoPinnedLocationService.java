/*
 * Background job that fetches pinned locations from the server and stores them in the generic data
 * cache. With a start_state extra, it fetches the module pinned locations for that state changed
 * since a last sync time, falling back to the cached copy's timestamp when none is given. Without
 * that extra, it fetches the user's pinned locations. On both paths a non-success result is logged
 * and nothing is cached, as is a response with an authentication or error field set. Work runs on
 * the JobIntentService background thread and is queued through enqueueWork.
 */
package in.lansavik.android.base.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import json.JsonHelper;

import in.lansavik.android.base.common.ApiResult;
import in.lansavik.android.core.models.location.PinnedLocations;
import in.lansavik.android.base.network.ApiClient;
import in.lansavik.android.base.network.cache.api.DataCacheException;
import in.lansavik.android.base.network.cache.api.DataCacheManager;

public class VymoPinnedLocationService extends JobIntentService {

    final private String TAG = this.getClass().getSimpleName();

    /**
     * JobIntentService needs the same job id on every enqueue for this class.
     */
    private static final int JOB_ID = 574;

    public static final String START_STATE = "start_state";
    public static final String LAST_SYNC_TIME = "last_sync_time";

    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, VymoPinnedLocationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if(intent.hasExtra(START_STATE)) {
            String startState = intent.getStringExtra(START_STATE);
            // A missing extra gives 0, which triggers the cache lookup below.
            long lastSyncTime = intent.getLongExtra(LAST_SYNC_TIME, 0);
            // Fall back to the timestamp of the cached module pinned locations
            if(lastSyncTime == 0) {
                try {
                    // If the cache read fails, the error is only logged and lastSyncTime stays 0,
                    // but the request is still sent.
                    PinnedLocations pinnedLocations = (PinnedLocations) DataCacheManager.getInstance().getGenericObject(BaseUrls.getModulePinnedLocationsUrl(startState));
                    if(pinnedLocations != null)
                        lastSyncTime = pinnedLocations.getTimestamp();
                } catch (DataCacheException e) {
                    Log.e(TAG, "exception " + e.getMessage());
                }
            }
            // Any ApiResult other than Success leaves the data null, which
            // parseAndSavePinnedLocation treats as a network error.
            ApiResult apiResult = ApiClient.get(getApplicationContext(), BaseUrls.getModulePinnedLocationsUrl(startState, lastSyncTime));
            String responseStringData = null;
            if(apiResult instanceof ApiResult.Success) {
                ApiResult.Success success = (ApiResult.Success) apiResult;
                responseStringData = success.getData();
            }
            parseAndSavePinnedLocation(startState, responseStringData);
        } else {
            String url = BaseUrls.getUserPinnedLocationsUrl();
            ApiResult apiResult = ApiClient.get(getApplicationContext(), url);
            String responseStringData = null;
            if(apiResult instanceof ApiResult.Success) {
                ApiResult.Success success = (ApiResult.Success) apiResult;
                responseStringData = success.getData();
            }
            if (responseStringData == null) {
                Log.e(TAG, "Network error");
                return;
            }
            try {
                // Parsing and caching share one catch, so malformed JSON or a failed cache write
                // is logged and dropped.
                PinnedLocations pinnedLocations = (PinnedLocations) JsonHelper.getInstance().fromJson(responseStringData,PinnedLocations.class);
                if (pinnedLocations.getAuthenticationError() == null && pinnedLocations.getError() == null) {
                    // Stored under the same URL it was fetched from.
                    DataCacheManager.getInstance().cacheGenericObject(BaseUrls.getUserPinnedLocationsUrl(), pinnedLocations);
                } else {
                    Log.e(TAG, "Authentication error for pinned location api call");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while parsing pinned location.Error is  "+ e.getMessage());

            }
        }
    }

    /**
     * Caches under the module URL without the timestamp, which is the same key the fallback lookup
     * in onHandleWork reads.
     */
    private void parseAndSavePinnedLocation(final String startState, final String responseString ) {
        if (responseString == null) {
            Log.e(TAG, "Network error");
            return;
        }
        try {
            PinnedLocations pinnedLocations = (PinnedLocations) JsonHelper.getInstance().fromJson(responseString,PinnedLocations.class);
            if (pinnedLocations.getAuthenticationError() == null && pinnedLocations.getError() == null) {
                DataCacheManager.getInstance().cacheGenericObject(BaseUrls.getModulePinnedLocationsUrl(startState), pinnedLocations);
            } else {
                Log.e(TAG, "Authentication error for pinned location api call");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while parsing pinned location.Error is  "+ e.getMessage());
        }
    }
}
