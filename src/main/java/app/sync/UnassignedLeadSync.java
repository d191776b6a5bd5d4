/*
 * Removes cached leads that the server reports as unassigned, at most once per day. execute checks
 * and updates the last-run time kept by DataController. fetchUnassignedLeads then maps each cached
 * item's code to its cache URL, queries the server for those codes in batches, and removes the
 * cached model for every code that comes back.
 */
package app.sync;

import android.util.Log;

import app.cache2.VersionedCacheItem;
import app.config.DataController;
import app.network2.NetworkClient;
import app.offlinecache2.OfflineDataCache;
import app.offlinesync.SyncJob;

import fetch.ApiResult;
import fetch.ApiResult.SuccessResult;

import in.lansavik.android.base.tracking.TrackingManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnassignedLeadSync implements SyncJob {

    /**
     * Equals 86,400,000 ms; the product fits in an int, so the int arithmetic does not overflow
     * before being widened to long.
     */
    private static final long DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;
    private final int batchSize = 50;
    private List<VersionedCacheItem> leadUrls;

    public UnassignedLeadSync(List<VersionedCacheItem> leadUrls) {
        this.leadUrls = new ArrayList<>(leadUrls);
    }

    /**
     * Fetches Unassigned leads from the server and removes them from the offline cache.
     *
     * @param urlToCodeMap cached lead entries to check
     */
    private void fetchUnassignedLeads(List<VersionedCacheItem> urlToCodeMap) {
        // Keyed by code so that each code in the response leads straight to its cache URL; for
        // duplicate codes, the URL of the last item wins.
        Map<String, String> codeToUrlMap = new HashMap<>();
        for (VersionedCacheItem item : urlToCodeMap) {
            codeToUrlMap.put(item.getCode(), item.getUrl());
        }
        List<String> leadIds = new ArrayList<>(codeToUrlMap.keySet());

        List<String> selectedFields = new ArrayList<>();
        selectedFields.add("code");

        List<List<String>> list = Util.getSubLists(leadIds, batchSize);
        for (List<String> sublist : list) {
            // Only the code field is requested, since the response is used only to choose which
            // leads to remove; each query is built from one sublist split at batchSize (50).
            String url = BaseUrls.getUnAssignedLeadsList(sublist, selectedFields);
            String strResult = null;
            ApiResult apiResult = NetworkClient.get(url);
            if (apiResult instanceof SuccessResult) {
                strResult = ((SuccessResult) apiResult).getBody();
            }
            TrackingManager.sendCustomEvent("Sync", "Sync Network Call : Query Un-assigned", 8, 1.0f);
            // A failed batch is skipped, and its leads are not checked again until the next daily
            // run.
            if (strResult == null)
                continue;
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                if (!jsonObject.has("results"))
                    continue;
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                int size = 0;
                if (jsonArray != null) {
                    size = jsonArray.length();
                }
                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("code")) {
                        String code = object.getString("code");
                        String localUrl = codeToUrlMap.get(code);
                        OfflineDataCache.getInstance().removeModel(localUrl);
                    }
                }
            } catch (JSONException e) {
                Log.e("DUAMJ", "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + strResult);
            }
        }
    }

    @Override
    public void execute() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - DataController.getDeleteUnassignedMoJobLastUpdateTime() > DAY_IN_MILLISECONDS) {
            // The timestamp is written before the fetch, so even a failed run waits a full day
            // before the next attempt. Example: if the last run was 25 hours ago the fetch runs,
            // but at 23 hours execute does nothing.
            DataController.setDeleteUnassignedMoJobLastUpdateTime(currentTime);
            fetchUnassignedLeads(leadUrls);
        }
    }
}
