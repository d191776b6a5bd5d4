/*
 * Downloads module model objects grouped by a string key and then by model class, batching each
 * class's codes into bulk detail requests that parseBulkResponse fetches and saves to the cache.
 * Batches that return null are collected into a new map with the same key-and-class structure. At
 * the end that map replaces the contents of pendingModelObjects, and the job throws
 * RetryableSyncException while anything is left, so a rerun retries only the failed batches.
 */
package app.sync;

import android.util.Log;

import app.offlinesync.OfflineSyncManager;
import app.offlinesync.SyncJob;

import in.lansavik.android.base.network.cache.impl.sync.RetryableSyncException;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModuleModelObjectSync extends BulkModelSync implements SyncJob {

    private Map<String, Map<Class, List<String>>> pendingModelObjects;

    public ModuleModelObjectSync(Map<String, Map<Class, List<String>>> pendingModelObjects) {
        // Shallow copy: the outer map is new, but the inner maps and lists are the caller's; only
        // the outer map is cleared and refilled.
        this.pendingModelObjects = new HashMap<>(pendingModelObjects);
    }

    private void syncModuleModelObjects() throws RetryableSyncException {
        Log.e("MMOSJ", "Syncing module model objects.");
        // workSet is the same map as pendingModelObjects, not a copy; it is cleared only after the
        // iteration ends, so the clear does not disturb the loop.
        Map<String, Map<Class, List<String>>> workSet = this.pendingModelObjects;
        Map<String, Map<Class, List<String>>> pendingSet = new HashMap<>();
        if (workSet.isEmpty()) {
            Log.e("MMOSJ", "No module model objects to sync.");
            return;
        }
        Iterator<Map.Entry<String, Map<Class, List<String>>>> iterator = workSet.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Map<Class, List<String>>> next = iterator.next();
            String key = next.getKey();
            Map<Class, List<String>> value = next.getValue();
            // Keys with a null or empty class map, and classes with a null code list, are dropped
            // and not carried into the pending set.
            if (value == null || value.isEmpty())
                continue;
            Map<Class, List<String>> pendingMap = new HashMap<>();
            Iterator<Map.Entry<Class, List<String>>> iterator2 = value.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry<Class, List<String>> next2 = iterator2.next();
                Class clazz = next2.getKey();
                List<String> dataList = next2.getValue();
                if (clazz == null || dataList == null)
                    continue;
                List<List<String>> list = Util.getSubLists(dataList, OfflineSyncManager.maxRetries);
                for (List<String> sublist : list) {
                    String dataListUrl = BaseUrls.getLeadDetailsBulkUrl(sublist);
                    List<Object> result = parseBulkResponse(clazz, dataListUrl, "results");
                    if (result != null) continue;
                    List<String> tempList = pendingMap.get(clazz);
                    if (tempList == null) {
                        tempList = new ArrayList<>();
                    }
                    // Example: if class A's second batch fails, pendingMap maps A to just that
                    // batch's codes, and A's other batches are not retried.
                    tempList.addAll(sublist);
                    pendingMap.put(clazz, tempList);
                }
            }
            if (pendingMap.isEmpty()) continue;
            Map<Class, List<String>> tempSet = pendingSet.get(key);
            if (tempSet == null) {
                tempSet = new HashMap<>();
            }
            tempSet.putAll(pendingMap);
            pendingSet.put(key, tempSet);
        }

        this.pendingModelObjects.clear();
        this.pendingModelObjects.putAll(pendingSet);
        if (!pendingSet.isEmpty()) {
            throw new RetryableSyncException("Failed to sync few Module Model Objects.");
        }
    }

    @Override
    public void execute() throws RetryableSyncException {
        syncModuleModelObjects();
    }
}
