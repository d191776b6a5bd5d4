/*
 * Downloads pinned locations and stores the parsed result in the data cache. With no start_state
 * input it fetches the user-level list. With a start_state it fetches that state's module list and
 * sends a last-sync timestamp, which comes from the input or, when that is 0, from the copy
 * already cached. A response that fails, cannot be parsed, or carries an authentication or general
 * error is logged and not cached, so any earlier entry stays in place.
 */
package in.lansavik.android.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.WorkerParameters;

import fetch.ApiResult;
import cache.DataCache;
import in.lansavik.android.base.workmanager.VymoWorker;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.location.PinnedLocations;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import app.network2.NetworkClient;

public class VymoPinnedLocationWorker extends VymoWorker {

    public static final String START_STATE = "start_state";
    public static final String LAST_SYNC_TIME = "last_sync_time";
    private final String TAG = getClass().getSimpleName();
    private static final int JOB_ID = 574;

    public VymoPinnedLocationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    protected void performWorkerOperations() {
        // A missing or empty start_state selects the user-level fetch; any other value is used as
        // the module state key.
        if (TextUtils.isEmpty(getInputData().getString(START_STATE))) {
            updateUserPinnedLocations();
        } else {
            String startState = getInputData().getString(START_STATE);
            long lastSyncTime = getInputData().getLong(LAST_SYNC_TIME, 0);
            // 0 means no timestamp was passed in, so the cached copy's timestamp is used; if
            // nothing is cached or the read throws, 0 is sent.
            if (lastSyncTime == 0) {
                try {
                    PinnedLocations pinnedLocations = (PinnedLocations) DataCache.getInstance().get(BaseUrls.getModulePinnedLocationsUrl(startState));
                    if (pinnedLocations != null) {
                        lastSyncTime = pinnedLocations.getTimestamp();
                    }
                } catch (DataCacheException e) {
                    Log.e(TAG, "exception " + e.getMessage());
                }
            }
            ApiResult result = NetworkClient.get(BaseUrls.getModulePinnedLocationsUrl(startState, lastSyncTime));
            // Any non-success ApiResult becomes null, which parseAndSavePinnedLocation logs as a
            // network error.
            String pinnedLocationResponse = result instanceof ApiResult.SuccessResult ? ((ApiResult.SuccessResult) result).getBody() : null;
            parseAndSavePinnedLocation(startState, pinnedLocationResponse);
        }
    }

    private void updateUserPinnedLocations() {
        ApiResult result = NetworkClient.get(BaseUrls.getUserPinnedLocationsUrl());
        String pinnedLocationResponse = result instanceof ApiResult.SuccessResult ? ((ApiResult.SuccessResult) result).getBody() : null;

        if (pinnedLocationResponse == null) {
            Log.e(TAG, "Network error");
            return;
        }
        try {
            PinnedLocations pinnedLocationResponseObject = Gson.getInstance().fromJson(pinnedLocationResponse, PinnedLocations.class);
            if (pinnedLocationResponseObject.getAuthenticationError() != null || pinnedLocationResponseObject.getError() != null) {
                Log.e(TAG, "Authentication error for pinned location api call");
                return;
            }
            // The result is cached under the same URL it was fetched from.
            DataCache.getInstance().put(BaseUrls.getUserPinnedLocationsUrl(),pinnedLocationResponseObject);
        } catch (Exception e) {
            Log.e(TAG, "Error while parsing pinned location.Error is  " + e.getMessage());
        }
    }

    private void parseAndSavePinnedLocation(String startState, String pinnedLocationResponse) {
        if (pinnedLocationResponse == null) {
            Log.e(TAG, "Network error");
            return;
        }
        try {
            PinnedLocations pinnedLocationResponseObject = Gson.getInstance().fromJson(pinnedLocationResponse, PinnedLocations.class);
            if (pinnedLocationResponseObject.getAuthenticationError() != null || pinnedLocationResponseObject.getError() != null) {
                Log.e(TAG, "Authentication error for pinned location api call");
                return;
            }
            // The key is the module URL without a timestamp, which is the same key
            // performWorkerOperations reads the previous timestamp from, so each successful save
            // sets the next run's starting timestamp.
            DataCache.getInstance().put(BaseUrls.getModulePinnedLocationsUrl(startState), pinnedLocationResponseObject);
        } catch (Exception e) {
            Log.e(TAG, "Error while parsing pinned location.Error is  " + e.getMessage());
        }
    }
}
