/*
 * Registers and unregisters broadcast receivers on a nullable context. Export flags are passed
 * only on TIRAMISU and later. A null context turns both calls into no-ops, and registration then
 * returns null.
 */
package `in`.lansavik.android.core.utils.broadcast

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

object BroadcastManagerUtil {
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @JvmStatic
    @JvmOverloads
    fun registerReceiver(
        context: Context?,
        broadcastReceiver: BroadcastReceiver?,
        intentFilter: IntentFilter,
        flags: Int = Context.RECEIVER_NOT_EXPORTED
    ): Intent? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The returned Intent is the current sticky broadcast matching the filter, if any.
            context?.registerReceiver(broadcastReceiver, intentFilter, flags)
        } else {
            // Below TIRAMISU, flags is ignored.
            context?.registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    @JvmStatic
    fun unregisterReceiver(context: Context?, broadcastReceiver: BroadcastReceiver?) {
        // A null receiver is skipped. The platform still throws when unregistering a receiver that
        // isn't registered.
        broadcastReceiver?.let {
            context?.unregisterReceiver(it)
        }
    }
}
