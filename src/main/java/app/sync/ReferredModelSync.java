/*
 * Sync job that fetches model objects referred to by ID, grouped by class, through bulk requests.
 * Only IDs whose model is not already cached are requested, in batches. Batches that fail become
 * the new pending set, so a retried run asks only for those.
 */
package app.sync;

import android.util.Log;

import app.offlinecache2.OfflineDataCache;
import app.offlinesync.OfflineSyncManager;
import app.offlinesync.SyncJob;
import in.lansavik.android.base.network.cache.impl.sync.RetryableSyncException;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferredModelSync extends BulkModelSync implements SyncJob {

    private static final String TAG = "RMOSJ";

    /**
     * Maps a model class to the IDs to fetch; after each run it holds only the IDs whose batch
     * failed.
     */
    private Map<Class, List<String>> pendingReferrals;

    public ReferredModelSync(Map<Class, List<String>> referrals) {
        this.pendingReferrals = new HashMap<>(referrals);
    }

    private void syncReferredObjects() throws RetryableSyncException {
        Log.e(TAG,"Syncing Referred Model Objects.");
        Map<Class, List<String>> classUrlsMap = pendingReferrals;
        Map<Class, List<String>> failedSyncs = new HashMap<>();
        // With nothing pending the method returns without fetching and without throwing.
        if(classUrlsMap.isEmpty()) {
            Log.e(TAG,"No referral source items to sync.");
        }
        else {
            for (Map.Entry<Class,List<String>> classUrlsEntry : classUrlsMap.entrySet()) {
                Class clazz = classUrlsEntry.getKey();
                List<String> urls = classUrlsEntry.getValue();

                // Entries with a null class or an empty or null ID list are skipped and dropped
                // from the pending map by the reset below.
                if (clazz == null || urls == null || urls.isEmpty()){
                    continue;
                }

                // Collects the IDs whose built model URL has no cached entry; IDs already cached
                // are not requested again.
                List<String> leadIDs = new ArrayList<>();
                for (String url : urls) {
                    String serverUrl = OfflineDataCache.getInstance().buildModelUrl(clazz,url);
                    Object item = OfflineDataCache.getInstance().getModelEntry(serverUrl);
                    if(item == null) {
                        leadIDs.add(url);
                    }
                }

                // Batches come from Util.getSubLists with OfflineSyncManager.maxRetries as its
                // second argument, and each batch becomes one bulk request with the team filter
                // appended.
                List<List<String>> partitionedUrlLists = Util.getSubLists(leadIDs,OfflineSyncManager.maxRetries);
                for(List<String> partition : partitionedUrlLists) {
                    String baseUrl = BaseUrls.getLeadDetailsBulkUrl(partition);
                    baseUrl += "&filters={\"user\":\"Team\"}";
                    Object response = parseBulkResponse(clazz,baseUrl,"results");
                    // A null result from the inherited parseBulkResponse marks the whole batch as
                    // failed, and its IDs are added under the batch's class.
                    if(response == null) {
                        List<String> referredClassObjects = failedSyncs.get(clazz);
                        if(referredClassObjects == null) {
                            referredClassObjects = new ArrayList<>();
                        }
                        referredClassObjects.addAll(partition);
                        failedSyncs.put(clazz,referredClassObjects);
                    }
                }
            }

            // Sync the failed objects again
            pendingReferrals.clear();
            pendingReferrals.putAll(failedSyncs);
            if(!failedSyncs.isEmpty()) {
                // Thrown after pendingReferrals already holds the failed IDs, so the next execute
                // retries only those.
                throw new RetryableSyncException("Failed to fetch referred Model Object.");
            }
        }
    }

    @Override
    public void execute() throws RetryableSyncException {
        syncReferredObjects();
    }
}
