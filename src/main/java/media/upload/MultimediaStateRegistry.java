/*
 * Keeps one registry per session id in a static map; each registry holds that session's upload
 * groups in creation order, session-wide status counters and listeners. Groups call updateCounts
 * on every change and notify these listeners, so one listener here follows all groups of the
 * session. deleteSession deletes each item's file from disk and then drops the session.
 */
package media.upload;

import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.core.models.multimedia.ITEM_STATUS;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultimediaStateRegistry {
  /**
   * Created by the first create call; get and deleteSession dereference it directly, so create
   * must run before either.
   */
  private static Map<String, MultimediaStateRegistry> registry;

  private Map<String, MultimediaGroup> groups;
  private List<MultimediaListener> listeners;
  private int notStartedCount = 0;
  private int readyForUploadCount = 0;
  private int inProgressCount = 0;
  private int successCount = 0;
  private int failedCount = 0;
  private int totalCount = 0;

  public MultimediaStateRegistry() {
    groups = new LinkedHashMap<>();
    listeners = new LinkedList<>();
  }

  /**
   * Replaces any registry already stored for the id, and with it that session's groups and counts;
   * no files are deleted.
   */
  public static void create(String sessionId) {
    if (registry == null) {
      registry = new HashMap<>();
    }
    registry.put(sessionId, new MultimediaStateRegistry());
  }

  /**
   * Unlinks session, deletes the files of all items associated with it.
   *
   */
  public static void deleteSession(String sessionId, String prependFilePath) {
    MultimediaStateRegistry multimediaState = registry.get(sessionId);
    if (multimediaState != null && multimediaState.getGroups() != null) {
      MultimediaGroup[] groups = multimediaState.getGroups();
      int length = groups.length;
      for (int i = 0; i < length; i++) {
        MultimediaGroup multimediaGroup = groups[i];
        for (MultimediaItemState item : multimediaGroup.getItems()) {
          // The path is prependFilePath joined with the item's filename; a missing file is only
          // logged, and the delete result is logged as true or false.
          File file = new File(prependFilePath, item.getItem().getFilename());
          if (file.exists()) {
            Log.e("MultimediaState", "Deletion of " + file.getName() + " is " + file.delete());
          } else {
            Log.e("MultimediaState", "File " + file.getName() + " does not exists.");
          }
        }
      }
    }
    // Runs whether or not a registry existed for the id.
    registry.remove(sessionId);
  }

  public static MultimediaStateRegistry get(String sessionId) {
    return registry.get(sessionId);
  }

  public void addListener(MultimediaListener listener) {
    listeners.add(listener);
  }

  /**
   * Reusing an id replaces the earlier group in the map, and the LinkedHashMap keeps that id at
   * its first position.
   */
  public MultimediaGroup createGroup(String id) {
    MultimediaGroup group = new MultimediaGroup(this, id);
    groups.put(id, group);
    return group;
  }

  public MultimediaGroup[] getGroups() {
    if (groups == null) return null;
    // A snapshot array in creation order; groups created later do not appear in it.
    return groups.values().toArray(new MultimediaGroup[groups.size()]);
  }

  public int getFailedCount() {
    return failedCount;
  }

  /**
   * The live list, iterated by groups when they notify.
   */
  List<MultimediaListener> getListeners() {
    return listeners;
  }

  public int getInProgressCount() {
    return inProgressCount;
  }

  public MultimediaGroup getGroup(String id) {
    return groups.get(id);
  }

  public int getNotStartedCount() {
    return notStartedCount;
  }

  public int getReadyForUploadCount() {
    return readyForUploadCount;
  }

  public int getSuccessCount() {
    return successCount;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public boolean hasItem(String groupId, String itemName) {
    // Null or empty ids give false without a lookup.
    if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(itemName)) {
      return false;
    }
    MultimediaGroup group = getGroup(groupId);
    if (group != null) {
      return group.containsItem(itemName);
    }
    return false;
  }

  /**
   * Same arithmetic as MultimediaGroup.updateCounts, with totalCount as the item total. For
   * example, a group moving an item from IN_PROGRESS to SUCCESS lowers inProgressCount, raises
   * successCount and leaves totalCount unchanged.
   */
  void updateCounts(ITEM_STATUS oldStatus, ITEM_STATUS newStatus) {
    if (oldStatus == null && newStatus == null) {
      totalCount--;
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
      totalCount++;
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
      totalCount--;
    }
  }

  public void removeListener(MultimediaListener listener) {
    listeners.remove(listener);
  }
}
