/*
 * Background worker that reacts to activity-recognition updates. The companion schedules it
 * through WorkManagerScheduler, but only when the visit service is enabled. A run may first hand
 * off to location sync. It then needs a restored session, re-enables activity transitions when an
 * alarm triggered it, and finally decodes any JSON transition list from its input data and passes
 * it to Util.processAndVerifyTransitions.
 */
package `in`.lansavik.android.base.geofencev2.activitytransition

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.workmanager.VymoWorker
import `in`.lansavik.android.base.workmanager.WorkManagerScheduler
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.location.VymoActivityTransition
import java.lang.reflect.Type
import java.util.ArrayList
import app.network2.NetworkClient
import activity.ActivityTransitionManager
import geo.LocationUtil

class ActivityRecognitionWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : VymoWorker(appContext, workerParams) {

    companion object {
        fun startService(reqData: Data.Builder) {
            if (LocationUtil.isVisitServiceEnabled()) {
                // Scheduling failures are logged and sent to Crashlytics instead of reaching the
                // caller.
                try {
                    WorkManagerScheduler.startActivityRecognition(reqData)
                } catch (e: Exception) {
                    Log.e("BBLS_ARS", "Exception while starting the serice : " + e.message)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    // Class to generate the Type of ArrayList<VymoActivityTransition>
    private class TransitionListType : TypeToken<ArrayList<VymoActivityTransition>>()

    override fun performWorkerOperations() {
        try {
            Log.e("BBLS_ARS", "New activity update")
            // When this returns true, the run ends here and any transition data in the input is
            // left unprocessed.
            if (LocationUtil.startLocationSyncIfAllowed(appContext))
                return
            // A false result means there is no auth token, so no transitions are processed in this
            // run.
            if (NetworkClient.restoreSession(false)) {
                if (inputData.getBoolean("triggered_from_alarm", false)) {
                    Log.e("BBLS_ARS", "Get location event triggered from Alarm")
                    ActivityTransitionManager.getInstance().enableActivityTransitions()
                }
            } else {
                Log.e("BBLS_ARS", "No auth token, returning")
                return
            }

            // Handling data transitions
            if (!TextUtils.isEmpty(inputData.getString("transition_data"))) {
                val reqData = inputData.getString("transition_data")
                // The TypeToken subclass keeps the generic ArrayList<VymoActivityTransition> type,
                // so Gson builds typed elements rather than plain maps.
                val listType: Type = TransitionListType().type
                val activityTransitions =
                    Gson.getInstance().fromJson<ArrayList<VymoActivityTransition>>(reqData, listType)
                if (activityTransitions != null) Util.processAndVerifyTransitions(
                    activityTransitions
                )

            }
        } catch (exception: Exception) {
            // Any failure, including malformed JSON, is only logged, and a failure with a null
            // message logs nothing.
            exception.message?.let { Log.e("Exception", it) }
        }
    }

}
