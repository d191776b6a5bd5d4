/*
 * Counts SIM cards whose subscription is active and whose slot reports the ready state. It returns
 * 0 when the phone-state permission is missing, when no subscription manager is available, or when
 * any step throws.
 */
package app.calls

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.ContextCompat

object SimUtil {
    @JvmStatic
    fun getActiveSimCount(context: Context): Int {
        var count = 0
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val subscriptionManager = SubscriptionManager.from(context)

            // Counted separately so that a failure part way through still reports 0
            var activeCount = 0
            // Without READ_PHONE_STATE the subscription list is never read, so the result stays 0
            // instead of throwing.
            if (subscriptionManager != null &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            ) {
                for (subscription in subscriptionManager.activeSubscriptionInfoList) {
                    // A subscription counts only if its slot reports SIM_STATE_READY. For example,
                    // two active subscriptions with one slot not ready give 1.
                    if (subscription != null && telephonyManager != null &&
                        telephonyManager.getSimState(subscription.simSlotIndex) == TelephonyManager.SIM_STATE_READY
                    ) {
                        activeCount++
                    }
                }
            }
            Log.d("SimUtil", "Active Sim Count: $activeCount")
            // The result is assigned only after the whole loop finishes, so the catch path logs
            // and returns 0.
            count = activeCount
        } catch (ex: Exception) {
            Log.e("SimUtil", "Active Sim Count: $count")
        }
        return count
    }
}
