/*
 * Keeps the app's pending items in an in-memory map keyed by item id, mirrors them to LocalStore,
 * and drives their upload through syncers registered per pending type. Callers register a
 * PendingItemSyncer for each type, add items with addItem and run syncAll. Syncers report back
 * through markSynced, markSyncFailed and markRejected, which update the item, notify
 * PendingItemListeners and post EventBus events on the main thread. The map is refilled from
 * LocalStore whenever it is empty. When AppConfig.isAlwaysDisabled() is true, items are also
 * copied into a JSON list of MOPendingItem in external storage. That list is read back at the
 * start of syncAll, and an item is removed from it when the item leaves the cache.
 */
package app.pending;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;

import events.EventBus;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.SerializationToExtStorageUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.pending.AtcPendingItem;
import in.lansavik.android.core.models.pending.GenericPendingItem;
import in.lansavik.android.core.models.pending.MOPendingItem;
import in.lansavik.android.core.models.pending.PendingItem;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.ui.model.LabeledToggle;
import app.config.DataController;
import app.database.LocalStore;
import app.settings.AppConfig;
import tracking.BaseFormTracker;
import in.lansavik.android.base.geofence.GeofenceManager;

/**
 * Manager class to keep tab on pending items and perform their sync.
 */
public class PendingItemManager {
  /**
   * Created eagerly; the private constructor makes this the only instance.
   */
  private static PendingItemManager instance = new PendingItemManager();
  /**
   * Concurrent map, so syncAll can keep iterating while markSynced removes entries from it during
   * the same loop.
   */
  private Map<String, PendingItem> items;
  /**
   * One syncer per pending type; registering the same type again replaces the earlier syncer.
   */
  private Map<String, PendingItemSyncer> syncers;
  /**
   * Copy-on-write, so listeners may add or remove themselves while a notification loop is running.
   */
  private List<PendingItemListener> listeners;

  private PendingItemManager() {
    items = new ConcurrentHashMap<>();
    syncers = new ConcurrentHashMap<>();
    listeners = new CopyOnWriteArrayList<>();
  }

  /**
   * Posts a LabeledToggle through the main looper, so EventBus subscribers get it on the UI
   * thread; it is sent after an item is deleted or synced.
   */
  private void postRefreshEvent() {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable myRunnable = new Runnable() {
      @Override
      public void run() {
        EventBus.getDefault().post(new LabeledToggle(true, "PendingItemManager"));
      }
    };
    mainHandler.post(myRunnable);
  }

  /**
   * Posts the plain string "pending_status_changed" on the main thread after an item's state
   * changes.
   */
  private void postStatusChanged() {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable myRunnable = new Runnable() {
      @Override
      public void run() {
        EventBus.getDefault().post("pending_status_changed");
      }
    };
    mainHandler.post(myRunnable);
  }

  public static PendingItemManager getInstance() {

    return instance;
  }

  /**
   * Reads LocalStore only while the map is empty. Each row's type tag picks the class:
   * "pending_item_type_mo" gives MOPendingItem, "pending_item_type_atc" gives AtcPendingItem, and
   * any other tag gives GenericPendingItem. Rows with a null tag or body are skipped.
   */
  private Map<String, PendingItem> loadItems() {
    if (items.size() == 0) {
      Map<String, Pair<String, String>> storedItems = LocalStore.getInstance().getStoredItems();
      if (storedItems == null) {
        return items;
      }
      for (Map.Entry<String, Pair<String, String>> entry : storedItems.entrySet()) {
        if (entry != null && entry.getValue() != null && entry.getValue().first != null && entry.getValue().second != null) {
          if (entry.getValue().first.equalsIgnoreCase("pending_item_type_mo")) {
            items.put(entry.getKey(), Gson.getInstance().fromJson(entry.getValue().second, MOPendingItem.class));
          } else if (entry.getValue().first.equalsIgnoreCase("pending_item_type_atc")) {
            items.put(entry.getKey(), Gson.getInstance().fromJson(entry.getValue().second, AtcPendingItem.class));
          } else {
            items.put(entry.getKey(), Gson.getInstance().fromJson(entry.getValue().second, GenericPendingItem.class));
          }
        }
      }
    }
    return items;
  }

  /**
   * Wraps the external-storage write so it can be run as the Callable in addItem's Rx chain.
   */
  private String persistItemTask(PendingItem pendingItem) throws Exception {
    return saveToExternalStorage(pendingItem);
  }

  /**
   * Error hook for that chain; it only logs the message.
   */
  private static void logSyncError(Throwable t) throws Exception {
    Log.e("PendingItemManager" , "The error message is: " + t.getMessage());
  }

  private static void clearStoredItems() {
    LocalStore.getInstance().clearAll();
  }
  private void notifyDeleted(PendingItem item) {

    for (PendingItemListener listener : listeners) {
      listener.onDeleted(item);
    }
  }

  private void notifySynced(PendingItem item) {

    for (PendingItemListener listener : listeners) {
      listener.onSynced(item);
    }
  }

  /**
   * An item without an id is left everywhere; otherwise it leaves the map, LocalStore and, in
   * always-disabled mode, the external list.
   */
  private void removeFromCache(PendingItem item) {
    if (item.getId() != null) {
      items.remove(item.getId());
      LocalStore.getInstance().deleteItem(item.getId());
      if(AppConfig.isAlwaysDisabled()) {
        removeFromStorage(item);
      }
    }
  }

  /**
   * The type's syncer hears of the deletion first, then the item is removed and listeners and
   * subscribers are told.
   */
  public void deleteItem(PendingItem item) {
    if (syncers.containsKey(item.getPendingType())) {
      syncers.get(item.getPendingType()).onDeleted(item);
    }

    removeFromCache(item);
    notifyDeleted(item);
    postRefreshEvent();
  }

  /**
   * Synchronized, so overlapping calls run one after another. Items whose type has no syncer are
   * skipped silently. The callback runs in both branches, but data and geofences are refreshed
   * only when there were items.
   */
  public synchronized void syncAll(final SyncCallback callback) {

    if(AppConfig.isAlwaysDisabled()) {
      restoreFromExternalStorage();
    }

    Map<String, PendingItem> items = loadItems();
    if (items != null && items.size() != 0) {
      Log.e("PendingItemManager", "Syncing pending tasks.");
      for (Map.Entry<String, PendingItem> entry : items.entrySet()) {
        String itemId = entry.getKey();
        PendingItem value = entry.getValue();
        // Only items still in PENDING state are sent; any other state, or a null id or value, goes
        // to the log line below.
        if (itemId != null && value != null && value.getState() == PendingItem.ITEM_STATE.PENDING) {
          if (syncers.containsKey(value.getPendingType())) {
            // Copies the map key onto the item, because the syncer's mark calls look the item up
            // by id.
            value.setId(itemId);
            try {
              syncers.get(value.getPendingType()).sync(value);
            } catch (Exception e) {
              // Exception from the syncer is logged and the next item is synced
              Log.e("PendingItemManager", "Error while syncing pending item. Error : " + e.getMessage());
            }
          }
        } else {
          Log.e("PendingItemManager", "Pending item data is empty");
        }
      }
      callback.onComplete();
      Util.refreshData(VymoApplication.getAppContext(), null, 0);
      GeofenceManager.getInstance().forceRefreshGeofences();
    } else {
      Log.e("PendingItemManager", "No pending tasks  to Sync.");
      callback.onComplete();
    }
  }

  /**
   * Every item in the external list is written to the map and LocalStore, replacing any map entry
   * with the same id; with nothing stored, the list stays empty and nothing changes.
   */
  public void restoreFromExternalStorage() {

    List<PendingItem> pendingItemList = new ArrayList<>();
    String listOfMoOffline = SerializationToExtStorageUtil.loadObjectFromExternalStorage(storageKey);
    if (listOfMoOffline != null) {
      Type listType = new TypeToken<ArrayList<MOPendingItem>>() {
      }.getType();
      pendingItemList = Gson.getInstance().fromJson(listOfMoOffline.toString(), listType);

      if (pendingItemList == null) {
        pendingItemList = new ArrayList<PendingItem>();
      }
    }
    if (!Util.isListEmpty(pendingItemList)) {
      for (PendingItem pendingItem : pendingItemList) {
        Log.e("PendingItemManager", "Pending Item is synced from external storage: " + pendingItem.getId());
        storeItem(pendingItem.getId(), pendingItem);
      }
    }
  }
  /**
   * Puts the item in the map and updates its LocalStore row with the JSON body, the pending type
   * and the class's simple name.
   */
  public void storeItem(String itemId, PendingItem item) {

    items.put(itemId, item);
    String strItem = Gson.getInstance().toJson(item);
    LocalStore.getInstance().updateItem(itemId, strItem, item.getPendingType(), item.getClass().getSimpleName(), 0, false);
  }

  /**
   * A fresh random UUID replaces any id the item had. In always-disabled mode, the external copy
   * is written on an I/O thread after this method returns, and its errors are only logged. A null
   * item returns null.
   */
  public String addItem(PendingItem item) {

    if (item != null) {
      String itemId = UUID.randomUUID().toString();
      item.setId(itemId);
      items.put(itemId, item);
      String strItem = Gson.getInstance().toJson(item);
      LocalStore.getInstance().insertItem(itemId, strItem, item.getPendingType(), item.getClass().getSimpleName(), 0, false);
      if(AppConfig.isAlwaysDisabled()) {
        Single.fromCallable(() -> persistItemTask(item))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(PendingItemManager::logSyncError)
            .subscribe();
      }
      return itemId;
    }

    return null;
  }
  /**
   * Name of the external-storage entry that holds the JSON list; removeFromStorage also uses it as
   * a file name in the public Downloads directory.
   */
  private static String storageKey = "f82fb675927f9c4fa66dec715ea30fadbbd8758d66cc194468671c6dbef3366f";


  /**
   * Rewrites the whole list on each call: for example, a stored list of 2 items is written back
   * with 3. The item must be an MOPendingItem because of the cast.
   */
  public String saveToExternalStorage(PendingItem item) {
    List<PendingItem> pendingItemList = new ArrayList<>();

    String listOfMoOffline = SerializationToExtStorageUtil.loadObjectFromExternalStorage(storageKey);
    if (listOfMoOffline != null) {
      Type listType = new TypeToken<ArrayList<MOPendingItem>>(){}.getType();
      pendingItemList = Gson.getInstance().fromJson(listOfMoOffline.toString(), listType);

      if (pendingItemList == null) {
        pendingItemList = new ArrayList<>();
      }
    }

    pendingItemList.add((MOPendingItem) item);

    String listJson = Gson.getInstance().toJson(pendingItemList);
    SerializationToExtStorageUtil.saveObjectToExternalStorage(storageKey, listJson);
    // Tracks the complete list after the addition, not just the new item.
    PendingItemTracker.trackPendingItemsAdded((List) pendingItemList);
    return item.getId();
  }

  /**
   * Clears only the map; because loadItems refills an empty map, the stored rows reappear unless
   * the store is cleared as well.
   */
  public void clear() {

    items.clear();
  }

  public void deleteAllItems(String screenName) {

    BaseFormTracker.trackFormStatus("base_form_pending_item_delete_clicked", null, screenName);
    clear();
    // The LocalStore rows are cleared later, on the disk I/O executor, not before this method
    // returns.
    AppExecutors.getInstance().diskIO().execute(() -> clearStoredItems());
  }

  /**
   * Fills the map lazily, then looks up the id; an unknown id returns null.
   */
  public PendingItem getItem(String itemId) {

    Map<String, PendingItem> items = loadItems();

    return items.get(itemId);
  }

  public List<PendingItem> getAllItems() {

    // Returns a new list, so callers can change it without affecting the map.
    List<PendingItem> pendingItems = new ArrayList<PendingItem>(loadItems().values());

    return pendingItems;
  }

  /**
   * Removes the entry with a matching id (the last match if several), then writes the list back
   * even when nothing matched. Once the list is empty, the file in the public Downloads directory
   * is deleted and the deletion is tracked.
   */
  public void removeFromStorage(PendingItem pendingItem) {
    List<PendingItem> pendingItemList = new ArrayList<>();
    String listOfMoOffline = SerializationToExtStorageUtil.loadObjectFromExternalStorage(storageKey);
    if (listOfMoOffline != null) {
      Type listType = new TypeToken<ArrayList<MOPendingItem>>() {
      }.getType();
      pendingItemList = Gson.getInstance().fromJson(listOfMoOffline.toString(), listType);

      if (pendingItemList == null) {
        pendingItemList = new ArrayList<PendingItem>();
      }
    }

    PendingItem item = null;
    if(!Util.isListEmpty(pendingItemList)) {
      for (PendingItem pi : pendingItemList) {
        if(pi.getId().equals(pendingItem.getId())) {
          item = pi;
        }
      }
    }

    if(item != null) {
      pendingItemList.remove(item);
      PendingItemTracker.trackPendingItemRemoved(item);
    }

    String listJson = Gson.getInstance().toJson(pendingItemList);
    SerializationToExtStorageUtil.saveObjectToExternalStorage(storageKey, listJson);
    if (Util.isListEmpty(pendingItemList)) {
      File publicStorageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), storageKey);
      if (publicStorageFile.exists()) {
        publicStorageFile.delete();
      }
      PendingItemTracker.trackFileDeleted();
    }
  }

  /**
   * An unknown id is reported to Crashlytics instead of throwing. Otherwise the attempt count goes
   * up by one (2 becomes 3) and the item waits in SYNC_FAILED_RETRYING.
   */
  public void markSyncFailed(String itemId) {

    BaseFormTracker.trackFormStatus("base_form_pending_item_sync_failure", null, "pending_items_screen");
    PendingItem item = items.get(itemId);
    if (item == null) {
      FirebaseCrashlytics.getInstance().recordException(new Exception("Unable to find pending item with ID : " + itemId + " Client " + DataController.getClientName() + " User " + DataController.getStrippedGoalsText()));
    } else {
      item.setSyncAttemptCount(item.getSyncAttemptCount() + 1);
      item.setState(PendingItem.ITEM_STATE.SYNC_FAILED_RETRYING);
      postStatusChanged();
    }
  }

  /**
   * Like markSyncFailed, but the state becomes SYNC_REJECTED and no form-status event is tracked.
   */
  public void markRejected(String itemId) {
    PendingItem item = items.get(itemId);
    item.setSyncAttemptCount(item.getSyncAttemptCount() + 1);
    item.setState(PendingItem.ITEM_STATE.SYNC_REJECTED);
    postStatusChanged();
  }

  /**
   * A synced item is removed from the map and the store rather than kept with a new state.
   */
  public void markSynced(PendingItem item) {

    BaseFormTracker.trackFormStatus("base_form_pending_item_sync_success", null, "pending_items_screen");
    removeFromCache(item);
    notifySynced(item);
    postRefreshEvent();
  }

  /**
   * Adds a status-changed event on top of the refresh event that deleteItem already posts.
   */
  public void deleteItemById(String pendingItemId) {

    PendingItem item = items.get(pendingItemId);
    PendingItemManager.getInstance().deleteItem(item);
    postStatusChanged();
  }

  /**
   * loadItems returns this same map, so the assignment only triggers the lazy fill.
   */
  public int getItemCount() {
    if (items.size() == 0) {
      items = loadItems();
    }
    return items.size();
  }

  /**
   * Counts LocalStore rows tagged "pending_item_type_mo", ignoring case, and reads the store
   * directly rather than the in-memory map.
   */
  public int getMoItemCount() {
    int moPendingItemCount = 0;
    Map<String, Pair<String, String>> storedItems = LocalStore.getInstance().getStoredItems();
    if (storedItems == null) {
      return 0;
    }
    for (Map.Entry<String, Pair<String, String>> storedItem : storedItems.entrySet()) {
      if (storedItem != null && storedItem.getValue() != null && storedItem.getValue().first != null && storedItem.getValue().second != null) {
        if (storedItem.getValue().first.equalsIgnoreCase("pending_item_type_mo")) {
          moPendingItemCount = moPendingItemCount+1;
        }
      }
    }
    return moPendingItemCount;
  }

  /**
   * A null type or syncer is ignored; otherwise it replaces the syncer registered for that type.
   */
  public void registerSyncer(String type, PendingItemSyncer syncer) {

    if (type == null) {
      return;
    }

    if (syncer == null) {
      return;
    }

    syncers.put(type, syncer);

  }

  /**
   * Null is ignored, but duplicates are not, so a listener added twice is notified twice.
   */
  public void addListener(PendingItemListener listener) {

    if (listener == null) {
      return;
    }

    listeners.add(listener);
  }

  public void removeListener(PendingItemListener listener) {
    listeners.remove(listener);
  }

  /**
   * A syncer for pending items
   */
  public interface PendingItemSyncer {
    /**
     * syncAll ignores the returned value; outcomes reach the manager through the mark methods.
     */
    boolean sync(PendingItem item);
    void onDeleted(PendingItem item);
  }

  /**
   * A listener for pending items
   */
  public interface PendingItemListener {
    void onSynced(PendingItem item);
    void onDeleted(PendingItem item);
  }

  public interface SyncCallback {
    /**
     * Called once per syncAll, on the calling thread, after every pending item has been tried.
     */
    void onComplete();
  }
}
