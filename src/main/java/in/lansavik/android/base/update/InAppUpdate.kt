package `in`.lansavik.android.base.update

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import app.config.DataController
import app.progress.ProgressListener
import app.progress.ResultListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import `in`.lansavik.android.core.models.util.VymoConstants
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * appUpdateManager is set only by checkForUpdateAvailability. Until that runs, every method that
 * uses it does nothing.
 */
class InAppUpdate (private val context: Context,
                   private val inAppUpdateStatus: ProgressListener) {

    private var updateFlowStarted: Boolean = false
    private var updateType = -1
    private var appUpdateManager: AppUpdateManager? = null

    companion object {
        val TAG = InAppUpdate::class.simpleName
    }

    /**
     * Checks a pending update: reports completion if it is already downloaded (11), or resumes
     * an update flow that is in progress (3) when an update type is set.
    **/
    fun checkUpdateStalled(activity: Activity) {
        appUpdateManager?.getAppUpdateInfo()?.run {
            addOnSuccessListener {
                it as AppUpdateInfo
                // A state of 11 is checked first, so it reports completion even if updateAvailability() also
                // returns 3.
                when {
                    it.installStatus() == 11 -> {
                        inAppUpdateStatus.onComplete()
                    }
                    it.updateAvailability() == 3 -> {
                        // -1 means no type was set, so no flow is resumed.
                        if (getUpdateType() != -1) {
                            startUpdateFlow(activity, getUpdateType(), it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a priority string to an update type: 0 for flexible, 1 for immediate, -1 otherwise.
    **/
    fun parsePriority(priority : String) : Int {
        // Locale.ROOT keeps the match independent of the device language. isValidPriority accepts
        // the same two words, ignoring case.
        return when(priority.lowercase(Locale.ROOT)) {
            "immediate" -> {
                1
            }
            "flexible" -> {
                0
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Logs and tracks the user's decision on the update flow.
     * A cancellation records the prompt time so the user is not prompted again too soon.
    **/
    fun handleUpdateResult(resultCode: Int) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                Log.i(TAG, "Update flow success! Result code: RESULT_OK")
                InAppUpdatesInstrumentationUtil.trackEvent(
                        "UPDATE_CLICKED",
                        InAppUpdatesInstrumentationUtil.InAppUpdateProperties.UPDATE_CLICKED.message)
            }
            Activity.RESULT_CANCELED -> {
                // A cancel resets the 5-day wait counted by isUpdatePromptDue.
                setLastPromptTime(System.currentTimeMillis())
                Log.i(TAG, "Update flow failed! Result code: RESULT_CANCELED")
                InAppUpdatesInstrumentationUtil.trackEvent(
                        "NO_THANKS_CLICKED",
                        InAppUpdatesInstrumentationUtil.InAppUpdateProperties.NO_THANKS_CLICKED.message)
            }
            // 1 is RESULT_FIRST_USER, distinct from RESULT_OK (-1) and RESULT_CANCELED (0). It is
            // only logged, so the prompt time is kept.
            1 -> {
                Log.i(TAG, "Update flow failed! Result code: RESULT_IN_APP_UPDATE_FAILED")
            }
        }
    }

    /**
     * Checks whether an update is available and passes its info to updateRequest.
    **/
    fun checkForUpdateAvailability(updateRequest: ResultListener) {
        appUpdateManager = AppUpdateManagerFactory.create(context)
        appUpdateManager?.getAppUpdateInfo()?.run {
            addOnSuccessListener {
                it as AppUpdateInfo
                // updateRequest is called only for state 2. Other states and failures never reach
                // it.
                when (it.updateAvailability()) {
                    2 -> {
                        updateRequest.onResult(it)
                    }
                    1 -> {
                        Log.i(TAG, "Update Not Available")
                    }
                }
            }
            addOnFailureListener { Log.e(TAG, "OnFailure : " + it.message) }
        }
    }

    /**
     * Start update flow.
     * Param: appUpdateInfo received as update result and the update type to start.
    **/
    fun startUpdateFlow(activity: Activity, updateType: Int, appUpdateInfo: AppUpdateInfo) {
        registerInstallListener()
        try {
            appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, updateType, activity, VymoConstants.RESULT_CODE_IN_APP_UPDATE)
            // Set only after the call returns without throwing. It is never reset to false here.
            if (updateType == 0) {
                updateFlowStarted = true
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Exception in `startAppUpdateFlow`, Client : ${DataController.getClientName()} " +
                            "Name : ${DataController.getStrippedGoalsText()}, message : ${e.message}", e))
        }
    }

    /**
     * Listener for installation state updates.
    **/
    @SuppressLint("SwitchIntDef")
    private val installStateListener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            2 -> {
                val bytesDownloaded = state.bytesDownloaded()
                val totalBytesToDownload = state.totalBytesToDownload()
                inAppUpdateStatus.onProgress(bytesDownloaded, totalBytesToDownload)
            }
            3 -> {
                Log.i(TAG, "Installation is going on.")
            }
            5 -> {
                Log.i(TAG, "Installation Failed.")
            }
            // Clearing the prompt time to 0 makes isUpdatePromptDue return true on the next check.
            4 -> {
                setLastPromptTime(0)
                registerInstallListener()
            }
            11 -> {
                inAppUpdateStatus.onComplete()
            }
            6 -> {
                setLastPromptTime(System.currentTimeMillis())
            }
            1 -> {
                Log.i(TAG, "Installation Pending.")
            }
            0 -> {
                Log.i(TAG, "Unknown Installation error.")
            }
        }
    }

    /**
     * Utility method to check 5-day dues for prompting the message for the update cycle.
    **/
    fun isUpdatePromptDue() : Boolean {
        val lastPromptTime = DataController.getAppUpdateLastRequestedDate()
        // 0 means never prompted or cleared, which counts as due. toDays truncates: 4 days 23
        // hours gives 4 (not due), and 5 days gives 5 (due). A stored time in the future gives a
        // negative diff, so the prompt is not due.
        if (lastPromptTime != 0L) {
            val diff = (System.currentTimeMillis()) - lastPromptTime
            return TimeUnit.MILLISECONDS.toDays(diff) >= 5
        }
        return true
    }

    /**
     * Utility method to verify the priority parsed by server response.
    **/
    fun isValidPriority(priority : String) : Boolean {
        return priority.equals("flexible", true) || priority.equals("immediate", true)
    }

    /**
     * Removes the install state listener.
    **/
    private fun unregisterInstallListener() {
        appUpdateManager?.unregisterListener(installStateListener)
    }

    /**
     * Method to complete the flexible updates flow.
    **/
    fun completeUpdate() {
        appUpdateManager?.completeUpdate()
    }

    /**
     * Registers the install state listener.
    **/
    private fun registerInstallListener() {
        appUpdateManager?.registerListener(installStateListener)
    }

    /**
     * Utility method to save the prompt time to skip any update prompts if a user do cancel the flow.
    **/
    private fun setLastPromptTime(time: Long) {
        DataController.setAppUpdateLastRequestedDate(time)
    }

    /** Sets the update type.
    **/
    fun setUpdateType(setupdateType: Int) {
        this.updateType = setupdateType
    }

    /** Update type accessor. (-1 none, 0 flexible, 1 immediate) **/
    fun getUpdateType(): Int {
        return updateType
    }

    /** Whether an update flow of type 0 was started. **/
    fun isUpdateFlowStarted(): Boolean {
        return updateFlowStarted
    }
}
