package app.playintegrity

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.arch.events.ConsumableEvent
import app.integrity.callback.IntegrityCallback
import app.integrity.result.PlayIntegrityResult
import com.getvymo.android.R
import com.google.android.gms.common.a_2
import `in`.lansavik.android.base.playintegrity.PlayIntegrityHelper
import `in`.lansavik.android.base.playintegrity.PlayIntegrityStatus
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import app.config.DataController

/**
 * Runs the Play Integrity check through helper and reports every failure as a one-shot event on
 * status; a passed check posts nothing.
 */
class PlayIntegrityChecker(private val helper: PlayIntegrityHelper) {

    private val mutableStatus = MutableLiveData<ConsumableEvent<PlayIntegrityResult>?>(null)
    val status:LiveData<ConsumableEvent<PlayIntegrityResult>?> = mutableStatus

    private val listener = object : IntegrityCallback {
        override fun notifyStatus(error: PlayIntegrityStatus, errorMessage: String) {
            // This method is called if a problem occurs while check device integrity.
            postStatus(error, errorMessage)
        }
        override fun notifyResult(isVerified: Boolean) {
            if (isVerified) {
                // Only a verified device updates the last-check time; every failure leaves the
                // stored time unchanged.
                DataController.setPlayIntegrityLastCheckTime(System.currentTimeMillis())
            } else {
                // Taking invalid device as error
                postStatus(PlayIntegrityStatus.ROOTED_DEVICE, StringUtils.getString(R.string.pi_invalid_device))
            }
        }
    }

    fun start(application: Application) {
        val googleApiAvailability = a_2.q()
        val code = googleApiAvailability.i(application)
        // 0 means Google Play services are available
        if (code == 0) {
            helper.apply {
                // The callback is registered before startCheck so that results reported by the
                // check reach the listener.
                setCallback(listener)
                startCheck()
            }
        } else {
            postStatus(PlayIntegrityStatus.NO_PLAY_SERVICE, StringUtils.getString(R.string.pi_play_service_unavailable))
        }
    }

    private fun postStatus(status: PlayIntegrityStatus, errorMessage:String) {
        // Every failure is wrapped as DeviceRooted, even a missing Play services case, and the
        // status field tells them apart. ConsumableEvent lets each event be handled once.
        CommonUtils.updateValue(mutableStatus, ConsumableEvent(PlayIntegrityResult.DeviceRooted(status, errorMessage)))
    }
}
