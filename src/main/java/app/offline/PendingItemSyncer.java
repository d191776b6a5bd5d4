/*
 * Uploads queued offline record changes to the server once their media uploads settle, then
 * records the outcome in the pending-item queue and updates the local cache. sync builds a media
 * upload registry for the item and calls postPendingItem either at once, when startStateUploads
 * returns 0, or from a listener once every upload has succeeded. postPendingItem flags and posts
 * the body, parses the reply into the item's model class and routes server error codes to reject,
 * delete or fail. On success, cacheSyncedObject saves the reply, moves lead print data to the new
 * code and rekeys the cache. onDeleted restores backup data when an item is dropped.
 */
package app.offline;

import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.bluetooth.LeadPrinter;
import app.config.DataController;
import app.network2.NetworkClient;
import app.offlinesync.OfflineSyncManager;
import app.pending.PendingItemManager;
import cache.DataCache;
import fetch.ApiResult;
import media.upload.MultimediaGroup;
import media.upload.MultimediaListener;
import media.upload.MultimediaStateRegistry;
import multimedia.MultimediaController;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.geofence.GeofenceManager;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.ModuleModelObject;
import in.lansavik.android.core.models.network.OfflineModelObject;
import in.lansavik.android.core.models.pending.MOPendingItem;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.models.print.LeadPrintData;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import java.util.Map;

public class PendingItemSyncer implements PendingItemManager.PendingItemSyncer {
    /**
     * Created eagerly; the class keeps no per-item fields, so one instance serves every pending
     * item.
     */
    private static PendingItemSyncer instance = new PendingItemSyncer();

    public static PendingItemSyncer getInstance() {
        return instance;
    }

    /**
     * Returns false on every path; the real outcome is reported later through PendingItemManager's
     * markSynced, markRejected, markSyncFailed or deleteItemById.
     */
    @Override
    public boolean sync(final PendingItem item) {

        // Only MOPendingItem is handled, because the posting and caching steps cast to it and read
        // its model class name.
        if (item == null || !(item instanceof MOPendingItem)) {
            return false;
        }
        // Bodies carrying the address key go through processPendingItems before the media registry
        // is built from the item.
        if (item instanceof MOPendingItem && item.getBody().contains(MULTIMEDIA_ADDRESS_KEY)) {
            CommonUtils.INSTANCE.processPendingItems((MOPendingItem) item);
        }
        MultimediaStateRegistry registry = MultimediaController.prepareFromPending(item);
        registry.addListener(new MultimediaListener() {
            @Override
            public void onGroupChanged(String key, MultimediaGroup group) {
                // Acts only after no upload is still in progress: all succeeded means update and
                // post, while any failure marks the whole item failed and it is not posted.
                if (registry.getInProgressCount() == 0) {
                    if (registry.getTotalCount() == registry.getSuccessCount()) {
                        // The item's inputs are updated from the finished uploads before its body
                        // is posted.
                        MultimediaController.updatePendingInputs(item);
                        // postPendingItem makes a network request, which Android does not allow on
                        // the main thread, so it is moved to a new thread when called from there.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            (new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    postPendingItem(item);
                                }
                            })).start();
                        } else {
                            postPendingItem(item);
                        }
                    } else if (registry.getFailedCount() > 0) {
                        PendingItemManager.getInstance().markSyncFailed(item.getId());
                    }
                }
            }
        });
        // A status of 0 posts the item straight away here; any other status leaves posting to the
        // listener above.
        int status = MultimediaController.startStateUploads(registry, VymoApplication.getAppContext());
        if (status == 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        postPendingItem(item);
                    }
                })).start();
            } else {
                postPendingItem(item);
            }
        }
        return false;
    }

    @Override
    public void onDeleted(PendingItem item) {
        if (item != null && item instanceof MOPendingItem) {
            MOPendingItem moPendingItem = (MOPendingItem) item;
            Class<?> modelObjectClass;
            try {
                modelObjectClass = Class.forName(moPendingItem.getMoClassName());
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "exception " + e.getMessage());
                Log.e(TAG, "Exception while getting model object class type : " + moPendingItem.getMoClassName());
                return;
            }
            // No backup data means there is nothing to restore, but an "add" item is still rekeyed
            // below.
            if (moPendingItem.getBackUpData() != null) {
                Object moObject = Gson.getInstance().fromJson(moPendingItem.getBackUpData(), modelObjectClass);
                try {
                    DataCache.getInstance().save(moObject, null, null);
                } catch (DataCacheException e) {
                    Log.e(TAG, "exception " + e.getMessage());
                    Log.e(TAG, "Exception while getting model object class type : " + moPendingItem.getMoClassName());
                    return;
                }
            }
            if ("add".equalsIgnoreCase(moPendingItem.getActionType())) {
                cacheModelObject(moPendingItem, modelObjectClass);
            }
        }

    }

    /**
     * Called only for MOPendingItem, from sync, off the main thread.
     */
    private void postPendingItem(final PendingItem item) {
        MOPendingItem moPendingItem = (MOPendingItem) item;
        Class<?> modelObjectClass;
        String postResultJson;
        try {
            modelObjectClass = Class.forName(moPendingItem.getMoClassName());

            // The flag is written into the body before posting; if the body is not valid JSON it
            // is sent unchanged.
            addOfflineSyncFlag(item);

                  /* POST new or updated record to server */
            ApiResult result = NetworkClient.post(item.getUrl(), item.getBody());
            // Any non-success result, and a success carrying null data, are both treated as a
            // failed sync.
            if (result instanceof ApiResult.SuccessResult) {
                postResultJson = ((ApiResult.SuccessResult) result).getData();
            } else {
                postResultJson = null;
            }
            if (postResultJson == null) {
                Log.e(TAG, "Internal issue while posting pending item with URL : " + item.getUrl());
                PendingItemManager.getInstance().markSyncFailed(item.getId());
                return;
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Internal issue while posting pending item : " + e.getMessage() + "\n Post URL : " + item.getUrl());
            PendingItemManager.getInstance().markSyncFailed(item.getId());
            return;
        }
        try {
            // The reply is parsed into the pending item's own model class and read as a
            // BaseResponse; a class that is not one throws here and is caught below as a failure.
            Object logIfErrorInPostResultObject = Gson.getInstance().fromJson(postResultJson, modelObjectClass);
            String error = ((BaseResponse) logIfErrorInPostResultObject).getError();
            // An authentication error is used when the general error field is empty.
            if (error == null) {
                error = ((BaseResponse) logIfErrorInPostResultObject).getAuthenticationError();
            }
            if (error != null) {
                int errorCode = ((BaseResponse) logIfErrorInPostResultObject).getErrorCode();
                // Error codes 120 and 121 mark the item rejected, 124 deletes it from the queue,
                // and any other code stores the message on the item and marks it failed.
                if (120 == errorCode || 121 == errorCode) {
                    PendingItemManager.getInstance().markRejected(item.getId());
                } else if (124 == errorCode) {
                    PendingItemManager.getInstance().deleteItemById(item.getId());
                } else {
                    item.setErrorMessage(error);
                    Log.e(TAG, "Error while syncing MO pending item : " + error);
                    PendingItemManager.getInstance().markSyncFailed(item.getId());
                }
            } else {
                // Any exception thrown while caching or refreshing falls to the catch below and
                // marks the item failed.
                cacheSyncedObject(item, logIfErrorInPostResultObject);
                Util.refreshData(VymoApplication.getAppContext(), null, 0L);
                GeofenceManager.getInstance().forceRefreshGeofences();
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            Log.e(TAG, "Error while parsing JSON : " + jsonSyntaxException.getMessage() + "\n Result JSON : " + postResultJson);
            PendingItemManager.getInstance().markSyncFailed(item.getId());
        } catch (Exception e) {
            Log.e(TAG, "Exception while parsing response for url : " + item.getUrl() + "\n Exception : " + e.getMessage());
            PendingItemManager.getInstance().markSyncFailed(item.getId());
        }

    }

    /**
     * Saves the server's version of the record, then marks the item synced; a class lookup or
     * cache failure returns before markSynced, leaving the item without a synced mark.
     */
    private void cacheSyncedObject(PendingItem pendingItem, Object postResultObject) {
        if (postResultObject == null || pendingItem == null || !(pendingItem instanceof MOPendingItem)) {
            return;
        }

        /* check if there is a temp lead detail to be cache */
        updateLeadPrintData(pendingItem, postResultObject);

        // The result class's OfflineModelObject prefetchExtent becomes the maxMRU limit passed to
        // saveWithPrefetch.
        int maxMRU = ((OfflineModelObject) postResultObject.getClass().getAnnotation(OfflineModelObject.class)).prefetchExtent();
        MOPendingItem moPendingItem = (MOPendingItem) pendingItem;
        Class<?> modelObjectClass = null;

        try {
            modelObjectClass = Class.forName(moPendingItem.getMoClassName());
            DataCache.getInstance().saveWithPrefetch(postResultObject, moPendingItem.getContainerUrl(), moPendingItem.getContainerRef(), maxMRU);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "exception " + e.getMessage());
            Log.e(TAG, "Exception while getting model object class type : " + moPendingItem.getMoClassName());
            return;
        } catch (DataCacheException e) {
            Log.e(TAG, "exception " + e.getMessage());
            Log.e(TAG, "Exception while getting model object class type : " + moPendingItem.getMoClassName());
            return;
        }
        // The start state is passed on only for ModuleModelObject results of "add" or "update"
        // actions.
        if (postResultObject instanceof ModuleModelObject && (("add".equalsIgnoreCase(moPendingItem.getActionType()))
                || ("update".equalsIgnoreCase(moPendingItem.getActionType())))) {
            OfflineSyncManager.getInstance().onStartStateChanged(((ModuleModelObject) postResultObject).getStartState());
        }

        // The item is marked synced before an "add" is rekeyed.
        PendingItemManager.getInstance().markSynced(pendingItem);
        if ("add".equalsIgnoreCase(moPendingItem.getActionType())) {
            cacheModelObject(moPendingItem, modelObjectClass);
        }
    }

    /**
     * Moves print data stored under the lead code in the locally saved model object to the code in
     * the server's reply; for example an entry keyed "T1" becomes keyed "L9" when the reply's lead
     * code is "L9".
     */
    private void updateLeadPrintData(PendingItem pendingItem, Object postResultObject) {
        if (postResultObject instanceof Lead) {
            Lead lead = (Lead) postResultObject;
            String leadCode = lead.getCode();
            MOPendingItem moPendingItem = (MOPendingItem) pendingItem;
            String tempCode = Gson.getInstance().fromJson(moPendingItem.getMo(), Lead.class).getCode();
             /* check if there is a temp lead detail to be cache */
            Map<String, LeadPrintData> leadPrintDataMap = DataController.getLeadPrintDataMap();
            if (leadPrintDataMap != null && leadPrintDataMap.get(tempCode) != null) {
                LeadPrintData printDetails = leadPrintDataMap.get(tempCode);
                leadPrintDataMap.put(leadCode, printDetails);
                leadPrintDataMap.remove(tempCode);
                DataController.setLeadPrintDataMap(leadPrintDataMap);
                // Print dates are synced only when the moved entry has at least one date.
                if (printDetails != null && !Util.isListEmpty(printDetails.getDate())) {
                    LeadPrinter.getInstance().syncPrintDates(lead, leadCode, printDetails.getDate());
                }
            }
        }
    }

    /**
     * Only classes annotated with OfflineModelObject are rekeyed: the cache key found for the
     * class and item code is replaced with one built from the code and the item's container URL
     * and reference.
     */
    private void cacheModelObject(MOPendingItem moPendingItem, Class<?> modelObjectClass) {

        boolean doCache = false;
        OfflineModelObject annotation = modelObjectClass.getAnnotation(OfflineModelObject.class);
        if (annotation != null) {
            doCache = true;
        }
        if (doCache) {
            String oldKey = DataCache.getInstance().getKey(modelObjectClass, moPendingItem.getCode());
            DataCache.getInstance().replaceKey(oldKey, moPendingItem.getCode(), moPendingItem.getContainerUrl(), moPendingItem.getContainerRef());
        }
    }

    /**
     * Parses the body into a map, adds the offline_sync_data flag and writes it back as JSON; on a
     * JSON syntax error the body is only logged.
     */
    private void addOfflineSyncFlag(PendingItem item) {
        try {
            TypeToken<Map<String, Object>> typeToken = new TypeToken<Map<String, Object>>() {
            };
            Map<String, Object> bodyMap = Gson.getInstance().fromJson(item.getBody(), typeToken.getType());
            bodyMap.put("offline_sync_data", Boolean.TRUE);
            item.setBody(Gson.getInstance().toJson(bodyMap));
        } catch (JsonSyntaxException exception) {
            Log.e(TAG, "Invalid Json: " + item.getBody());
        }
    }

    private static final String TAG = "PIHFMO";
    /**
     * Presence of this text in a pending body makes sync run processPendingItems first.
     */
    private static final String MULTIMEDIA_ADDRESS_KEY = "address_string";
}
