/*
 * Syncs the user hierarchy for five user categories from the server page by page, stores each page
 * in DataCache under a URL key that includes the sync timestamp, and builds a tree of the current
 * user's subordinates from the cached pages. onSyncTriggered decides whether a sync is due and
 * then runs syncCategory for each category in a fixed order. Each syncCategory call loops
 * fetchCategoryUsers and storePage, saving progress in a pending status so a later run skips
 * categories already marked complete. Only when all five categories succeed is that status saved
 * as the completed status that loadCategoryUsers reads; the root tree is then rebuilt, reset
 * listeners are notified, and the previous sync's pages are evicted. Failures schedule a retry
 * broadcast after the delay held in retryDelayMs, which grows on repeated generic failures.
 */
package app.offlinesync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.config.DataController;
import app.network2.NetworkClient;
import cache.DataCache;
import fetch.ApiResult;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.network.cache.impl.sync.SyncAuthenticationException;
import in.lansavik.android.base.network.cache.impl.sync.SyncException;
import in.lansavik.android.base.network.cache.impl.sync.UserHierarchySyncException;
import in.lansavik.android.base.network.cache.impl.sync.UserHierarchyVersionMismatchException;
import in.lansavik.android.base.sync.SyncRetryBroadcastReceiver;
import in.lansavik.android.base.tracking.TrackingManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.VymoSchedualTask;
import in.lansavik.android.base.workmanager.VymoWorkManager;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.UserHierarchySyncedStatus;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.users.Users;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton that syncs the user hierarchy page by page for several categories, stores the pages
 * in the data cache and builds the subordinate tree of the current user from them.
 */
public class UserHierarchySync implements VymoWorkManager.SyncListener {

    /**
     * Lazily created by getInstance; the constructor builds rootUser from whatever pages are
     * cached at that moment.
     */
    private static UserHierarchySync instance;
    /**
     * Root of the subordinate tree; null when there is no current user or no cached subordinate
     * pages, and replaced after each fully successful sync.
     */
    private User rootUser;
    /**
     * Created on the first addResetListener call; emptied after each successful sync has notified
     * its entries.
     */
    private List<SyncResetListener> resetListeners;

    private final int maxRetries = 5;
    /**
     * Starts at 3 * 1000 * 10 = 30,000 ms (30 seconds). It is doubled after each generic failure
     * while below 16 hours, and reset to 30 seconds after a stored page, a version mismatch or a
     * completed sync.
     */
    private long retryDelayMs =  3 * 1000 * 10;

    private UserHierarchySync() {
        User user = DataController.getUser();

        rootUser = buildUserTree(user);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public synchronized static UserHierarchySync getInstance() {
        if (instance == null) {
            instance = new UserHierarchySync();
        }
        return instance;
    }

    /**
     * Build user sub-ordinate graph
     **/
    private static User buildUserTree(User user) {
        // Only the subordinates category feeds the tree; the setParent calls below act on the
        // users returned by deepClone.
        Users allUsers = CustomCloner.getInstance().deepClone(UserHierarchySync.loadCategoryUsers(CATEGORY.CATEGORY_SUBORDINATES));

        if (Util.isListEmpty(allUsers.getResults())) {
            Log.e("UHSM","Users are not available in local DB");
            return null;
        }
        if(user == null) {
            Log.e("UHSM","rootUser is not available");
            return null;
        }

        // Children are grouped by their parent value, while attachSubordinates looks up a user's
        // children by that user's region, so a child's parent must hold its manager's region.
        Map<String, List<User>> subOrdinatesMap = new HashMap<>();
        Set<String> userCodes = new HashSet<>();
        for (User tempUser : allUsers.getResults()) {
            userCodes.add(tempUser.getCode());
        }
        for (User tempUser : allUsers.getResults()) {
            if (tempUser == null) {
                continue;
            }
            // A user whose parent is not the code of any loaded user is re-pointed to the root's
            // region and so hangs directly under the root, unless it shares the root's region.
            // Example: root region R1, user with parent X (no such code) and region R2 becomes a
            // child of the root.
            if (!hasParentIn(tempUser, userCodes)) {
                if (!tempUser.getRegion().equalsIgnoreCase(user.getRegion())) {
                    tempUser.setParent(user.getRegion());
                }
            }
            if (subOrdinatesMap.containsKey(tempUser.getParent())) {
                subOrdinatesMap.get(tempUser.getParent()).add(tempUser);
            } else {
                ArrayList<User> assignedLeadsForChild = new ArrayList<>();
                assignedLeadsForChild.add(tempUser);
                subOrdinatesMap.put(tempUser.getParent(), assignedLeadsForChild);
            }
        }
        return attachSubordinates(user, subOrdinatesMap , new HashSet<>());
    }

    /**
     * @return map of all users for a given category
     */
    public static Map<String, User> indexUsersByCode(CATEGORY category) {
        // With duplicate codes across pages, the entry read last wins.
        Map<String, User> codeVsUser = new HashMap<>();
        Users users = loadCategoryUsers(category);
        for (User user : users.getResults()) {
            codeVsUser.put(user.getCode(), user);
        }
        return codeVsUser;
    }

    /**
     * Use this method to get the same user in the newly built user subooridnate hirearchy
     */
    public static User resolveUser(Map<String, User> codeVsUser, User userToResolve) {
        // Falls back to the given user when it cannot be found in the map, so a non-null input
        // always yields a non-null result.
        if (userToResolve == null || Util.isMapEmpty(codeVsUser) || !codeVsUser.containsKey(userToResolve.getCode())) {
            return userToResolve;
        }
        return codeVsUser.get(userToResolve.getCode());
    }

    public static User buildSortedHierarchy(User user) {
        Users users = UserHierarchySync.loadCategoryUsers(CATEGORY.CATEGORY_SUBORDINATES);
        if (Util.isListEmpty(users.getResults())) {
            Log.e("UserHierarchy","Users are not available in local DB");
            return null;
        }
        // Same grouping as buildUserTree but without cloning or orphan re-parenting, so users
        // whose parent matches no region are not reached from the root.
        Map<String, List<User>> subOrdinatesMap = new HashMap<>();
        for (User tempUser : users.getResults()) {
            if (subOrdinatesMap.containsKey(tempUser.getParent())) {
                subOrdinatesMap.get(tempUser.getParent()).add(tempUser);
            } else {
                List<User> assignedLeadsForChild = new ArrayList<>();
                assignedLeadsForChild.add(tempUser);
                Collections.sort(assignedLeadsForChild, new Comparator<User>() {
                    @Override
                    public int compare(User user1, User user2) {
                        return user1.getName().compareToIgnoreCase(user2.getName());
                    }
                });
                subOrdinatesMap.put(tempUser.getParent(), assignedLeadsForChild);
            }
        }
        return attachSubordinates(user, subOrdinatesMap, new HashSet<>());
    }

    /**
     * This URL also serves as the DataCache key of a stored page. Because the timestamp is part of
     * it, page 2 of one category under two sync timestamps gives two separate keys.
     */
    public static String buildUsersUrl(String category, int pageNo, long timeStamp) {
        return DataController.getBaseUrl() + "/v2/users?&category=" + category + "&page_no=" + pageNo + "&timestamp=" + timeStamp;
    }

    public static User getTopLevelHierarchy(User user) {
        User topLevelHierarchy = buildSortedHierarchy(user);
        if (topLevelHierarchy == null || topLevelHierarchy.getSubordinates() == null) {
            return topLevelHierarchy;
        }
        Iterator<User> iterator = topLevelHierarchy.getSubordinates().iterator();
        while (iterator.hasNext()) {
            User topLevelHierarchySubOrdinate = iterator.next();
            // Keeps only the root's direct subordinates whose code equals their region. The rest
            // are removed from the same list that attachSubordinates set on the root.
            if (!topLevelHierarchySubOrdinate.getCode().equals(topLevelHierarchySubOrdinate.getRegion())) {
                iterator.remove();
            }
        }
        return topLevelHierarchy;
    }

    public static Users loadCategoryUsers(CATEGORY category) {
        Users users = new Users();
        UserHierarchySyncedStatus status = DataController.getUserHierarchySyncedStatus();
        if (status == null) {
            return users;
        }
        // Page count recorded per category by storePage during the sync; zero pages yields an
        // empty Users.
        int noOfPages = status.getCategoryPageNo(category.toString());

        for(int i=1; i <= noOfPages; i++) {
            Users currentPage = loadUsersPage(category, i, status.getTimestamp());
            // A missing page is logged and skipped, so the total sums only the pages actually
            // found.
            if (currentPage == null) {
                Log.e("","there are no users for page no " + i);
            } else {
                users.addResults(currentPage.getResults());
                users.setTotal(users.getTotal() + currentPage.getTotal());
            }
        }
        return users;
    }

    public static Users loadUsersPage(CATEGORY category, int pageNo, long timeStamp) {
        String url = buildUsersUrl(category.toString(), pageNo, timeStamp);
        try {
            // Any cache failure falls through to a null return.
            return DataCache.getInstance().get(url);
        } catch (DataCacheException dce) {
            Log.e("UHSM","datacache exception adding param " + dce.getMessage());
        }
        return null;
    }

    private static boolean hasParentIn(User user, Set<String> userCodes) {
        return userCodes.contains(user.getParent());
    }

    private static User attachSubordinates(User currentUser, Map<String, List<User>> subOrdinatesMap, Set<String> traversed) {
        // The traversed set stops endless recursion when parent and region links form a cycle. A
        // user already visited is returned as it is, without being expanded again.
        if(traversed.contains(currentUser.getCode())) {
            return currentUser;
        }
        traversed.add(currentUser.getCode());
        // Subordinates stay null when no user has this region as its parent, which ends the
        // recursion for this branch.
        currentUser.setSubordinates(subOrdinatesMap.get(currentUser.getRegion()));
        if (Util.isListEmpty(currentUser.getSubordinates())) {
            return currentUser;
        }
        for (User subOrdinate : currentUser.getSubordinates()) {
            attachSubordinates(subOrdinate, subOrdinatesMap, traversed);
        }
        return currentUser;
    }

    private void resetListeners() {
        if (resetListeners == null) {
            return;
        }
        // Each listener is notified and then dropped, so a registration yields one onReset;
        // listeners must register again to hear about the next sync.
        for (SyncResetListener resetListener : resetListeners) {
            resetListener.onReset();
        }
        resetListeners.clear();
    }

    private void saveSyncStatus(UserHierarchySyncedStatus status) {
        // Writes the in-progress status; the completed status is written separately through
        // saveUserHierarchyStatus in onSyncTriggered.
        DataController.saveUserHierarchyStatusAlt(status);
    }

    /**
     * Update the status to reflect current page
     * Save page
     * @throws DataCacheException
     */
    private void storePage(String category, Users users, UserHierarchySyncedStatus status) throws DataCacheException {
        // The status is updated before the key is built, so the page number in the key is the one
        // read after addCategoryPage. loadCategoryUsers later reads pages 1 to getCategoryPageNo
        // with the same timestamp, so the two must agree.
        status.addCategoryPage(category, users.getResults().size());
        String url = buildUsersUrl(category, status.getCategoryPageNo(category), status.getTimestamp());
        DataCache.getInstance().put(url, users);
    }

    private boolean isDailySyncWindow(long lastSyncInMs) {
        // within five hours from the start of the next day, if the last sync is more than 19 hours old
        long nextDayStartMillis = DateUtil.getNextDayStartMillis();
        // True only when all three hold: now is at or after getNextDayStartMillis, now is no more
        // than 5 hours (18,000,000 ms) past it, and the last sync is more than 19 hours
        // (68,400,000 ms) old.
        return nextDayStartMillis <= System.currentTimeMillis()
                && (DateUtil.getNextDayStartMillis() + 5 * 60 * 60 * 1000) >= System.currentTimeMillis()
                && System.currentTimeMillis() - lastSyncInMs > 19 * 60 * 60 * 1000;
    }

    private boolean shouldSync(long syncInLastInterval, long syncStartTime, long intervalInMs) {
        // Due if any condition holds: nothing fetched yet (0), the start time plus the interval
        // has been reached, or the daily window applies. With a 4-hour interval and a start at
        // 08:00, a trigger at 11:30 is not due on that ground, but one at 12:00 is.
        return syncInLastInterval == 0 || syncStartTime + intervalInMs <= System.currentTimeMillis()
                || isDailySyncWindow(syncInLastInterval);
    }

    private void trackSyncCall(String pageUrl) {
        TrackingManager.sendCustomEvent("Sync", "Sync Network Call : User Hierarchy sync, category :" + pageUrl, 8, 1f);
    }

    /**
     * Runs the user hierarchy sync for all categories when it is due.
     */
    @Override
    public void onSyncTriggered() {
        Log.e("UHSM", "User Hierarchy data sync triggered");
        // An offline trigger returns without scheduling any retry.
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            Log.e("UHSM", "Network unavailable. Will retry later.");
            return;
        }
        long timestamp = 0;
        // Pending status of the current sync; it stays null when none is stored, which leads to a
        // fresh initial status below.
        UserHierarchySyncedStatus status = DataController.getPendingHierarchySyncStatus();
        if (status != null) {
            timestamp = status.getFetchCompletedTimestamp();
        }

        long syncStartTime = 0;
        if (status != null) {
            syncStartTime = status.getSyncStartTimeStamp();
        }

        // should sync if no fetch completed yet, the last sync started at least 4 hours ago or it is daily sync time
        if (!shouldSync(timestamp, syncStartTime, 4 * 60 * 60 * 1000)) {
            Log.e("UHSM", "Skipping User Hierarchy data sync as last sync time is : " + DateUtil.dateHourString(timestamp));
            return;
        }

        Log.e("UHSM", "Syncing User Hierarchy data.");
        // initial sync
        if (status == null) {
            // A fresh status lists all five categories; each syncCategory call later marks its own
            // category complete.
            status = new UserHierarchySyncedStatus(System.currentTimeMillis());
            status.addCategory(CATEGORY.CATEGORY_SUBORDINATES.toString());
            status.addCategory(CATEGORY.CATEGORY_PEERS.toString());
            status.addCategory(CATEGORY.CATEGORY_MANAGERS.toString());
            status.addCategory(CATEGORY.CATEGORY_DIRECT_REPORTS.toString());
            status.addCategory(CATEGORY.CATEGORY_SUPER_MANAGERS.toString());
        }
        syncStartTime = System.currentTimeMillis();
        // Saved before any fetch, so a later trigger within four hours sees that a sync has
        // started and skips.
        status.setSyncStartTimeStamp(syncStartTime);

        saveSyncStatus(status);

        // each category is synced only if all previous ones succeeded
        boolean subordinateSyncComplete = syncCategory(CATEGORY.CATEGORY_SUBORDINATES.toString(), status);
        boolean peerSyncComplete = subordinateSyncComplete
                && syncCategory(CATEGORY.CATEGORY_PEERS.toString(), status);
        boolean managerSyncComplete = peerSyncComplete
                && syncCategory(CATEGORY.CATEGORY_MANAGERS.toString(), status);
        boolean directReportSyncComplete = managerSyncComplete
                && syncCategory(CATEGORY.CATEGORY_DIRECT_REPORTS.toString(), status);
        boolean superManagerCompleted = directReportSyncComplete
                && syncCategory(CATEGORY.CATEGORY_SUPER_MANAGERS.toString(), status);
        boolean hasErrorInSync = !(subordinateSyncComplete && peerSyncComplete && managerSyncComplete
                && directReportSyncComplete && superManagerCompleted);
        if (hasErrorInSync) {
            // A zero start time makes the start-plus-four-hours check pass, so the next trigger
            // syncs again instead of waiting, continuing with categories not yet completed.
            status.setSyncStartTimeStamp(0);
            saveSyncStatus(status);
            Log.e("UHSM", String.format("Will sync again because some pages for %S, %S, %S, %S, %S were not synced this time",
                    subordinateSyncComplete, peerSyncComplete, managerSyncComplete,
                    directReportSyncComplete, superManagerCompleted));
            return;
        }
        // Read before it is overwritten so that its pages can be evicted once the new status is in
        // place.
        UserHierarchySyncedStatus oldStatus = DataController.getUserHierarchySyncedStatus();
        status.setFetchCompletedTimestamp(System.currentTimeMillis());
        // Saved before the tree is rebuilt, because buildUserTree reads page counts and the
        // timestamp through loadCategoryUsers, which uses this completed status.
        DataController.saveUserHierarchyStatus(status);
        UserHierarchySyncedStatus newStatus = new UserHierarchySyncedStatus(status.getFetchCompletedTimestamp());
        newStatus.setSyncStartTimeStamp(syncStartTime);
        // The pending status is replaced by one holding this run's completion and start times, so
        // the next shouldSync check measures from this run.
        saveSyncStatus(newStatus);
        retryDelayMs = 3 * 1000 * 10;
        this.rootUser = buildUserTree(DataController.getUser());
        resetListeners();
        // Old pages are evicted only when the timestamps differ. The same timestamp means the same
        // keys, so evicting would remove the pages just stored.
        if (oldStatus != null && (oldStatus.getTimestamp() != status.getTimestamp())) {
            Log.e("UHSM", "Deleting the oldStatus");
            clearCategoryPages(oldStatus);
        } else {
            Log.e("UHSM", "Not Deleting the oldStatus because the oldStatus and syncStatus is same!");
        }
    }

    /**
     * Logs that the sync has finished.
     */
    @Override
    public void onSyncFinished() {
        Log.e("UHSM", "User Hierarchy data sync finished.");
    }

    /**
     * Clear all pages
     */
    private void clearCategoryPages(UserHierarchySyncedStatus status) {
        // For each category in the status, removes pages 1 to its recorded page count under the
        // status timestamp.
        for (Map.Entry<String, Integer> entry : status.getCategoryPageNoMap().entrySet()) {
            String category = entry.getKey();
            int noOfPages = entry.getValue();
            evictCachedPages(category, noOfPages, status.getTimestamp());
        }
    }

    private void evictCachedPages(String category, int noOfPages, long timestamp) {
        for (int i = 1; i <= noOfPages; i++) {
            String pageUrl = buildUsersUrl(category, i, timestamp);
            DataCache.getInstance().remove(pageUrl);
            Log.e("UHSM", "Removing old pages for: " + category + " page no: " + i);
        }
    }


    private boolean syncCategory(String category, UserHierarchySyncedStatus status) {
        // A category marked complete in a previous run is not fetched again.
        if (status.isSyncCompleted(category)) {
            Log.e("UHSM", "User Hierarchy sync was completed last time for "+category);
            return true;
        }
        boolean hasMorePages = false;
        // Each pass fetches the next page, stores it and saves progress. The loop ends when the
        // page reports no more pages.
        do {
            try {
                // 1. fetch page of users
                Users users = fetchCategoryUsers(category, status);
                // 2. Store page
                storePage(category, users, status);
                // A successful store resets the backoff to 30 seconds.
                retryDelayMs = 3 * 1000 * 10;
                // 3. Save status
                saveSyncStatus(status);
                if (users == null) {
                    break;
                }
                hasMorePages = users.hasMorePage();
            } catch (UserHierarchyVersionMismatchException uhsae) {
                Log.e("UHSM", "version mismatch exception sync will restart after : "
                        + retryDelayMs + " : " + uhsae.getMessage());
                clearCategoryPages(status);
                saveSyncStatus(null);
                retryDelayMs = 3 * 1000 * 10;
                VymoSchedualTask.startTask(VymoApplication.getAppContext(), AlarmManager.RTC, System.currentTimeMillis() +
                        retryDelayMs, getRetryPendingIntent(VymoApplication.getAppContext()));
                return false;
            } catch (SyncAuthenticationException sae) {
                Log.e("UHSM", "auth exception sync will skip retry: " + sae.getMessage());
                clearCategoryPages(status);
                saveSyncStatus(null);
                return false;
            } catch (SyncException | DataCacheException usae) {
                Log.e("UHSM", "data sync exception sync will restart after : "
                        +retryDelayMs+" : "+ usae.getMessage());
                VymoSchedualTask.startTask(VymoApplication.getAppContext(), AlarmManager.RTC, System.currentTimeMillis()
                        + retryDelayMs , getRetryPendingIntent(VymoApplication.getAppContext()));
                if (retryDelayMs < 1000 * 60 * 60 * 16) {
                    retryDelayMs = 2 * retryDelayMs;
                }
                return false;
            }
        } while (hasMorePages);
        // Set only after the last page, so a failure midway leaves the category to be continued
        // from its record count on the next run.
        status.setSyncCompleted(category, true);
        saveSyncStatus(status);
        return true;
    }

    /**
     * @return the fetched page of users
     * @throws SyncException
     */
    private Users fetchCategoryUsers(String category, UserHierarchySyncedStatus status) throws SyncException {
        // The request carries the number of records already fetched for the category, so each call
        // asks for the next page and a resumed sync continues where it stopped.
        String pageUrl = BaseUrls.getUserHierarchyUrl(category,
                status.getCategoryNoOfRecords(category));
        trackSyncCall(category);
        String result = null;
        int retry = 0;
        // At most two attempts are made; non-success results leave result null.
        do {
            Log.e("UHSM","fetching: " + pageUrl + " retry count: " + retry);
            ApiResult apiResult = NetworkClient.get(pageUrl);
            if(apiResult instanceof ApiResult.SuccessResult) {
                result = ((ApiResult.SuccessResult) apiResult).getData();
            }
            retry++;
        } while(result == null && retry < 2);
        if(result == null) {
            String errMsg = "Could not fetch after sync retries for users of category"+category;
            throw new UserHierarchySyncException(errMsg);
        }
        Users users = null;
        // A parse failure is logged and recorded, users stays null, and the failure surfaces below
        // as UserHierarchySyncException.
        try {
            users = Gson.getInstance().fromJson(result, Users.class);

        } catch (Exception jse) {
            Log.e("UHSM","exception while parsing results " + jse.getMessage());
            Util.recordNonFatalCrash(jse.getMessage());
        }
        // The general error is checked before the authentication error, so a response carrying
        // both is treated as a generic sync failure.
        if (users == null || users.getError() != null) {
            throw new UserHierarchySyncException("Users could not be fetched or parsed");
        }
        if (users.getAuthenticationError() != null) {
            throw new SyncAuthenticationException();
        }
        // A version of -1 means none has been set yet. The first page fixes the version, and later
        // pages in the same sync must match it.
        if (status.getVersion() == -1 ){
            // initial status
            status.setVersion(users.getOptions().getVersion());
        } else if(status.getVersion() != users.getOptions().getVersion()) {
            // exception with different version
            throw new UserHierarchyVersionMismatchException();
        }
        return users;
    }

    public PendingIntent getRetryPendingIntent(Context context) {
        Intent intent = new Intent(context, SyncRetryBroadcastReceiver.class);
        // Each call uses request code 0 and an intent for the same receiver, so the PendingIntents
        // it returns match one another under Android's PendingIntent matching.
        return PendingIntent.getBroadcast(context, 0, intent, Util.getPendingIntentFlag(0));
    }

    public User getRootUser() {
        return rootUser;
    }

    /**
     * A listener added twice is notified twice.
     */
    public void addResetListener(SyncResetListener resetListener) {
        if (resetListeners == null) {
            resetListeners = new ArrayList<>();
        }
        resetListeners.add(resetListener);
    }

    public void removeResetListener(SyncResetListener resetListener) {
        if (resetListeners != null) {
            resetListeners.remove(resetListener);
        }
    }

    /**
     * Called once per registration after a successful sync has rebuilt the root user tree.
     */
    public interface SyncResetListener {
        void onReset();
    }

}
