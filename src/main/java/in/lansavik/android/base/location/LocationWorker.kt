/*
 * Runs as long-lived foreground work that repeatedly checks whether a fresh location is due. When
 * one is due, it enqueues a LocationUpdateWorker and may start activity recognition. doWork first
 * requires fine, coarse and background location permission, then shows a foreground notification
 * and loops, publishing a progress count and calling updateLocationIfDue every two seconds.
 * updateLocationIfDue reads the interval and last-location time from DataController's cache, so
 * how often updates are enqueued depends on values other code writes there.
 */
package `in`.lansavik.android.base.location

import activity.ActivityTransitionManager
import android.Manifest
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.getvymo.android.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config.ConfigAccessor
import app.config.DataController
import geo.LocationUtil
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.common.PermissionUtil
import `in`.lansavik.android.base.geofencev2.activitytransition.ActivityRecognitionWorker
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.utils.getStringWhitelabel
import kotlinx.coroutines.delay
import app.notification.NotificationUtil
import java.util.Date

class LocationWorker(private val appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    companion object LocationWorkerCompanion

    /**
     * Used as the loop's step limit: with 43200 the loop runs 43201 passes from 0 to 43200, each
     * followed by a 2000 ms delay.
     */
    private fun getSyncIntervalSeconds() : Long {

        return 43200L

    }

    private fun updateLocationIfDue() {

        // When this call returns true the rest of the check is skipped for this pass.
        if (LocationUtil.startLocationSyncIfAllowed(applicationContext)) {
            return
        }

        var interval: Long = DataController.getCachedLongValueBeta()
        // A cached interval of zero falls back to the configured burst update interval.
        if (interval == 0L) {
            interval = ConfigAccessor.getLocationBurstValues().locationUpdateInterval
        }

        val lastSync =
            DataController.getCachedLongValueXi()
        val lastLoc =
            DataController.getCachedLongValueNu()

        val burstLocationRequired =
            DataController.isCachedFlagGamma()
        val now = System.currentTimeMillis()
        // Strict comparison of elapsed time against the interval: with interval 60000 and now
        // minus lastLoc equal to 60000 nothing is enqueued, while 60001 enqueues an update.
        val sync: Boolean = (now - lastLoc) > interval
        if (sync) {
            val lastLocDate = Date(lastLoc)
            val lastSyncDate = Date(lastSync)
            val nowDate = Date(now)
            Log.i(
                "LocationWorker",
                "lastLoc: $lastLocDate lastSync: $lastSyncDate\nnow:$nowDate burstLocationRequired:$burstLocationRequired\n"
            )

            DataController.logAndSetBlsTime(System.currentTimeMillis())
            LocationUpdateWorker.enqueue()


            val locationData = Data.Builder()
            // The flag is only delivered when the activity recognition worker is actually started
            // below.
            locationData.putBoolean("triggered_from_alarm",true)

            if(LocationUtil.isVisitServiceEnabled()) {
                // Starting is skipped when that worker is already running or transitions are
                // already registered, so a second instance is not launched.
                if ( !Util.isServiceRunning(ActivityRecognitionWorker::class.java,
                        VymoApplication.getAppContext()
                    ) && !ActivityTransitionManager.getInstance().isTransitionsRegistered()) {
                    ActivityRecognitionWorker.startService(locationData)
                }
            }

        }
    }

    override suspend fun doWork(): Result {
        // Background location is required as well; lacking any one permission records a
        // Crashlytics exception and returns failure without entering the loop.
        if (!PermissionUtil.areAllPermissionsGranted(
                applicationContext,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            )
        ) {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("ErrorMessage: LocationWorker:doWork:permissionUnavailable, Client : " + DataController.getClientName() + " Name : " + DataController.getStrippedGoalsText()))
            return Result.failure()
        }
        Log.d("LocationWorker", "Start location job")
        val notification = NotificationUtil.buildSyncNotification(
            appContext,
            appContext.getStringWhitelabel(R.string.sync_service_title),
            StringUtils.getString(R.string.sync_service_description),
            20151124,
            0
        )
        // Foreground status is set before the long loop so the work runs with the notification
        // shown throughout.
        setForeground(ForegroundInfo(1111, notification, 8))
        val maxProgressValue = getSyncIntervalSeconds()
        var currentProgressValue: Long = 0

        // The loop condition and the break at maxProgressValue end the loop at the same point;
        // currentProgressValue counts passes, not elapsed seconds.
        while (currentProgressValue <= maxProgressValue) {

            val data =
                workDataOf("Progress" to currentProgressValue)
            setProgress(data)

            Log.e("" + "LocationWorker",
                "" + "showProgress max:" + getSyncIntervalSeconds() + " current:" + currentProgressValue + "")

            updateLocationIfDue()
            delay(2000L)

            if (currentProgressValue == maxProgressValue) {
                Log.d("LocationWorker", "Finish location job")

                break
            } else {
                currentProgressValue += 1
            }
        }
        return Result.success()
    }
}
