/*
 * Receives activity broadcasts and checks whether the intent carries an activity recognition
 * result or a transition result. When it does, each transition event is turned into a
 * VymoActivityTransition stamped with a wall-clock time. The list is stored as JSON under
 * "transition_data" in WorkManager Data and handed to ActivityRecognitionWorker.startService, but
 * only when at least one event was converted.
 */
package `in`.lansavik.android.base.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log

import androidx.work.Data

import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult

import `in`.lansavik.android.base.geofencev2.activitytransition.ActivityRecognitionWorker
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.location.VymoActivityTransition

import java.util.Date
import java.util.Objects

class ActivityRecognitionReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "BBLS_ARR"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.w(TAG, "onReceive")
        var arr = false
        if (ActivityRecognitionResult.hasResult(intent)) {
            arr = true
        } else {
            // With no transition result, extractResult returns null and the non-null assertion
            // throws; the catch logs it and arr stays false.
            try {
                if (ActivityTransitionResult.extractResult(intent)!!
                        .transitionEvents != null
                ) {
                    arr = true
                }
            } catch (ex: Exception) {
                Log.e(TAG, ex.message ?: ex.toString())
            }
        }
        if (arr) {
            val eventList = ArrayList<VymoActivityTransition>()
            val eventResult = ActivityTransitionResult.extractResult(intent)
            // A recognition-only intent may have no transition result, and orEmpty then gives an
            // empty loop, so nothing is queued for the worker.
            for (event in eventResult?.transitionEvents.orEmpty()) {
                val logTime = Date().time
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // The event's age in milliseconds, found by subtracting its nanosecond timestamp
                // (converted to ms) from the current boot-relative clock. For example, 50,000 ms
                // now minus an event at 48,000,000,000 ns gives 2,000 ms.
                val eventElapsedMillis = elapsedRealtime - (event.elapsedRealTimeNanos / 1000000)
                // Moves the event onto the wall clock by taking its age off the current time, so
                // the example above becomes logTime minus 2,000 ms.
                val eventTime =
                    logTime - eventElapsedMillis
                val eventType = VymoActivityTransition.toActivityString(event.activityType);
                val eventTransitionType = VymoActivityTransition.toTransitionType(event.transitionType);
                val vymoTransitionEvent = VymoActivityTransition(
                    eventType,
                    eventTransitionType,
                    eventTime,
                    event.elapsedRealTimeNanos / 1000000,
                    elapsedRealtime,
                    logTime
                )
                eventList.add(vymoTransitionEvent)
            }
            if (!eventList.isEmpty()) {
                val inputData = Data.Builder()
                    .putString(
                        "transition_data",
                        Gson.getInstance().toJson(eventList)
                    )
                ActivityRecognitionWorker.startService(inputData)
            }
        } else {
            Log.e(TAG, "No AR data")
        }
    }
}
