/*
 * Builds and enqueues WorkManager requests for the app's background workers, each tagged with a
 * fixed string that the checks and cancels here reuse. Several start methods first ask
 * isWorkScheduled whether work with the same tag is running or enqueued, and enqueue only if not.
 * Most of those also require a logged-in user. The event, content, pinned-location and logout
 * starts enqueue every time. Constraints either require a connected network or impose none.
 */
package in.lansavik.android.base.workmanager;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Data;

import geo.LocationUtil;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.docs.VymoContentWorker;
import in.lansavik.android.base.event.EventWorker;
import in.lansavik.android.base.geofencev2.activitytransition.ActivityRecognitionWorker;
import in.lansavik.android.base.location.LocationWorker;
import in.lansavik.android.base.migration.atcmigration.ATCTableMigrationWorker;
import in.lansavik.android.base.network.LogoutWorker;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.VymoPinnedLocationWorker;
import in.lansavik.android.base.util.VymoReferralWorker;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class WorkManagerScheduler {

    /**
     * Used only when a tag lookup is interrupted or fails; the other logs use "WMU".
     */
    static String LOG_TAG = "WorkManagerUtils";

    public static void cancelAllWork() {
        WorkManager.getInstance(VymoApplication.getAppContext()).cancelAllWork();
    }

    /**
     * This tag must match the one startATCMigrationWorker checks, or its duplicate guard would
     * never see queued work.
     */
    private static OneTimeWorkRequest buildATCMigrationRequest()
    {
        return new OneTimeWorkRequest.Builder(ATCTableMigrationWorker.class)
                .addTag("onetime_work_manager_atc_migration_worker")
                .setConstraints(buildAnyNetworkConstraints())
                .build();
    }

    /**
     * The caller's builder is built here, so its current contents become the worker's input.
     */
    private static OneTimeWorkRequest buildActivityRecognitionRequest(Data.Builder payloadSource)
    {
        return new OneTimeWorkRequest.Builder(ActivityRecognitionWorker.class)
                .setInputData(payloadSource.build())
                .addTag("onetime_work_manager_activity_recognition_service_tag")
                .setConstraints(buildConnectedConstraints())
                .build();
    }

    /**
     * NOT_REQUIRED lets the work run with no network at all.
     */
    public static Constraints buildAnyNetworkConstraints() {
        return new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();
    }

    /**
     * With CONNECTED, WorkManager holds the work until a network connection is available.
     */
    private static Constraints buildConnectedConstraints() {
        return new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    }

    private static OneTimeWorkRequest buildEventRequest()
    {
        return new OneTimeWorkRequest.Builder(EventWorker.class)
                .addTag("onetime_work_manager_eventservice")
                .setConstraints(buildConnectedConstraints())
                .build();
    }

    /**
     * The delay is in milliseconds; 0 runs the logout as soon as a network is available.
     */
    private static OneTimeWorkRequest buildLogoutRequest(long initialDelay)
    {
        return new OneTimeWorkRequest.Builder(LogoutWorker.class)
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .addTag("onetime_work_manager_logout")
                .setConstraints(buildConnectedConstraints())
                .build();
    }

    private static OneTimeWorkRequest buildVymoWorkRequest()
    {
        return new OneTimeWorkRequest.Builder(VymoWorkManager.class)
                .addTag("onetime_work_manager")
                .setConstraints(buildConnectedConstraints())
                .build();
    }

    private static PeriodicWorkRequest buildLocationPeriodicRequest()
    {
        // Repeats every 60 minutes; with LINEAR backoff of 10000 ms, retries of a run wait about
        // 10 s, 20 s, 30 s and so on.
        return new PeriodicWorkRequest.Builder(LocationWorker.class,
                60, TimeUnit.MINUTES)
                .addTag("periodic_work_manager_location")
                .setConstraints(buildAnyNetworkConstraints())
                .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        10000,
                        TimeUnit.MILLISECONDS)
                .build();
    }

    private static PeriodicWorkRequest buildPeriodicVymoWorkRequest()
    {
        // No backoff is set here, so WorkManager's default backoff applies.
        return new PeriodicWorkRequest.Builder(VymoWorkManager.class,
                60, TimeUnit.MINUTES)
                .addTag("periodic_work_manager")
                .setConstraints(buildConnectedConstraints())
                .build();
    }

    private static OneTimeWorkRequest buildReferralRequest(Data payload)
    {
        return new OneTimeWorkRequest.Builder(VymoReferralWorker.class)
                .setInputData(payload)
                .addTag("onetime_work_manager_referral")
                .setConstraints(buildConnectedConstraints())
                .build();
    }

    private static OneTimeWorkRequest buildContentRequest()
    {
        return new OneTimeWorkRequest.Builder(VymoContentWorker.class)
                .addTag("onetime_work_manager_vymocontentservice")
                .setConstraints(buildConnectedConstraints())
                .build();
    }

    private static OneTimeWorkRequest buildPinnedLocationRequest(Data.Builder payloadSource)
    {
        return new OneTimeWorkRequest.Builder(VymoPinnedLocationWorker.class)
                .addTag("onetime_work_manager_vymopinnedlocationservice")
                .setInputData(payloadSource.build())
                .setConstraints(buildConnectedConstraints())
                .build();
    }

    /**
     * Blocks the calling thread on get() until WorkManager answers. Only RUNNING or ENQUEUED
     * counts, so a tag whose only entries are SUCCEEDED, FAILED or CANCELLED gives false. An
     * interrupted or failed lookup also gives false, which lets the caller enqueue again.
     */
    public static boolean isWorkScheduled(String tag) {
        boolean running =false;

        try
        {
            WorkManager instance = WorkManager.getInstance(VymoApplication.getAppContext());
            List<WorkInfo> workInfoList = (List<WorkInfo>) (List) instance.getWorkInfosByTag(tag).get();
            for (WorkInfo workInfo : workInfoList) {
                WorkInfo.State state = workInfo.getState();
                if (state== WorkInfo.State.RUNNING||state== WorkInfo.State.ENQUEUED) {
                    running = true;
                    break;
                }
            }
        }catch (InterruptedException | ExecutionException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, LOG_TAG);
        }

        return running;

    }

    public static void startATCMigrationWorker() {
        // The request is one-time, so once it finishes the tag stops counting and a later call
        // enqueues it again.
        if (!isWorkScheduled("onetime_work_manager_atc_migration_worker")) {
            Log.d("WMU", "startATCMigrationWorkerOneTimeVymoWorkManager");

            WorkManager.getInstance(VymoApplication.getAppContext())
                    .enqueue(buildATCMigrationRequest());
        }


    }
    public static void startActivityRecognition(Data.Builder payloadSource) {
        // The login check runs first, so the blocking tag lookup is skipped for a logged-out user.
        if (Util.isUserLoggedIn() && !isWorkScheduled("onetime_work_manager_activity_recognition_service_tag")) {
            Log.d("WMU", "startActivityRecognitionServiceOneTimeVymoWorkManager");

            WorkManager.getInstance(VymoApplication.getAppContext())
                    .enqueue(buildActivityRecognitionRequest(payloadSource));
        }


    }
    public static void startEventService() {
        Log.d("WMU", "startEventServiceOneTimeVymoWorkManager");
        WorkManager.getInstance(VymoApplication.getAppContext())
                .enqueue(buildEventRequest());
    }

    public static void startLocationWorker() {


        // Location work stops only when both fine and coarse permissions are missing; either one
        // is enough to go on.
        if (!PermissionUtil.isPermissionGrantedIfSupported(VymoApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) &&
                !PermissionUtil.isPermissionGrantedIfSupported(VymoApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            /*
            Permission not available. If work was already enqueued in past, then cancel it.
             */
            if (isWorkScheduled("periodic_work_manager_location")) {
                cancelLocationWork();
            }

            Log.d("WMU", "No Location Permission Available. Location Worker Not Started");
            return;
        }

        // Work is enqueued only when startLocationSyncIfAllowed returns false. With KEEP, an
        // existing periodic work of this name stays and the new request is dropped.
        if (Util.isUserLoggedIn() && !LocationUtil.startLocationSyncIfAllowed(VymoApplication.getAppContext())) {
            Log.d("WMU", "startLocationWorker");

            WorkManager.getInstance(VymoApplication.getAppContext())
                    .enqueueUniquePeriodicWork(
                            "periodic_work_manager_location",
                            ExistingPeriodicWorkPolicy.KEEP,
                            buildLocationPeriodicRequest());
        }


    }

    /**
     * Triggers logout asynchronously.
     * @param initialDelay delay in milliseconds before the logout work runs
     */
    public static void startLogoutWorker(long initialDelay) {
        // There is no tag check, so each call adds another logout request; cancelLogoutWork
        // removes them all by tag.
        Log.d("WMU", "startLogoutOneTimeVymoWorkManager");
        WorkManager.getInstance(VymoApplication.getAppContext())
                .enqueue(buildLogoutRequest(initialDelay));
    }

    public static void startOneTimeVymoWorkManager() {
        if (Util.isUserLoggedIn() && !isWorkScheduled("onetime_work_manager")) {
            Log.d("WMU", "startOneTimeVymoWorkManager");
            WorkManager.getInstance(VymoApplication.getAppContext())
                    .enqueue(buildVymoWorkRequest());
        }
    }

    public static void startPeriodicVymoWorkManager(Context context) {


        // Plain enqueue, so the tag lookup is the only guard against duplicates; periodic work
        // sits ENQUEUED between runs, so once queued, later calls skip.
        if (Util.isUserLoggedIn()&&!isWorkScheduled("periodic_work_manager")) {
            Log.d("WMU", "startPeriodicVymoWorkmanager");
            WorkManager.getInstance(context)
                    .enqueue(buildPeriodicVymoWorkRequest());
        }
    }

    public static void startReferralDataWorker(Data workPayload) {

        // If a referral work is already queued or running, this payload is dropped, not merged.
        if (Util.isUserLoggedIn() && !isWorkScheduled("onetime_work_manager_referral")) {
            Log.d("WMU", "startReferralDataOneTimeVymoWorkManager");
            WorkManager.getInstance(VymoApplication.getAppContext())
                    .enqueue(buildReferralRequest(workPayload));
        }


    }

    public static void startVymoContentService() {
        // Not guarded by a tag check, so each call queues another content request.
        Log.d("WMU", "startVymoContentServiceOneTimeVymoWorkManager");
        WorkManager.getInstance(VymoApplication.getAppContext())
                .enqueue(buildContentRequest());
    }

    public static void startPinnedLocationService(Data.Builder payloadSource) {
        Log.d("WMU", "startVymoPinnedLocationServiceOneTimeVymoWorkManager");
        WorkManager.getInstance(VymoApplication.getAppContext())
                .enqueue(buildPinnedLocationRequest(payloadSource));
    }

    public static void cancelLocationWork() {
        // Cancels by tag, which also covers the unique periodic work named with the same string,
        // since its request carries that tag.
        WorkManager.getInstance(VymoApplication.getAppContext()).cancelAllWorkByTag("periodic_work_manager_location");
    }

    public static void cancelLogoutWork() {
        WorkManager.getInstance(VymoApplication.getAppContext()).cancelAllWorkByTag("onetime_work_manager_logout");
    }
}
