/*
 * Tracks one group of upload items keyed by filename, keeping their insertion order in a separate
 * list used for listing and photo numbering. Every change moves per-status counters both here and
 * in the owning MultimediaStateRegistry, which holds the session-wide totals. Adding, removing,
 * replacing and resetting notify the registry's listeners and then the group's own; a status
 * update notifies only the registry's listeners.
 */
package media.upload;

import com.getvymo.android.R;

import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.multimedia.ITEM_STATUS;
import in.lansavik.android.core.models.multimedia.MultimediaItem;
import app.config.DataController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultimediaGroup {
  private String id;
  private Map<String, MultimediaItemState> items;
  private List<MultimediaListener> listeners;
  private MultimediaStateRegistry registry;
  private int notStartedCount = 0;
  private int readyForUploadCount = 0;
  private int inProgressCount = 0;
  private int successCount = 0;
  private int failedCount = 0;
  private int itemCount = 0;
  /**
   * Same keys as items, in the order first added; replaceItem puts a new name at the old name's
   * position.
   */
  private List<String> filenames = new ArrayList<>();

  MultimediaGroup(MultimediaStateRegistry registry, String id) {
    this.items = new HashMap<>();
    this.listeners = new LinkedList<>();
    this.id = id;
    this.registry = registry;
  }

  /**
   * The status recorded on the stored item wins over the argument, which is used only when the
   * filename is not in the group.
   */
  private void detachItem(String filename, ITEM_STATUS status) {
    MultimediaItemState existing = items.remove(filename);
    filenames.remove(filename);
    if (existing != null) {
      status = existing.getStatus();
    }
    registry.updateCounts(status, null);
    updateCounts(status, null);
  }

  /**
   * Numbers image items 1, 2, 3 in list order, skipping other types: for image, video, image the
   * two images get 1 and 2 formatted into the photos_label string. Does nothing when
   * DataController.skipsPhotoLabels() is true.
   */
  private void updateLabels() {
    if (!DataController.skipsPhotoLabels()) {
      int photoCount = 0;
      for (String filename : filenames) {
        MultimediaItemState itemState = items.get(filename);
        if (ImageUtil.isImageType(itemState.getItem().getMime())) {
          MultimediaItem item = itemState.getItem();
          item.setLabel(
              String.format(StringUtils.getString(R.string.photos_label), String.valueOf(++photoCount)));
        }
      }
    }
  }

  /**
   * Registry listeners are called before the group's own listeners.
   */
  private void notifyListeners() {
    for (MultimediaListener listener : registry.getListeners()) {
      listener.onGroupChanged(id, this);
    }
    for (MultimediaListener listener : listeners) {
      listener.onGroupChanged(id, this);
    }
  }

  private void notifyRegistryListeners() {
    for (MultimediaListener listener : registry.getListeners()) {
      listener.onGroupChanged(id, this);
    }
  }

  public void addItems(List<MultimediaItemState> states) {
    for (MultimediaItemState state : states) {
      // Overwrites an existing filename in place without appending it again, so it keeps its
      // position; its counts move from the old status to the new one.
      MultimediaItemState existing = items.put(state.getItem().getFilename(), state);
      if (existing == null) {
        filenames.add(state.getItem().getFilename());
      }
      ITEM_STATUS oldStatus = existing == null ? null : existing.getStatus();
      updateCounts(oldStatus, state.getStatus());
      registry.updateCounts(oldStatus, state.getStatus());
    }
    // Labels and listeners are handled once per batch, after every item is counted.
    updateLabels();
    notifyListeners();
  }

  public void addListener(MultimediaListener listener) {
    listeners.add(listener);
  }

  public void removeListener(MultimediaListener listener) {
    listeners.remove(listener);
  }

  public int getFailedCount() {
    return failedCount;
  }

  public String getId() {
    return id;
  }

  public MultimediaItemState getItem(String filename) {
    return items.get(filename);
  }

  public List<MultimediaItemState> getItems() {
    List<MultimediaItemState> result = new LinkedList<>();
    for (String filename : filenames) {
      result.add(items.get(filename));
    }
    return result;
  }

  public int getSuccessCount() {
    return successCount;
  }

  public int getItemCount() {
    return itemCount;
  }

  public boolean containsItem(String filename) {
    return items.containsKey(filename);
  }

  /**
   * Moves one item between status counters: (null, X) adds an item and counts X; (X, Y) moves from
   * X to Y with the item total unchanged; (X, null) uncounts X and drops one item; (null, null)
   * only drops one item.
   */
  void updateCounts(ITEM_STATUS oldStatus, ITEM_STATUS newStatus) {
    if (oldStatus == null && newStatus == null) {
      itemCount--;
      return;
    }
    if (oldStatus != null) {
      switch (oldStatus) {
        case NOT_STARTED:
          notStartedCount--;
          break;
        case READY_FOR_UPLOAD:
          readyForUploadCount--;
          break;
        case IN_PROGRESS:
          inProgressCount--;
          break;
        case SUCCESS:
          successCount--;
          break;
        case FAILED:
          failedCount--;
          break;
      }
    } else {
      itemCount++;
    }
    if (newStatus != null) {
      switch (newStatus) {
        case NOT_STARTED:
          notStartedCount++;
          break;
        case READY_FOR_UPLOAD:
          readyForUploadCount++;
          break;
        case IN_PROGRESS:
          inProgressCount++;
          break;
        case SUCCESS:
          successCount++;
          break;
        case FAILED:
          failedCount++;
          break;
      }
    } else {
      itemCount--;
    }
  }

  public void removeItem(String filename, ITEM_STATUS newStatus) {
    detachItem(filename, newStatus);
    updateLabels();
    notifyListeners();
  }

  /**
   * Returns null and changes nothing when oldFilename is absent. The new name takes the old slot,
   * e.g. [a, b, c] replacing b with d gives [a, d, c]; labels are not renumbered here.
   */
  public MultimediaItemState replaceItem(String oldFilename, MultimediaItemState newState) {
    MultimediaItemState old = items.remove(oldFilename);
    if (old == null) {
      return null;
    }
    int index = filenames.indexOf(oldFilename);
    filenames.remove(oldFilename);
    filenames.add(index, newState.getItem().getFilename());

    items.put(newState.getItem().getFilename(), newState);
    updateCounts(old.getStatus(), newState.getStatus());
    registry.updateCounts(old.getStatus(), newState.getStatus());
    notifyListeners();
    return old;
  }


  public void resetItems(List<MultimediaItemState> items) {
    // Iterates over an array copy because detachItem removes names from filenames, which would
    // break iteration over the list itself.
    for (String filename : filenames.toArray(new String[filenames.size()])) {
      detachItem(filename, null);
    }
    addItems(items);
  }

  public void updateItemStatus(String filename, ITEM_STATUS status, String errorMessage) {
    // The filename must be in the group; an unknown one makes state null and the next line throws
    // NullPointerException.
    MultimediaItemState state = items.get(filename);
    ITEM_STATUS oldStatus = state.getStatus();
    state.setStatus(status);
    state.setErrorMessage(errorMessage);
    updateCounts(oldStatus, status);
    registry.updateCounts(oldStatus, status);
    notifyRegistryListeners();
  }
}
