package in.lansavik.android.base.workmanager;

import a4.a_2;
import a4.i_2;
import a4.k_2;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.b_2;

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

/**
 * Builds and enqueues WorkManager requests. Most start methods check a request's tag with
 * isWorkScheduled to avoid duplicates.
 */
public class WorkManagerScheduler {

    /**
     * Used only for stack traces in isWorkScheduled; the start methods log under "WMU".
     */
    static String LOG_TAG = "WorkManagerUtils";

    public static void cancelAllWork() {
        WorkManager.getInstance(VymoApplication.getAppContext()).a();
    }

    private static i_2 buildATCMigrationRequest()
    {
        return new i_2.a_2(ATCTableMigrationWorker.class)
                .a("onetime_work_manager_atc_migration_worker")
                .j(buildAnyNetworkConstraints())
                .b();
    }

    private static i_2 buildActivityRecognitionRequest(b_2.a_2 payloadSource)
    {
        return new i_2.a_2(ActivityRecognitionWorker.class)
                .m(payloadSource.a())
                .a("onetime_work_manager_activity_recognition_service_tag")
                .j(buildConnectedConstraints())
                .b();
    }

    /**
     * NOT_REQUIRED lets the work run with no network at all.
     */
    public static a_2 buildAnyNetworkConstraints() {
        return new a_2.a_3()
                .b(NetworkType.NOT_REQUIRED)
                .a();
    }

    /**
     * CONNECTED holds the work until some network connection is available.
     */
    private static a_2 buildConnectedConstraints() {
        return new a_2.a_3()
                .b(NetworkType.CONNECTED)
                .a();
    }

    private static i_2 buildEventRequest()
    {
        return new i_2.a_2(EventWorker.class)
                .a("onetime_work_manager_eventservice")
                .j(buildConnectedConstraints())
                .b();
    }

    /**
     * initialDelay is in milliseconds. cancelLogoutWork uses this same tag, so it can cancel the
     * request before it runs.
     */
    private static i_2 buildLogoutRequest(long initialDelay)
    {
        return new i_2.a_2(LogoutWorker.class)
                .l(initialDelay, TimeUnit.MILLISECONDS)
                .a("onetime_work_manager_logout")
                .j(buildConnectedConstraints())
                .b();
    }

    private static i_2 buildVymoWorkRequest()
    {
        return new i_2.a_2(VymoWorkManager.class)
                .a("onetime_work_manager")
                .j(buildConnectedConstraints())
                .b();
    }

    /**
     * Runs every 60 minutes, with linear backoff from 10000 ms: retries wait about 10 s, 20 s, 30
     * s, and so on.
     */
    private static k_2 buildLocationPeriodicRequest()
    {
        return new k_2.a_2(LocationWorker.class,
                60, TimeUnit.MINUTES)
                .a("periodic_work_manager_location")
                .j(buildAnyNetworkConstraints())
                .i(
                        BackoffPolicy.LINEAR,
                        10000,
                        TimeUnit.MILLISECONDS)
                .b();
    }

    /**
     * Same 60-minute period as the location work, but this one needs a connection.
     */
    private static k_2 buildPeriodicVymoWorkRequest()
    {
        return new k_2.a_2(VymoWorkManager.class,
                60, TimeUnit.MINUTES)
                .a("periodic_work_manager")
                .j(buildConnectedConstraints())
                .b();
    }

    private static i_2 buildReferralRequest(b_2 payload)
    {
        return new i_2.a_2(VymoReferralWorker.class)
                .m(payload)
                .a("onetime_work_manager_referral")
                .j(buildConnectedConstraints())
                .b();
    }

    private static i_2 buildContentRequest()
    {
        return new i_2.a_2(VymoContentWorker.class)
                .a("onetime_work_manager_vymocontentservice")
                .j(buildConnectedConstraints())
                .b();
    }

    private static i_2 buildPinnedLocationRequest(b_2.a_2 payloadSource)
    {
        return new i_2.a_2(VymoPinnedLocationWorker.class)
                .a("onetime_work_manager_vymopinnedlocationservice")
                .m(payloadSource.a())
                .j(buildConnectedConstraints())
                .b();
    }

    /**
     * True if any work with the tag is RUNNING or ENQUEUED. Other states and an empty list give
     * false, as does an interrupted or failed query, so callers may then enqueue again.
     */
    public static boolean isWorkScheduled(String tag) {
        boolean running =false;

        try
        {
            WorkManager instance = WorkManager.getInstance(VymoApplication.getAppContext());
            // get() blocks the calling thread until the query result is ready.
            List<WorkInfo> workInfoList = (List<WorkInfo>) (List) instance.g(tag).get();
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
        if (!isWorkScheduled("onetime_work_manager_atc_migration_worker")) {
            Log.d("WMU", "startATCMigrationWorkerOneTimeVymoWorkManager");

            WorkManager.getInstance(VymoApplication.getAppContext())
                    .enqueue(buildATCMigrationRequest());
        }


    }
    public static void startActivityRecognition(b_2.a_2 payloadSource) {
        if (Util.isUserLoggedIn() && !isWorkScheduled("onetime_work_manager_activity_recognition_service_tag")) {
            Log.d("WMU", "startActivityRecognitionServiceOneTimeVymoWorkManager");

            WorkManager.getInstance(VymoApplication.getAppContext())
                    .enqueue(buildActivityRecognitionRequest(payloadSource));
        }


    }
    /**
     * No duplicate check: every call enqueues a new request. The content, pinned-location and
     * logout starters behave the same way.
     */
    public static void startEventService() {
        Log.d("WMU", "startEventServiceOneTimeVymoWorkManager");
        WorkManager.getInstance(VymoApplication.getAppContext())
                .enqueue(buildEventRequest());
    }

    public static void startLocationWorker() {


        // Either fine or coarse permission is enough. Only when both are missing is existing
        // location work cancelled.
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

    /**
     * Uses the caller's context rather than the app context. It relies on a tag check instead of
     * unique periodic work.
     */
    public static void startPeriodicVymoWorkManager(Context context) {


        if (Util.isUserLoggedIn()&&!isWorkScheduled("periodic_work_manager")) {
            Log.d("WMU", "startPeriodicVymoWorkmanager");
            WorkManager.getInstance(context)
                    .enqueue(buildPeriodicVymoWorkRequest());
        }
    }

    public static void startReferralDataWorker(b_2 workPayload) {

        if (Util.isUserLoggedIn() && !isWorkScheduled("onetime_work_manager_referral")) {
            Log.d("WMU", "startReferralDataOneTimeVymoWorkManager");
            WorkManager.getInstance(VymoApplication.getAppContext())
                    .enqueue(buildReferralRequest(workPayload));
        }


    }

    public static void startVymoContentService() {
        Log.d("WMU", "startVymoContentServiceOneTimeVymoWorkManager");
        WorkManager.getInstance(VymoApplication.getAppContext())
                .enqueue(buildContentRequest());
    }

    public static void startPinnedLocationService(b_2.a_2 payloadSource) {
        Log.d("WMU", "startVymoPinnedLocationServiceOneTimeVymoWorkManager");
        WorkManager.getInstance(VymoApplication.getAppContext())
                .enqueue(buildPinnedLocationRequest(payloadSource));
    }

    /**
     * Uses the tag set in buildLocationPeriodicRequest.
     */
    public static void cancelLocationWork() {
        WorkManager.getInstance(VymoApplication.getAppContext()).b("periodic_work_manager_location");
    }

    public static void cancelLogoutWork() {
        WorkManager.getInstance(VymoApplication.getAppContext()).b("onetime_work_manager_logout");
    }
}
