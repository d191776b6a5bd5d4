/*
 * Sends a model object by POST and supports offline writes. When a pending item is requested, it
 * checks that offline is supported, serializes the model to JSON in an MOPendingItem, saves the
 * model locally and tracks the write. It then adds the item to the pending-item manager or
 * overwrites the item with a known id. A successful response is saved under the owner and scope
 * keys, and a module object's start state is passed to OfflineSyncManager. Cached responses are
 * never loaded.
 */
package in.lansavik.android.core.network.task.http;

import android.util.Log;

import cache.DataCache;

import errors.ErrorCode;

import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.network.ModuleModelObject;
import in.lansavik.android.core.models.pending.MOPendingItem;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.mediator.helper.EnumConstant;
import in.lansavik.android.mediator.tracking.TrackingEnumConstant;
import in.lansavik.android.mediator.util.BaseUrlEnumConstant;

import app.config.ConfigAccessor;
import app.offlinesync.OfflineSyncManager;
import callbacks.CalendarItemListener;
import callbacks.TaskCallback;

public class OfflineWriteTask<T extends ModelObjectBaseResponse> extends
        JsonHttpTask<T> {

    /**
     * The object being written: it is serialized for the pending item, saved locally, and its code
     * and version are read.
     */
    private T model;

    /**
     * Only the first constructor sets this and scopeKey, so with the other constructors both reach
     * saveModel and the pending item as null.
     */
    private String ownerKey;

    private String scopeKey;

    private String code;

    /**
     * Fixed to "add" by the first constructor. It is used upper-cased as a pending item field and
     * tracking action, and also stored as given.
     */
    private String operation;

    private String endpoint;

    private String suffix;

    private String reference;

    private String extra;

    /**
     * When set, createPendingItem overwrites the item with this id instead of adding a new one.
     */
    private String itemId;

    private String groupKey; //optional

    /**
     * Told the new pending item id, but only when a new item is added.
     */
    private CalendarItemListener referralTask; //Optional

    public OfflineWriteTask(T model, String ownerKey, String scopeKey,
                            Class<T> type,
                            TaskCallback<T> callback,
                            String endpoint, String suffix, String reference) {
        // The endpoint is also the request URL handed to the superclass, always with POST.
        super(type, callback, Method.POST, endpoint, suffix);
        this.model = model;
        this.ownerKey = ownerKey;
        this.scopeKey = scopeKey;
        // The model must be non-null, since its code is read here.
        this.code = model.getCode();
        this.operation = "add";
        this.endpoint = endpoint;
        this.suffix = suffix;
        this.reference = reference;
    }

    @Override
    protected void cacheResponse(T data) {
        if (data == null)
            return;
        try {
            // If this save fails, the start state below is still forwarded.
            DataCache.getInstance().saveModel(data, ownerKey, scopeKey);
        } catch (DataCacheException e) {
            services.getUtilProvider().recordCrash(new Exception(e.getMessage()));
            Log.e("AOUMOT", e.getMessage());
        }
        // Only ModuleModelObject responses carry a start state to pass on.
        if (data instanceof ModuleModelObject) {
            OfflineSyncManager.getInstance().onStartStateChanged(
                    ((ModuleModelObject) data).getStartState());
        }
    }


    @Override
    protected T loadCachedResponse() {
        // Always null, so there is never a cached fallback for this write.
        return null;
    }

    public String getCode() {
        return code;
    }

    @Override
    protected MOPendingItem createPendingItem() {
        // With offline unsupported, a toast is shown and null returned before anything is saved or
        // queued.
        if (!ConfigAccessor.isOfflineSupported()) {
            services.getAndroidResMediator().showToastResource(ErrorCode.OFFLINE_WRITE_UNAVAILABLE, 1);
            return null;
        }
        // The stored URL joins the endpoint, the version-parameter base URL value and the model
        // version. For endpoint E, parameter value P and version 3, it is E+P+3.
        MOPendingItem moPendingItem = new MOPendingItem
                (services.getMediatorProvider()
                                .getConstantMediator().findConstantValue(EnumConstant.pending_item_type_mo)
                                .toString(),
                        services.getGson().toJson(model),
                        ownerKey, scopeKey,
                        System.currentTimeMillis(), reference, operation
                        .toUpperCase(), endpoint
                        + services.getBaseUrlsProvider().getBaseUrlValue(BaseUrlEnumConstant
                        .version_param)
                        + model.getVersion(),
                        suffix, operation, code, extra, model
                        .getClass().getName(), groupKey);
        // The tracking call sits inside the same try, so a failed local save also skips the
        // tracking event.
        try {
            DataCache.getInstance().saveModel(model, ownerKey, scopeKey);
            services.getTrackingService().trackEvent(services.getTrackingService().trackEnum(TrackingEnumConstant
                            .category_id_offline).toString(),
                    operation
                            .toUpperCase(), services.getTrackingService()
                            .trackEnum(
                                    TrackingEnumConstant
                                            .name_offline_writes)
                            .toString(),
                    1L, (Integer) services.getTrackingService().trackEnum(TrackingEnumConstant.
                            custom_metric_offline_writes));
        } catch (DataCacheException e) {
            services.getUtilProvider().recordCrash(new Exception(e.getMessage()));
            Log.e("AOUMOT", e.getMessage());
        }
        // No preset id means a new item: the manager assigns the id, and the listener is told it.
        if(itemId == null) {
            String id = services.getPendingItemMediator().getItemManager().addPendingItem(moPendingItem);
            if(referralTask != null) {
                referralTask.onPendingItemCreated(id);
            }
        } else {
            // The id is set on the item before storing, so the stored copy carries it.
            moPendingItem.setId(itemId);
            services.getPendingItemMediator().getItemManager().storePendingItem(itemId, moPendingItem);
        }

        // The item is returned even when the local save failed.
        return moPendingItem;
    }

    public OfflineWriteTask(T model,
            Class<T> type,
            TaskCallback<T> callback, String endpoint,
            String suffix, String operation, String reference,
            String extra) {
        // Owner and scope keys stay null on this path.
        super(type, callback, Method.POST, endpoint, suffix);
        this.model = model;
        this.code = model.getCode();
        this.operation = operation;
        this.endpoint = endpoint;
        this.suffix = suffix;
        this.reference = reference;
        this.extra = extra;
    }

    public OfflineWriteTask(T model,
                            Class<T> type,
                            TaskCallback<T> callback, String endpoint,
                            String suffix, String operation, String reference,
                            String extra,
                            String id, String groupKey, CalendarItemListener referralTask) {
        // Delegates first, so the item id, group key and listener are added on top of the common
        // setup.
        this(model, type, callback, endpoint, suffix, operation, reference, extra);
        this.groupKey = groupKey;
        this.itemId = id;
        this.referralTask = referralTask;
    }

}
