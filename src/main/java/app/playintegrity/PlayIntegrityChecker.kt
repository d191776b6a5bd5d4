/*
 * Runs a device integrity check through PlayIntegrityHelper and reports only failures, each as a
 * one-shot ConsumableEvent on status. start first asks GoogleApiAvailability whether Play services
 * are present; if not, it posts NO_PLAY_SERVICE at once without calling the helper. Otherwise it
 * registers the listener and starts the check. A verified result records the check time in
 * DataController and posts nothing, while an unverified result or a helper error is posted as a
 * failure.
 */
package app.playintegrity

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.arch.events.ConsumableEvent
import callbacks.IntegrityCallback
import app.integrity.result.PlayIntegrityResult
import com.getvymo.android.R
import com.google.android.gms.common.GoogleApiAvailability
import `in`.lansavik.android.base.playintegrity.PlayIntegrityHelper
import `in`.lansavik.android.base.playintegrity.PlayIntegrityStatus
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import app.config.DataController

class PlayIntegrityChecker(private val helper: PlayIntegrityHelper) {

    /**
     * Holds null until the first failure is posted.
     */
    private val mutableStatus = MutableLiveData<ConsumableEvent<PlayIntegrityResult>?>(null)
    val status:LiveData<ConsumableEvent<PlayIntegrityResult>?> = mutableStatus

    private val listener = object : IntegrityCallback {
        override fun onStatus(error: PlayIntegrityStatus, errorMessage: String) {
            // This method is called if a problem occurs while check device integrity.
            postStatus(error, errorMessage)
        }
        override fun onResult(isVerified: Boolean) {
            if (isVerified) {
                // The stored time is wall-clock milliseconds.
                DataController.setPlayIntegrityLastCheckTime(System.currentTimeMillis())
            } else {
                // Taking invalid device as error
                postStatus(PlayIntegrityStatus.ROOTED_DEVICE, StringUtils.getString(R.string.pi_invalid_device))
            }
        }
    }

    fun start(application: Application) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val code = googleApiAvailability.isGooglePlayServicesAvailable(application)
        // 0 means Google Play services are available
        if (code == 0) {
            helper.apply {
                // The callback is set before startCheck so that results from the check reach the
                // listener.
                setCallback(listener)
                startCheck()
            }
        } else {
            postStatus(PlayIntegrityStatus.NO_PLAY_SERVICE, StringUtils.getString(R.string.pi_play_service_unavailable))
        }
    }

    /**
     * The failures of the check, each as a one-shot event.
     */
    @Suppress("UNCHECKED_CAST")
    fun integrityResult(): LiveData<ConsumableEvent<PlayIntegrityResult>> =
        status as LiveData<ConsumableEvent<PlayIntegrityResult>>

    /**
     * Wipes the app's data on this device, which also ends the session.
     */
    fun clearAppData(application: Application) {
        (application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }

    private fun postStatus(status: PlayIntegrityStatus, errorMessage:String) {
        // Every status, NO_PLAY_SERVICE included, is wrapped as PlayIntegrityResult.DeviceRooted,
        // and each call makes a fresh ConsumableEvent so a repeated failure can be handled again.
        with(CommonUtils) { mutableStatus.updateValue(ConsumableEvent(PlayIntegrityResult.DeviceRooted(status, errorMessage))) }
    }
}
