/*
 * Fetches one current device location in background work and hands it to the app's
 * duplicate-checking location processing. A caller enqueues a one-time request through the
 * companion, and WorkManager then runs doWork, which creates the fused location client, records
 * foreground-service settings and calls requestLocation. requestLocation stops early, storing an
 * event, when Play services or GPS and network are unavailable, and stops silently without
 * location permission. Otherwise the returned task's callbacks feed handleLocationResult and
 * reportError, and both run after doWork has already returned.
 */
package `in`.lansavik.android.base.location

import analytics.logging.AnalyticsLogger
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.getvymo.android.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config.DataController
import app.database.EventsTable
import geo.LocationUtil
import `in`.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.workmanager.WorkManagerScheduler
import `in`.lansavik.android.core.models.eventlogs.EventData
import java.util.Locale

class LocationUpdateWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Stays null until doWork assigns it, so requestLocation must run after that assignment; a
     * null here would throw at the !! and be caught and reported by requestLocation's catch.
     */
    private var locationClient: FusedLocationProviderClient? = null

    /**
     * Its handlers receive the worker explicitly because the companion has no instance of its own;
     * as a companion it can still call the worker's private reportError.
     */
    companion object LocationUpdateCompanion {

        @JvmStatic
        fun enqueue() {
            try {

                // The tag lets all queued location-update requests be found or cancelled together
                // through WorkManager.
                val workRequestBuilder =
                    OneTimeWorkRequestBuilder<LocationUpdateWorker>()
                        .addTag("location_update_worker")

                val loggingWorkRequest = workRequestBuilder
                    .setConstraints(WorkManagerScheduler.buildAnyNetworkConstraints())
                    .build()

                WorkManager.getInstance(VymoApplication.getAppContext()).enqueue(loggingWorkRequest)

            } catch (e: java.lang.Exception) {
                Log.e(
                    "BBLS_LUS",
                    "Exception while starting the serice : " + e.message
                )
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        private fun handleLocationResult(task: Task<Location>) {

            // A failed task also completes; its result would throw here
            val location: Location? = if (task.isSuccessful) task.result else null
            // getCurrentLocation may succeed with a null result when no fix is available, so the
            // safe call skips logging and processing in that case too.
            location?.run {
                // The fix's own timestamp is replaced with the wall-clock time of handling before
                // the location is logged and passed on.
                time = System.currentTimeMillis()
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .addParam("debug_event_name", "location_captured")
                    .addParam("data", "lat:" + latitude + ", lng:" + longitude)
                    .addParam("source", "silent_notification")
                    .addParam("screen_name", "LocationUpdateService")
                    .sendIfLoggable("location_tracking")
                Log.e(
                    "BBLS_LUS",
                    "processAndVerifyDuplicateLocation called"
                )
                Util.processAndVerifyDuplicateLocation(
                    location,
                    false,
                    "silent_notification"
                )
            }
        }

        private fun onLocationFailure(worker: LocationUpdateWorker, exception: Exception) {
            worker.reportError(exception)
        }
    }

    private fun requestLocation() {

        // The first two early exits both store an alarm_triggered_location event with code gps and
        // value Off, differing only in the message, so the stored history shows why no location
        // was requested.
        if (!Util.isPlayServicesAvailable(context)) {
            Log.e("BBLS_LUS", context.getString(R.string.google_play_services_disconnection_error))
            val eventData: EventData = EventData()
            eventData.setName("gps".uppercase(Locale.getDefault()))
            eventData.setCode("gps")
            eventData.setType("string")
            eventData.setValue("Off")
            EventsTable.getInstance().storeEvent(
                System.currentTimeMillis(),
                "alarm_triggered_location",
                context.getString(R.string.google_play_services_disconnection_error),
                0,
                context,
                eventData
            )
            return
        }

        if (!LocationUtil.isGpsAndNetworkEnabled()) {
            // GPS setting is OFF
            Log.e("BBLS_LUS", "Device High Accuracy Location Off - Not requesting Location")
            val eventData = EventData()
            eventData.setName("gps".uppercase(Locale.getDefault()))
            eventData.setCode("gps")
            eventData.setType("string")
            eventData.setValue("Off")
            EventsTable.getInstance().storeEvent(
                System.currentTimeMillis(),
                "alarm_triggered_location",
                context.getString(R.string.unable_to_find_loation_gps_off),
                0,
                context,
                eventData
            )
            return
        }
        // Either fine or coarse permission is enough to continue; with neither, the method returns
        // without storing any event.
        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        try {
            // No cancellation token is passed. On failure both listeners fire: the complete
            // listener sees an unsuccessful task and does nothing, and the failure listener
            // reports the exception. Exceptions thrown synchronously by the call itself go to the
            // catch below.
            locationClient!!.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, null)
                .addOnCompleteListener { task -> handleLocationResult(task) }
                .addOnFailureListener { e -> onLocationFailure(this, e) }
        } catch (e: Exception) {
            reportError(e)
        }
    }

    /**
     * Logs caught exceptions
     */
    private fun reportError(e: java.lang.Exception) {
        // ApiException gets a fixed type label while other exceptions use their class name; both
        // messages add the client name and stripped goals text from DataController.
        if (e is ApiException) {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("ExceptionType: ApiException" + "message: Error in LocationUpdateWorker while fetching location Client : " + DataController.getClientName() + " Name : " + DataController.getStrippedGoalsText() + "ErrorMessage : " + e.message))
        } else {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("ExceptionType: " + e.javaClass.name + "message: Error in LocationUpdateWorker while fetching location Client : " + DataController.getClientName() + " Name : " + DataController.getStrippedGoalsText() + "ErrorMessage : " + e.message))
        }
    }


    /**
     * Runs on WorkManager's background thread but only starts the location request; the result
     * arrives later through the task callbacks.
     */
    override fun doWork(): Result {
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
            .addParam("debug_event_name", "location_service_started")
            .sendIfLoggable("location_tracking")
        try {
            locationClient = LocationServices.getFusedLocationProviderClient(context)
            Util.captureForeGroundServiceSettings("alarm_trigger")
            requestLocation()
        } catch (throwable: Exception) {
            reportError(throwable)
        }
        // Success is returned on every path, including caught exceptions and early exits, so
        // WorkManager does not retry this request.
        return Result.success()
    }
}
