/*
 * Pulls new referrals from the server and appends them to locally cached pages. Each run loads the
 * saved SyncedStatus and fetches the batch after the last sync time. It then either fills the last
 * cached page or starts a new one, saving an intermediate status after each non-empty batch. It
 * recurses while the server reports another page, then commits the intermediate time as the last
 * sync time and resets the page number. A failed fetch schedules a retry broadcast, and the delay
 * doubles after each failure.
 */
package in.lansavik.android.base.util;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.shared.data.db.LocalStore;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.core.models.common.SyncedStatus;
import in.lansavik.android.core.models.inputfields.Referrals;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.base.network.HttpFetcher;
import in.lansavik.android.base.network.cache.api.DataCache;
import in.lansavik.android.base.network.cache.api.DataCacheException;
import in.lansavik.android.base.network.cache.impl.sync.SyncAuthenticationException;
import in.lansavik.android.base.network.cache.impl.sync.SyncException;
import in.lansavik.android.base.sync.SyncRetryBroadcastReceiver;

import java.util.List;

/**
 * The class to fetch and store new referrals.
 */

public class VymoReferralService extends IntentService {
    private final String TAG = VymoReferralService.class.getSimpleName();
    /**
     * Capacity of one cached page. A batch joins the last page only if all of it fits; otherwise
     * the whole batch is written as a new page.
     */
    private final static int MAX_REFERRAL_IN_A_PAGE = 100;
    /**
     * Retry delay in milliseconds, starting at 30 seconds. It is static, so the doubling carries
     * over between intents in the same process, and this class never resets it.
     */
    private static long mRestartSyncTime = 30 * 1000;

    public VymoReferralService() {
        super("VymoReferralService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SyncedStatus syncedStatus = LocalStore.getSyncedStatus();
        // With no saved status, a fresh one is used, and the fetch starts from its default sync
        // time and count.
        if (syncedStatus == null)
            syncedStatus = new SyncedStatus();

        fetchAndStoreReferrals(syncedStatus);
    }

    /**
     * Fetches new referrals from the server page by page and stores them in local pages.
     */
    private void fetchAndStoreReferrals(SyncedStatus syncedStatus) {
        Referrals referrals;
        try {
            // The stored referral count fills the page parameter of fetchReferrals.
            referrals = fetchReferrals(syncedStatus.getLastSyncedTime(), syncedStatus.getReferralCount());
        } catch (SyncAuthenticationException e) {
            Log.e(TAG, "Skipping retry because of authentication exception");
            Log.e(TAG, "exception " + e.getMessage());
            return;
        } catch (SyncException e) {
            Log.e(TAG, "Fetching new referrals failed post multiple retry will sync again post " + mRestartSyncTime);
            Log.e(TAG, "exception " + e.getMessage());
            PendingIntent pendingIntent = getRetrySyncBroadcastReceiver(VymoApplication.getAppContext());
            VymoSchedualTask.startTask(VymoApplication.getAppContext(), 1, System.currentTimeMillis() + mRestartSyncTime, pendingIntent);
            // back off exponentially until the retry delay reaches 16 hours
            mRestartSyncTime = mRestartSyncTime < 57600000L ? mRestartSyncTime * 2 : mRestartSyncTime;
            return;
        }


        // When the batch is empty, nothing is cached and the else branch below commits the status.
        List<Lead> list = referrals.getReferrals();
        if (!Util.isListEmpty(list)) {
            Referrals oldReferrals = null;
            try {
                // Reads the current last page by its page number, so the new batch can be appended
                // to it. A cache failure leaves oldReferrals null, which leads to a new page.
                oldReferrals = (Referrals) DataCache.getInstance().get(BaseUrls.getReferralsUrl(syncedStatus.getPageNo()));
            } catch (DataCacheException e) {
                Log.e(TAG, "Parsing exception while parsing last page of referrals.");
                Log.e(TAG, "exception " + e.getMessage());
            }
            // Appends only when the whole batch fits. With 70 stored and 30 new, 100 − 70 = 30 ≥
            // 30, so they join the page. With 31 new, a new page is written instead.
            if (oldReferrals != null && (MAX_REFERRAL_IN_A_PAGE - oldReferrals.getReferrals().size()) >= referrals.getReferrals().size()) {
                List<Lead> referralsList = Util.generateReferrals(oldReferrals.getReferrals(), referrals.getReferrals());
                oldReferrals.setReferrals(referralsList);
                // The count rises before the put, so a put failure, which is only logged, still
                // leaves the count raised.
                syncedStatus.addReferralCount(referrals.getReferrals().size());
                try {
                    DataCache.getInstance().put(BaseUrls.getReferralsUrl(syncedStatus.getPageNo()), oldReferrals);
                } catch (DataCacheException e) {
                    Log.e(TAG, "Exception while caching referrals : " + e.getMessage());
                }
                Log.e(TAG, "adding new referrals in last page");
            } else {
                saveNewPage(syncedStatus, referrals);
            }
            // Only the first batch of a sync sets the intermediate time, because the setter acts
            // only while that time is unset.
            saveIntermediateSyncStatus(syncedStatus, referrals.getFetchedTime());
        }

        // Recursion reuses the same status object, whose count and page number now include this
        // batch, so the next URL is built from the updated values.
        if (!Util.isListEmpty(list) && referrals.hasNextPage()) {
            Log.e(TAG, "Calling a new page after page no " + syncedStatus.getPageNo());
            fetchAndStoreReferrals(syncedStatus);
        } else {
            saveSyncStatus(syncedStatus);
        }
    }

    /**
     * Makes at most two fetch attempts, then parses the body into Referrals. A missing body, a
     * parse failure or a non-null error raises SyncException. An auth failure raises
     * SyncAuthenticationException. The error check runs first, so a response with both is treated
     * as a plain sync failure.
     */
    private Referrals fetchReferrals(long from, int page) throws SyncException {
        String url = BaseUrls.getReferralsUrl(from, page);
        String jsonString = null;
        int retryCount = 0;
        do {
            Log.e(TAG, "retrying: " + url + " retry count: " + retryCount);
            jsonString = HttpFetcher.fetch(getApplicationContext(), url);
            retryCount++;
        } while (jsonString == null && retryCount < 2);
        if (jsonString == null) {
            throw new SyncException("Could not fetch after sync retries");
        }

        Referrals referrals = null;
        try {
            referrals = app.core.shared.JsonSupport.getParser().fromJson(jsonString, Referrals.class);
        } catch (Exception e) {
            Log.e(TAG, "exception while parsing results");
            Log.e(TAG, "exception " + e.getMessage());
            Util.recordNonFatalCrash(e.getMessage());
        }
        if (referrals == null || referrals.getError() != null) {
            throw new SyncException("Error returned from server");
        }

        if (referrals.getAuthFailure() != null) {
            throw new SyncAuthenticationException();
        }

        return referrals;
    }


    /**
     * Records the fetch time as the intermediate sync time if none is set yet, then persists the status.
     */
    private void saveIntermediateSyncStatus(SyncedStatus syncedStatus, long fetchedTime) {
        // A value of zero or less means unset, and saveSyncStatus writes 0 at the end of each
        // completed sync.
        if (syncedStatus.getIntermediateSyncTime() <= 0)
            syncedStatus.setIntermediateSyncTime(fetchedTime);
        LocalStore.saveSyncedStatus(syncedStatus);
    }

    private void saveNewPage(SyncedStatus syncedStatus, Referrals referrals) {
        try {
            // The page number is bumped before the put, so the batch goes under a fresh key. If
            // the put throws, the number stays raised but the count is not added.
            syncedStatus.incrementPageNo();
            DataCache.getInstance().put(BaseUrls.getReferralsUrl(syncedStatus.getPageNo()), referrals);
            syncedStatus.addReferralCount(referrals.getReferrals().size());
            Log.e(TAG, "adding new referrals in new page");
        } catch (DataCacheException e) {
            Log.e(TAG, "Exception while caching new referrals : " + e.getMessage());
        }
    }

    /**
     * Ends a sync. The intermediate time becomes the last synced time, and both the page number
     * and the intermediate time return to 0 before saving.
     */
    private void saveSyncStatus(SyncedStatus syncedStatus) {
        syncedStatus.setPageNo(0);
        syncedStatus.setLastSyncedTime(syncedStatus.getIntermediateSyncTime());
        syncedStatus.setIntermediateSyncTime(0L);
        LocalStore.saveSyncedStatus(syncedStatus);
    }

    /**
     * Builds the broadcast SyncRetryBroadcastReceiver receives when the retry alarm fires, marked
     * with RETRY_REFERRAL. Request code 0 and no flags mean an equal existing PendingIntent is
     * returned rather than a new one.
     */
    public PendingIntent getRetrySyncBroadcastReceiver(Context context) {
        Intent alarmIntent = new Intent(context, SyncRetryBroadcastReceiver.class);
        alarmIntent.putExtra("RETRY_REFERRAL", true);
        return PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
    }
}
