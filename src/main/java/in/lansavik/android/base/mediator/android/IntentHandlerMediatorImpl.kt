package `in`.lansavik.android.base.mediator.android

import android.content.Context
import android.content.Intent
import android.util.Log
import app.android.IntentHandlerMediator
import `in`.lansavik.android.base.util.Util

class IntentHandlerMediatorImpl(context: Context) : IntentHandlerMediator {
    private val tag: String = IntentHandlerMediatorImpl::class.java.simpleName
    private val applicationContext  by lazy {  context }
    override
    fun relaunchApp(clearTask: Boolean) {
        // Any exception is logged and recorded as a non-fatal crash instead of reaching the
        // caller, so a failed relaunch looks like a normal return.
        try {
            // Restart the app from its launcher activity
            val mStartActivity =
                applicationContext.packageManager.getLaunchIntentForPackage(
                    applicationContext.packageName
                )
            if (clearTask) {
                // NEW_TASK is needed to start an activity from a non-Activity context. With
                // CLEAR_TASK, the existing task is discarded so the launcher activity starts
                // fresh.
                mStartActivity?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mStartActivity?.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                mStartActivity?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                applicationContext.startActivity(mStartActivity)
            } else {
                // setFlags replaces any flags already on the launch intent instead of adding to
                // them. Without CLEAR_TASK the existing task and its back stack are kept.
                mStartActivity?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mStartActivity?.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                applicationContext.startActivity(mStartActivity)
            }
        } catch (e: Exception) {
            val msg = "Exception happened while logging out because of $e"
            Log.e(tag,msg)
            Util.recordNonFatalCrash(msg)
        }
    }
}
