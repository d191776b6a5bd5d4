/*
 * Runs the background sync job. When the user is logged in, the device is online and the work
 * isn't stopped, it starts a sync of pending items at most once per 59 minutes. It then schedules
 * the lead refresh and location worker and notifies the registered listeners. lastSyncStartMillis
 * and syncListeners are static, so every worker instance shares the sync start time and the
 * listener list.
 */
package in.lansavik.android.base.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.config.DataController;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.pending.PendingItemManager;

public class VymoWorkManager extends Worker {

    /**
     * Holds 0 when no sync is in progress, otherwise the start time of the current sync; the
     * completion callback puts back 0.
     */
    private static AtomicLong lastSyncStartMillis = new AtomicLong(0);
    /**
     * Listeners are added here and never removed, so each one is notified by every later run.
     */
    private static List<SyncListener> syncListeners = new ArrayList<>();

    public VymoWorkManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    static AtomicLong getLastSyncStartMillis() {
        return lastSyncStartMillis;
    }

    public static void addSyncListener(SyncListener listener) {
        syncListeners.add(listener);
    }

    private static void triggerPendingSync() {
        if (VymoApplication.getAppContext() != null && VymoApplication.getSdkInstance() != null) {
            if (DataController.isLoggedOut()) {
                Log.e("VymoWorkManager", "Offline Sync is ignored for logged out user.");
                return;
            }
            final long startMillis = lastSyncStartMillis.get();
            // Skip while a sync started less than 59 minutes ago.
            if (startMillis != 0 && (System.currentTimeMillis() - startMillis) < 3540000)
                return;
            final long startMillis1 = System.currentTimeMillis();
            // Only a caller that swaps the value it read for its start time begins a sync, so a
            // start time older than 59 minutes is replaced.
            if (lastSyncStartMillis.compareAndSet(startMillis, startMillis1)) {
                PendingItemManager.getInstance()
                        .syncAll(new PendingItemManager.SyncCallback() {
                            @Override
                            public void onComplete() {
                                // Clears only if the stored time is still this sync's start, so a
                                // late completion from a replaced sync cannot wipe a newer start
                                // time.
                                VymoWorkManager.getLastSyncStartMillis()
                                        .compareAndSet(startMillis1, 0);
                            }
                        });
            }
        } else {
            Log.e("VymoWorkManager", "Unable to sync pending tasks : App context/DB context not available.");
        }
    }

    private void notifySyncFinished() {
        if (syncListeners != null) {
            for (SyncListener listener : syncListeners) {
                try {
                    // Once the worker is stopped, each remaining listener is only logged; an
                    // exception from one listener is recorded and the loop moves on to the next.
                    if (!isStopped()) {
                        Log.d("VymoWorkManager", "Notify Sync Finished " + listener.toString());
                        listener.onSyncFinished();
                    } else
                        Log.d("VymoWorkManager", "Notify Sync Finished for stopped = " + listener.toString());

                } catch (Exception e) {
                    Util.recordNonFatalCrash(e.getMessage());
                }
            }
        }
    }

    private void notifySyncTriggered() {
        if (syncListeners != null) {
            for (SyncListener listener : syncListeners) {
                try {
                    if (!this.isStopped()) {
                        Log.d("VymoWorkManager", "Notify Sync Triggered = " + listener.toString());
                        listener.onSyncTriggered();
                    } else
                        Log.d("VymoWorkManager", "Notify Sync Triggered for Stopped = " + listener.toString());
                } catch (Exception e) {
                    Util.recordNonFatalCrash(e.getMessage());
                }
            }
        }
    }


    @Override
    public Result doWork() {


        // Logged-out, offline and stopped runs all return Result.failure() without syncing.
        if (DataController.isLoggedOut()) {
            return Result.failure();
        }

        if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            return Result.failure();
        }

        if (this.isStopped()) {
            Log.e("VymoWorkManager", "Returning for stopped");
            return Result.failure();
        }

        // syncAll is only started here, and both listener calls below run right after it; neither
        // waits for the SyncCallback.
        triggerPendingSync();
        Log.e("VymoWorkManager", "do work is called");
        LeadUtil.schedulePeriodicRefresh(true);
        Util.checkConfigAndStartLocationWorker();
        notifySyncTriggered();
        notifySyncFinished();
        // Success is returned even when triggerPendingSync skipped the sync because of the
        // 59-minute window, a logged-out user or a missing context.
        return Result.success();
    }

    public interface SyncListener {
        void onSyncTriggered();

        void onSyncFinished();
    }
}
