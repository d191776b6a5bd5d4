package in.lansavik.android.base.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import analytics.logging.AnalyticsLogger;
import fetch.ApiResult;
import cache.DataCache;
import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.cache.impl.sync.SyncAuthenticationException;
import in.lansavik.android.base.network.cache.impl.sync.SyncException;
import in.lansavik.android.base.sync.SyncRetryBroadcastReceiver;
import in.lansavik.android.base.workmanager.VymoWorker;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.SyncedStatus;
import in.lansavik.android.core.models.inputfields.Referrals;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import app.network2.NetworkClient;
import app.settings.AppConfig;
import app.config.DataController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pages referral leads from the server into the data cache and keeps a SyncedStatus that chooses
 * between an incremental fetch and a full refresh. performWorkerOperations loads the saved status.
 * A periodic run goes ahead only when 20 minutes have passed since the last refresh.
 * getUpdatedLastReferralSyncStatus then either resets the status for a full refresh or counts a
 * manual call. fetchAndStoreReferrals requests pages by timestamp and skip count, recursing while
 * more pages exist, and saves the status after each cached page and at the end. Failed fetches
 * schedule an alarm retry whose delay doubles.
 */
public class VymoReferralWorker extends VymoWorker {

    /**
     * 20 minutes: the minimum gap between the last refresh and a periodic run.
     */
    private static final long MIN_PERIODIC_REFRESH_INTERVAL_IN_MILLIS = 20 * 60 * 1000L;
    /**
     * 24 hours since the last full refresh forces a full refresh even when canFullRefresh is
     * false.
     */
    private static final long MAX_FULL_REFRESH_INTERVAL_IN_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * The 4-hour (search on) and 2-hour (search off) age thresholds apply only while
     * canFullRefresh is set.
     */
    private static final long FULL_REFRESH_INTERVAL_IN_MILLIS_WHEN_REFERRAL_SEARCH_ENABLED = 4 * 60 * 60 * 1000L;
    private static final long FULL_REFRESH_INTERVAL_IN_MILLIS_WHEN_REFERRAL_SEARCH_DISABLED = 2 * 60 * 60 * 1000L;
    /**
     * A full refresh is due when the call count is strictly greater than this, so 13 calls (or 7
     * with search off) trigger it.
     */
    private static final int API_COUNT_WHEN_REFERRAL_SEARCH_ENABLED = 12;
    private static final int API_COUNT_WHEN_REFERRAL_SEARCH_DISABLED = 6;
    /**
     * Static, so the retry delay keeps growing across worker runs within the same process.
     */
    private static long mRestartSyncTime = 30 * 1000L;
    /**
     * Set from the input data at the start of each run; it decides whether the 20-minute gate
     * applies and whether the call count is incremented.
     */
    private boolean mIsPeriodicRefresh = false;
    public static final String KEY_IS_PERIODIC_REFRESH = "is_periodic_refresh";

    private final String TAG = "VRW";

    public VymoReferralWorker(Context context, WorkerParameters params) {
        super(context, params);
    }


    @Override
    protected void performWorkerOperations() {
        Log.i(TAG, "\n\n\n******************** performWorkerOperations triggered. ******************** ");
        // Defaults to false, so work enqueued without this key is treated as a manual refresh.
        mIsPeriodicRefresh = getInputData().getBoolean(KEY_IS_PERIODIC_REFRESH, false);

        SyncedStatus lastReferralsSyncStatus = getSyncedStatus();
        // A run that is skipped here writes nothing to the sync status.
        if (!canPerformWorker(lastReferralsSyncStatus)) {
            return;
        }
        fetchAndStoreReferrals(getUpdatedLastReferralSyncStatus(lastReferralsSyncStatus));
    }

    @NonNull
    private static SyncedStatus getSyncedStatus() {
        // null means no status was ever saved, so a new SyncedStatus is used, the same kind of
        // object a full refresh starts from.
        SyncedStatus lastReferralsSyncStatus = DataController.getSyncedStatusBeta();
        if (lastReferralsSyncStatus == null) {
            lastReferralsSyncStatus = new SyncedStatus();
        }
        return lastReferralsSyncStatus;
    }

    @NonNull
    private SyncedStatus getUpdatedLastReferralSyncStatus(SyncedStatus lastReferralsSyncStatus) {
        Log.d(TAG, "Initial lastReferralSyncStatus = " + Gson.getInstance().toJson(lastReferralsSyncStatus));

        boolean referralSearchEnabled = AppConfig.isReferralSearchEnabled();

        Log.v(TAG, "referralSearchEnabled = " + referralSearchEnabled +
                "\tcanFullRefresh = " + lastReferralsSyncStatus.isCanFullRefresh());
        // The count and age thresholds count only when canFullRefresh is set. Example: search off,
        // canFullRefresh true, 3 calls, last full refresh 2.5 h ago. The count test fails (3 is
        // not greater than 6), but 2.5 h is at least 2 h, so a full refresh follows.
        boolean shouldFullRefresh = lastReferralsSyncStatus.isCanFullRefresh()
                && (exceedsApiCountThreshold(lastReferralsSyncStatus, referralSearchEnabled)
                || exceedsTimeThreshold(lastReferralsSyncStatus, referralSearchEnabled));
        if (!shouldFullRefresh) {
            // The 24-hour rule applies whatever canFullRefresh holds.
            shouldFullRefresh = exceedsOneDayThreshold(lastReferralsSyncStatus);
        }
        if (shouldFullRefresh) {
            Log.i(TAG, "Full refresh required.");
            // The saved status is replaced before any fetch, so this run requests from the new
            // object's timestamp and record count.
            lastReferralsSyncStatus = new SyncedStatus();
            DataController.saveReferralSyncStatus(lastReferralsSyncStatus);
        } else if (!mIsPeriodicRefresh) {
            Log.i(TAG, "Incrementing api call count for manual refresh.");
            lastReferralsSyncStatus.incrementApiCallCount();
        }

        Log.d(TAG, "Final lastReferralSyncStatus: " + Gson.getInstance().toJson(lastReferralsSyncStatus));
        return lastReferralsSyncStatus;
    }

    private boolean exceedsOneDayThreshold(SyncedStatus lastReferralsSyncStatus) {
        boolean exceedsOneDay = false;
        long lastApiCallTimestamp = lastReferralsSyncStatus.getTimestamp();
        // Both timestamps must be positive; with no earlier sync or no recorded full refresh, the
        // result is false.
        if (lastApiCallTimestamp > 0 && lastReferralsSyncStatus.getLastFullRefreshTimestamp() > 0) {
            long timeSinceLastFullRefresh = System.currentTimeMillis() -
                    lastReferralsSyncStatus.getLastFullRefreshTimestamp();
            exceedsOneDay = timeSinceLastFullRefresh >= MAX_FULL_REFRESH_INTERVAL_IN_MILLIS;
            Log.d(TAG, "exceedsOneDayThreshold = " + exceedsOneDay +
                    ", timeSinceLastFullRefresh(s) = " + (timeSinceLastFullRefresh / 1000));
        }
        return exceedsOneDay;
    }

    private boolean exceedsTimeThreshold(SyncedStatus lastReferralsSyncStatus, boolean referralSearchEnabled) {
        boolean timeThresholdExceeds = false;
        long lastApiCallTimestamp = lastReferralsSyncStatus.getTimestamp();
        // Same guard as exceedsOneDayThreshold; only the threshold differs.
        if (lastApiCallTimestamp > 0 && lastReferralsSyncStatus.getLastFullRefreshTimestamp() > 0) {
            long timeSinceLastFullRefresh = System.currentTimeMillis() -
                    lastReferralsSyncStatus.getLastFullRefreshTimestamp();
            timeThresholdExceeds = timeSinceLastFullRefresh >= getTimeThresholdForFullRefresh(referralSearchEnabled);
            Log.d(TAG, "exceedsTimeThreshold = " + timeThresholdExceeds +
                    ", timeSinceLastFullRefresh(s) = " + (timeSinceLastFullRefresh / 1000));
        }
        return timeThresholdExceeds;
    }

    private long getTimeThresholdForFullRefresh(boolean referralSearchEnabled) {
        return referralSearchEnabled
                ? FULL_REFRESH_INTERVAL_IN_MILLIS_WHEN_REFERRAL_SEARCH_ENABLED
                : FULL_REFRESH_INTERVAL_IN_MILLIS_WHEN_REFERRAL_SEARCH_DISABLED;
    }

    private long getAPICountThresholdForFullRefresh(boolean referralSearchEnabled) {
        return referralSearchEnabled
                ? API_COUNT_WHEN_REFERRAL_SEARCH_ENABLED
                : API_COUNT_WHEN_REFERRAL_SEARCH_DISABLED;
    }

    private boolean exceedsApiCountThreshold(SyncedStatus lastReferralsSyncStatus, boolean referralSearchEnabled) {
        boolean exceedsApiCount = lastReferralsSyncStatus.getApiCallCount() >
                getAPICountThresholdForFullRefresh(referralSearchEnabled);
        Log.d(TAG, "exceedsApiCount = " + exceedsApiCount +
                ", ApiCallCount " + lastReferralsSyncStatus.getApiCallCount());
        return exceedsApiCount;
    }

    private boolean canPerformWorker(SyncedStatus lastReferralsSyncStatus) {
        boolean canPerformWorker;
        boolean canPeriodicRefreshReferrals = true;
        long timeSinceLastRefresh = 0;
        // The gate applies only to periodic runs that have recorded sync and refresh times, so
        // manual runs and first runs always proceed. Example: a periodic run 12 minutes after the
        // last refresh gives 720000 < 1200000 ms and is skipped.
        if (mIsPeriodicRefresh && lastReferralsSyncStatus.getTimestamp() > 0 &&
                lastReferralsSyncStatus.getLastRefreshTimestamp() > 0) {
            long lastApiCallTimestamp = lastReferralsSyncStatus.getLastRefreshTimestamp();
            timeSinceLastRefresh = System.currentTimeMillis() - lastApiCallTimestamp;
            canPeriodicRefreshReferrals = timeSinceLastRefresh >= MIN_PERIODIC_REFRESH_INTERVAL_IN_MILLIS;
            Log.d(TAG, "exceedsTime = " + canPeriodicRefreshReferrals +
                    ", timeSinceLastRefresh(s) = " + (timeSinceLastRefresh / 1000));
        }
        canPerformWorker = canPeriodicRefreshReferrals;
        Log.i(TAG, "canPerformWorker = " + canPerformWorker +
                ", mIsPeriodicRefresh = " + mIsPeriodicRefresh);
        // The event is sent whether the run proceeds or not; time_since_last_refresh is 0 when the
        // gate was not evaluated.
        trackCanPerform(canPerformWorker, timeSinceLastRefresh);
        return canPerformWorker;
    }

    private void trackCanPerform(boolean canPerformWorker, long timeSinceLastRefresh) {
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.can_perform_referral_sync)
                .addLong("time_since_last_refresh", timeSinceLastRefresh / 1000)
                .addBoolean("is_periodic_refresh", mIsPeriodicRefresh)
                .addBoolean("can_perform", canPerformWorker)
                .sendIfTelemetryEnabled();
    }

    private void fetchAndStoreReferrals(SyncedStatus referralSyncStatus) {
        // Only the first page of a full refresh clears the cache. After that page the record count
        // is nonzero, so recursive calls are not full, and because the timestamp is still 0 they
        // also skip duplicate removal.
        boolean isFullRefresh = referralSyncStatus.getTimestamp() == 0 &&
                referralSyncStatus.getNoOfRecords() == 0;

        AnalyticsLogger.AnalyticsEvent trackEvent = AnalyticsLogger
                .createEvent(ANALYTICS_EVENT_TYPE.referral_refresh)
                .addLong("timestamp", referralSyncStatus.getTimestamp())
                .addInt("skip", referralSyncStatus.getNoOfRecords());

        Referrals referrals = null;
        try {
            // The saved timestamp and the number of records already fetched become the query's
            // timestamp and skip.
            referrals = fetchReferrals(referralSyncStatus.getTimestamp(), referralSyncStatus.getNoOfRecords());
        } catch (SyncAuthenticationException e) {
            // Authentication failures end the run without scheduling a retry.
            Log.e(TAG, "Skipping retry because of authentication exception");
            Log.e(TAG, "exception " + e.getMessage());
            trackEvent.addString("fail_reason", "SyncAuthenticationException").sendIfTelemetryEnabled();
            return;
        } catch (SyncException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, "Fetching new referrals failed post multiple retry will sync again post "
                    + mRestartSyncTime);
            Log.e(TAG, "exception " + e.getMessage());
            // Schedules a one-shot RTC alarm that broadcasts to SyncRetryBroadcastReceiver after
            // the current delay.
            VymoSchedualTask.startTask(VymoApplication.getAppContext(), AlarmManager.RTC,
                    System.currentTimeMillis() + mRestartSyncTime,
                    getRetrySyncBroadcastReceiver(VymoApplication.getAppContext()));
            // Doubling stops once the delay reaches 16 hours: 30 s, 60 s, … 30720 s, then 61440 s
            // (about 17 h), where it stays.
            if (mRestartSyncTime < 16 * 60 * 60 * 1000L) {
                mRestartSyncTime = mRestartSyncTime * 2;
            }
            trackEvent.addString("fail_reason", "SyncException").sendIfTelemetryEnabled();
            return;
        }

        // fetchReferrals either returns a non-null result or throws, so referrals is set here.
        List<Lead> referralsList = referrals.getResults();

        // A full refresh clears every cached page. An incremental fetch with a timestamp instead
        // strips cached leads whose codes reappear in the new page, so a changed lead is not
        // stored twice.
        if (isFullRefresh) {
            // remove previous referrals if full refresh
            removeExistingReferrals();
        } else if(referralSyncStatus.getTimestamp() > 0) {
            // remove any duplicate referrals if refresh with timestamp
            removeDuplicateReferrals(referralsList, trackEvent);
        }

        if (!Util.isListEmpty(referralsList)) {
            trackEvent.addInt("response_size", referralsList.size())
                    .addBoolean("has_next_page", referrals.hasMorePage())
                    .sendIfTelemetryEnabled();

            Log.d(TAG, "fetchAndStoreReferrals: referralsList = " + referralsList.size() +
                    " hasNextPage: " + referrals.hasMorePage());

            // This snapshot shows whether saveNewPage managed to cache the page.
            int recordsBeforePage = referralSyncStatus.getNoOfRecords();
            saveNewPage(referralSyncStatus, referrals);
            if (referralSyncStatus.getNoOfRecords() == recordsBeforePage) {
                // The page was not cached, so stop here and let the next run fetch it again.
                return;
            }
            // Saving after each page lets a later run continue from the saved skip count if this
            // one stops partway.
            saveIntermediateSyncStatus(referralSyncStatus, isFullRefresh, referrals.getLastUpdated());
        } else {
            Log.d(TAG, "fetchAndStoreReferrals: referralsList = 0 hasNextPage: " + referrals.hasMorePage());
            trackEvent.addInt("response_size", 0)
                    .addBoolean("has_next_page", referrals.hasMorePage())
                    .sendIfTelemetryEnabled();
        }

        // Recursion depth grows with the page count, and an empty page ends paging even when
        // hasMorePage is true.
        if (!Util.isListEmpty(referralsList) && referrals.hasMorePage()) {
            Log.e(TAG, "Calling a new page after page no " + referralSyncStatus.getNoOfPages());
            fetchAndStoreReferrals(referralSyncStatus);
        } else {
            // The final status write happens only here, after the last page or an empty response.
            saveSyncStatus(referralSyncStatus, referrals.getLastUpdated());
        }
    }

    public PendingIntent getRetrySyncBroadcastReceiver(Context context) {
        Intent intent = new Intent(context, SyncRetryBroadcastReceiver.class);
        intent.putExtra("RETRY_REFERRAL", true);
        // Request code 0 and the same intent give a matching PendingIntent on every call, so a new
        // alarm set with it replaces any pending retry alarm.
        return PendingIntent.getBroadcast(context, 0, intent, Util.getPendingIntentFlag(0));
    }

    private void removeExistingReferrals() {
        String referralUrlPrefix = getReferralUrlPrefix();
        // Deletes every cache entry whose key starts with the referral page prefix.
        DataCache.getInstance().removeWithPrefix(referralUrlPrefix);
    }

    private void removeDuplicateReferrals(List<Lead> referralsList, AnalyticsLogger.AnalyticsEvent trackEvent) {
        if (Util.isListEmpty(referralsList)) {
            return;
        }

        // get list of fetched referral IDs
        Set<String> newReferralIds = extractIdsFromReferrals(referralsList);

        // get urls of cached referrals
        String referralUrlPrefix = getReferralUrlPrefix();
        List<String> referralUrls = DataCache.getInstance().getKeysWithPrefix(referralUrlPrefix);

        // With no cached pages, the event records zeros and nothing is removed.
        if (Util.isListEmpty(referralUrls)) {
            addReferralRemovalDetailsToTrackEvent(trackEvent, 0, 0, 0, 0);
            return;
        }

        processMatchingUrls(trackEvent, newReferralIds, referralUrls);
    }

    private void processMatchingUrls(AnalyticsLogger.AnalyticsEvent trackEvent, Set<String> newReferralIds,
                                     List<String> referralUrls) {
        int existingReferralPages = referralUrls.size();
        int existingReferralTotal = 0;
        int referralsRemovedCount = 0;
        int referralPagesRemoved = 0;
        // iterate for each url
        // compare existing referrals with new ids
        // delete if found
        for (String referralUrl : referralUrls) {
            try {
                Referrals cachedReferrals = (Referrals) DataCache.getInstance().get(referralUrl);

                if (cachedReferrals == null) {
                    continue;
                }

                List<Lead> existingReferralsList = cachedReferrals.getResults();
                int originalCount = existingReferralsList.size();
                // remove any referrals from cached list, if their IDs match with new referral IDs
                existingReferralsList.removeIf(referral -> newReferralIds.contains(referral.getCode()));
                int removedCount = originalCount - existingReferralsList.size();
                referralsRemovedCount += removedCount;
                existingReferralTotal += existingReferralsList.size();
                Log.v("RDR", "Existing referrals count: " + existingReferralsList.size()
                        + ", initialCount: " + originalCount
                        + ", removedCount: " + removedCount);

                if (Util.isListEmpty(existingReferralsList)) {
                    // if the list becomes empty remove that cache
                    referralPagesRemoved += 1;
                    Log.v("RDR", "Removing url: " + referralUrl);
                    DataCache.getInstance().remove(referralUrl);
                } else if (removedCount > 0) {
                    // update the referrals page, if referrals removed
                    Log.v("RDR", "Saving updated referrals for url: " + referralUrl + ", count: " + existingReferralsList.size());
                    DataCache.getInstance().put(referralUrl, cachedReferrals);
                }
            } catch (DataCacheException exception) {
                Util.logInfo("Duplicate referral removal exception");
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }

        // existing_referrals_total counts the leads left after removal, not before.
        addReferralRemovalDetailsToTrackEvent(trackEvent, existingReferralPages, existingReferralTotal, referralsRemovedCount, referralPagesRemoved);
    }

    private void addReferralRemovalDetailsToTrackEvent(AnalyticsLogger.AnalyticsEvent trackEvent,
                                                       int existingReferralPages, int existingReferralTotal,
                                                       int referralsRemovedCount, int referralPagesRemoved) {
        trackEvent.addInt("existing_referrals_pages", existingReferralPages)
                .addInt("existing_referrals_total", existingReferralTotal)
                .addInt("referral_pages_removed", referralPagesRemoved)
                .addInt("referrals_removed_count", referralsRemovedCount);
    }

    @NonNull
    private Set<String> extractIdsFromReferrals(List<Lead> referralsList) {
        Set<String> newReferralIds = new HashSet<>();
        for (Lead referral : referralsList) {
            // fetched list of referral IDs
            newReferralIds.add(referral.getCode());
        }
        return newReferralIds;
    }

    @NonNull
    private String getReferralUrlPrefix() {
        // Takes the key saveNewPage would use for page 0 and drops its final character; the result
        // is the prefix used to find or remove cached pages.
        String referralUrl = BaseUrls.getReferralsUrl(0L);
        return referralUrl.substring(0, referralUrl.length() - 1);
    }

    private void saveIntermediateSyncStatus(SyncedStatus referralSyncStatus, boolean isFullRefresh,
                                            long apiCallTimeStamp) {
        Log.d(TAG, "saving intermediate status: " + Gson.getInstance().toJson(referralSyncStatus) +
                "\nisFullRefresh: " + isFullRefresh + ", apiCallTimeStamp: " + apiCallTimeStamp);
        // Only the first cached page of a sync sets firstPageCallTimestamp, because saveSyncStatus
        // clears it back to 0. It therefore keeps the lastUpdated value from the first page, and a
        // full refresh also records the device time as the last full refresh.
        if (referralSyncStatus.getFirstPageCallTimestamp() <= 0) {
            referralSyncStatus.setFirstPageCallTimestamp(apiCallTimeStamp);
            if (isFullRefresh) {
                referralSyncStatus.setLastFullRefreshTimestamp(System.currentTimeMillis());
            }
        }
        DataController.saveReferralSyncStatus(referralSyncStatus);
    }

    private void saveSyncStatus(SyncedStatus syncStatus, long lastUpdated) {
        Log.d(TAG, "Initial sync status: " + Gson.getInstance().toJson(syncStatus));
        if (syncStatus.getNoOfPages() <= 0) {
            // api call didnot happen, even before
            return;
        }

        // An incremental run (timestamp set) that stored no records makes a later run eligible for
        // a count- or age-based full refresh.
        if (syncStatus.getNoOfRecords() == 0 && syncStatus.getTimestamp() != 0) {
            Log.i(TAG, "Setting shouldFullRefresh to true because no records fetched.");
            syncStatus.setCanFullRefresh(true);
        }

        // set the latest update time to current time
        syncStatus.setLastRefreshTimestamp(System.currentTimeMillis());

        // no need to track no of records anymore
        syncStatus.setNoOfRecords(0);

        // Example: firstPageCallTimestamp 5000 and timestamp 3000 set the timestamp to 5000. If
        // firstPageCallTimestamp were 0, a lastUpdated of 4000 would be used instead.
        if (syncStatus.getFirstPageCallTimestamp() > 0 &&
                syncStatus.getFirstPageCallTimestamp() > syncStatus.getTimestamp()) {
            // if first page updated time stamp is latest, which we should use to sync
            syncStatus.setTimestamp(syncStatus.getFirstPageCallTimestamp());
        } else if (lastUpdated > 0 && lastUpdated > syncStatus.getTimestamp()) {
            // elese if last updated in nextpage is more recent then set that as last updated time
            syncStatus.setTimestamp(lastUpdated);
        }

        // Cleared so the next sync's first page records its own lastUpdated.
        syncStatus.setFirstPageCallTimestamp(0);

        Log.v(TAG, "Updated sync status: " + Gson.getInstance().toJson(syncStatus));
        DataController.saveReferralSyncStatus(syncStatus);
    }

    private void saveNewPage(SyncedStatus referralSyncStatus, Referrals referrals) {
        try {
            // The page count goes up before the put and is not reduced if the put fails, so a
            // failed write still uses up a page number.
            referralSyncStatus.increasePageCount();
            DataCache.getInstance().put(BaseUrls.getReferralsUrl(referralSyncStatus.getNoOfPages()), referrals);
            // The record count grows only after a successful put; fetchAndStoreReferrals relies on
            // this to detect a failed write.
            referralSyncStatus.addNoOfRecords(referrals.getResults().size());
            Log.e(TAG, "adding new referrals in new page");
        } catch (DataCacheException e) {
            Log.e(TAG, "Exception while caching new referrals : " + e.getMessage());
        }
    }

    private Referrals fetchReferrals(long timestamp, int skip) throws SyncException {
        String referralsUrl = BaseUrls.getReferralsUrl(timestamp, skip);
        int noOfRetry = 0;
        String referralsJson = null;
        // At most two attempts, with no delay between them; if both return a non-success result,
        // SyncException is thrown.
        do {
            Log.e(TAG, "Fetching: " + referralsUrl + " retry count: " + noOfRetry);
            ApiResult result = NetworkClient.get(referralsUrl);
            referralsJson = result instanceof ApiResult.SuccessResult ? ((ApiResult.SuccessResult) result).getBody() : null;

            noOfRetry++;
        } while (referralsJson == null && (noOfRetry < 2));
        if (referralsJson == null) {
            throw new SyncException("Could not fetch after sync retries: " + noOfRetry);
        }

        Referrals referrals = null;

        try {
            // A parse failure leaves referrals null, which the next check turns into
            // SyncException.
            referrals = Gson.getInstance().fromJson(referralsJson, Referrals.class);
        } catch (Exception e) {
            Log.e(TAG, "exception while parsing results");
            Log.e(TAG, "exception " + e.getMessage());
            Util.logInfo("Referral Parsing Exception");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // The general error check runs before the authentication check, so a response that carries
        // both is reported as SyncException.
        if (referrals == null || referrals.getError() != null) {
            throw new SyncException("Error returned from server");
        }

        if (referrals != null && referrals.getAuthenticationError() != null) {
            throw new SyncAuthenticationException();
        }

        return referrals;
    }
}
