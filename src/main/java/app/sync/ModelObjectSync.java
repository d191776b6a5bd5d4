/*
 * Re-syncs cached model objects in three steps. First, groupByClass looks up each pending key in
 * OfflineDataCache and groups the entries by model class. Next, filterChangedCodes asks the server
 * for only the code and version of each group, in batches, and keeps the codes whose cached copy
 * is missing, shallower than the class's prefetch extent, or at a different version. Finally,
 * syncModelObjects downloads full details for those codes through parseBulkResponse, which saves
 * them to the cache. If any detail batch fails, the job throws RetryableSyncException after all
 * classes have been processed.
 */
package app.sync;

import android.util.Log;

import com.google.gson.JsonSyntaxException;

import app.cache2.VersionedCacheItem;
import app.network2.NetworkClient;
import app.offlinecache2.OfflineDataCache;
import app.offlinesync.OfflineSyncManager;
import app.offlinesync.SyncJob;

import fetch.ApiResult;
import fetch.ApiResult.SuccessResult;

import in.lansavik.android.base.network.cache.impl.sync.RetryableSyncException;
import in.lansavik.android.base.tracking.TrackingManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.ModelObject;
import in.lansavik.android.core.models.network.OfflineModelObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelObjectSync extends BulkModelSync implements SyncJob {

    /**
     * Number of codes per version query in filterChangedCodes; detail downloads use a different
     * batch size.
     */
    private final int batchSize = 25;
    /**
     * Keys passed to getModelEntry; copied in the constructor so that the remove calls in
     * syncModelObjects do not modify the caller's list.
     */
    private List<String> pendingCodes;

    public ModelObjectSync(List<String> pendingCodes) {
        this.pendingCodes = new ArrayList<>(pendingCodes);
    }

    /**
     * Builds a map of class to a map of key to model code, dropping keys that have no cache entry.
     * Example: keys k1 and k2 cached as class A with codes c1 and c2 give {A: {k1: c1, k2: c2}}.
     * An empty pending list returns an immutable empty map, which syncModelObjects only reads.
     */
    private Map<Class, Map<String, String>> groupByClass() {
        if (pendingCodes.isEmpty())
            return Collections.emptyMap();
        Map<Class, Map<String, String>> modelObjectsMap = new HashMap<>();
        List<String> workList = new ArrayList<>(pendingCodes);
        for (String url : workList) {
            VersionedCacheItem entry = OfflineDataCache.getInstance().getModelEntry(url);
            if (entry == null)
                continue;
            Class clazz = entry.getClazz();
            Map<String, String> codeToUrlMap = modelObjectsMap.get(clazz);
            if (codeToUrlMap == null) {
                codeToUrlMap = new HashMap<>();
            }
            codeToUrlMap.put(url, entry.getCode());
            modelObjectsMap.put(clazz, codeToUrlMap);
        }
        return modelObjectsMap;
    }

    /**
     * Returns the subset of moCodes that need a full download. A batch whose request fails, or
     * whose body has no results, contributes no codes, so those codes are not downloaded on this
     * run. A returned model that fails to parse is logged and skipped on its own.
     */
    private List<String> filterChangedCodes(List<String> moCodes, Class clazz) {
        List<String> result = new ArrayList<>();
        List<String> selectedFields = new ArrayList<>();
        selectedFields.add("code");
        selectedFields.add("version");
        // Only code and version are requested, which keeps each query of batchSize (25) codes
        // small.
        List<List<String>> list = Util.getSubLists(moCodes, batchSize);
        for (List<String> sublist : list) {
            String url = BaseUrls.getLeadsSelectedFieldsBulkUrl(sublist, selectedFields);
            String responseBody = null;
            ApiResult apiResult = NetworkClient.get(url);
            if (apiResult instanceof SuccessResult) {
                responseBody = ((SuccessResult) apiResult).getBody();
            }
            TrackingManager.sendCustomEvent("Sync", "Sync Network Call : Query Lead versions", 8, 1.0f);

            if (responseBody == null) {
                Log.e("MOSJ", "Version check has some problem. Returning full list.");
                continue;
            }
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                if (!jsonObject.has("results"))
                    continue;
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                int size = 0;
                if (jsonArray != null) {
                    size = jsonArray.length();
                }

                for (int i = 0; i < size; i++) {
                    String jsonStr = jsonArray.getJSONObject(i).toString();
                    if (jsonStr != null) {
                        try {
                            Object parsed = Gson.getInstance().fromJson(jsonStr, clazz);
                            if (parsed != null) {
                                ModelObject model = (ModelObject) parsed;
                                // The cache key is rebuilt from the class and code, because the
                                // response carries codes rather than the local keys.
                                String key = OfflineDataCache.getInstance().buildModelUrl(clazz, model.getCode());
                                // Code to fetch from Cache
                                VersionedCacheItem cacheItem = OfflineDataCache.getInstance().getModelEntry(key);
                                if (cacheItem == null) {
                                    result.add(model.getCode());
                                } else {
                                    OfflineModelObject annotation = (OfflineModelObject) clazz.getAnnotation(OfflineModelObject.class);
                                    String version = cacheItem.getVersion();
                                    // Example: a cached extent of 1 against a prefetch extent of 2
                                    // forces a re-download even when the versions match, while an
                                    // equal extent and version "3" on both sides keeps the code
                                    // out of the result.
                                    if (cacheItem.getExtent() < annotation.prefetchExtent() || !version.equals(model.getVersion())) {
                                        result.add(model.getCode());
                                    }
                                    ModelObject cacheModel = (ModelObject) cacheItem.getObject();
                                    // Every cached model that is checked gets its last-sync time
                                    // set to now, whether or not it is re-downloaded.
                                    if (cacheModel != null)
                                        cacheModel.setLastSyncTime(System.currentTimeMillis());
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            Log.e("MOSJ", "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + responseBody);
                        } catch (Exception e) {
                            Log.e("MOSJ", "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + responseBody);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("MOSJ", "exception " + e.getMessage());
                Log.e("MOSJ", "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + responseBody);
            } catch (Exception e) {
                Log.e("MOSJ", "Error processing response : " + e.getMessage() + "\n Result JSON : " + responseBody);
            }
        }
        return result;
    }

    private void syncModelObjects() throws RetryableSyncException {
        boolean isPartialFailure = false;
        Log.e("MOSJ", "Syncing General ModelObjects.");
        Map<Class, Map<String, String>> modelObjectsMap = groupByClass();
        if (modelObjectsMap.size() == 0) {
            Log.e("MOSJ", "No ModelObjects to Sync.");
            return;
        }
        Iterator<Map.Entry<Class, Map<String, String>>> iterator = modelObjectsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Class, Map<String, String>> next = iterator.next();
            if (next.getKey() != null && next.getValue() != null) {
                Class clazz = next.getKey();
                Map<String, String> map = next.getValue();
                List<String> codes = new ArrayList<>();
                Map<String, String> codeToUrlMap = new HashMap<>();
                Set<Map.Entry<String, String>> pairs = map.entrySet();
                Iterator<Map.Entry<String, String>> it = pairs.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> urlToCode = it.next();
                    codes.add(urlToCode.getValue());
                    codeToUrlMap.put(urlToCode.getKey(), urlToCode.getValue());
                }
                List<String> filteredList = filterChangedCodes(codes, clazz);
                // Detail requests are split by Util.getSubLists using
                // OfflineSyncManager.maxRetries as the size, not batchSize.
                List<List<String>> list = Util.getSubLists(filteredList, OfflineSyncManager.maxRetries);
                for (List<String> sublist : list) {
                    String url = BaseUrls.getLeadDetailsBulkUrl(sublist);
                    List<Object> resultList = parseBulkResponse(clazz, url, "results");
                    if (resultList != null) {
                        for (Object resultObj : resultList) {
                            ModelObject result = (ModelObject) resultObj;
                            String localUrl = codeToUrlMap.get(result.getCode());
                            pendingCodes.remove(localUrl);
                        }
                    } else {
                        // A null list means the request failed, the body lacked results, or
                        // nothing parsed; the loop still continues with the remaining batches and
                        // classes.
                        isPartialFailure = true;
                    }
                }
            }
        }
        // Thrown once, after all classes, so that a single failed batch does not stop the others
        // from syncing.
        if (isPartialFailure) {
            throw new RetryableSyncException("Failed to sync few Model Objects.");
        }
    }

    @Override
    public void execute() throws RetryableSyncException {
        syncModelObjects();
    }
}
