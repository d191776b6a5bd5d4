/*
 * Static helpers for the pending-activity flow: a blocking progress dialog, a discard
 * confirmation, storing activity_complete and activity_discard events in EventsTable, and
 * refreshing a caller through SyroTiaCallback. showDiscardConfirmation passes a
 * PendingMosDiscardHandler to the confirmation dialog. When the user answers Yes, the handler
 * shows the progress dialog and logs the discard. Seven seconds later it refreshes the callback
 * and dismisses the progress dialog.
 */
package `in`.lansavik.android.base.calendar.syrotia

import android.app.ProgressDialog
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import syrotia.SyroTiaCallback
import com.getvymo.android.R
import app.database.EventsTable
import app.dialog.confirm.ConfirmationDialogConfig
import app.dialog.confirm.ConfirmationDialogFragment
import app.dialog.confirm.DefaultConfirmationListener
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.eventlogs.EventData
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SyroTiaUtil {

    companion object {

        fun runCallback(callback: SyroTiaCallback<Any>?) {
            // A null callback is ignored.
            callback?.refresh()
        }

        fun showProgressDialog(
            activity: AppCompatActivity?,
            message: String?
        ): ProgressDialog {
            // The dialog cannot be cancelled by a back press or an outside touch, so the caller
            // must dismiss the returned dialog itself.
            val progressDialog = ProgressDialog(activity)
            progressDialog.setMessage(message)
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.show()
            return progressDialog
        }

        @JvmStatic
        fun showDiscardConfirmation(
            activity: AppCompatActivity?,
            listItemModel: ListItemViewModel?,
            pendingMosCallback: SyroTiaCallback<Any>?
        ) {
            val dialogConfig = ConfirmationDialogConfig(
                CommonUtils.getConfigString(R.string.discard_pending_in_mos_title),
                CommonUtils.getConfigString(R.string.discard_pending_in_mos_message),
                CommonUtils.getConfigString(R.string.yes),
                CommonUtils.getConfigString(R.string.no)
            )
            // With a null activity there is no fragment manager, and nothing is shown.
            val fm = activity?.supportFragmentManager
            fm?.let {
                val dialog = ConfirmationDialogFragment.newInstance(
                    PendingMosDiscardHandler(activity, listItemModel, pendingMosCallback),
                    dialogConfig
                )
                dialog.show(it, "confirmDiscard")
            }
        }

        /**
         * Stores an "activity_complete" event for the item, as the daisy-chain sheet does when it
         * completes an activity.
         */
        @JvmStatic
        fun syncCalendarItem(code: String?) {
            val event = EventData()
            event.setName("activity_complete")
            event.setCode("activity_complete")
            event.setType("string")
            event.value = code
            // The current time, the code and a count of 1 are stored with the event; a null code
            // is passed through as given.
            EventsTable.getInstance().storeEvent(
                System.currentTimeMillis(),
                "activity_complete",
                code,
                1,
                VymoApplication.getAppContext(),
                event
            )
        }

        /**
         * Same as syncCalendarItem but uses the activity_discard name and code; the bottom sheet
         * calls it when a main notification is discarded.
         */
        fun logDiscardEvent(code: String?) {
            val context = VymoApplication.getAppContext()
            val event = EventData()
            event.setName("activity_discard")
            event.setCode("activity_discard")
            event.setType("string")
            event.value = code
            EventsTable.getInstance().storeEvent(
                System.currentTimeMillis(),
                "activity_discard",
                code,
                1,
                context,
                event
            )
        }
    }

    /**
     * Keeps the activity, list item and callback until the user answers the confirmation; only the
     * positive answer is overridden here.
     */
    private class PendingMosDiscardHandler(
        private val activity: AppCompatActivity?,
        private val listItemModel: ListItemViewModel?,
        private val callback: SyroTiaCallback<Any>?
    ) : DefaultConfirmationListener() {

        /**
         * Assigned in onPositiveClicked, and dismissProgress depends on that having run first.
         */
        private lateinit var progressDialog: ProgressDialog

        private fun dismissProgress() {
            progressDialog.dismiss()
        }

        override fun onPositiveClicked() {
            progressDialog = showProgressDialog(
                activity,
                CommonUtils.getConfigString(R.string.discarding_calendar_item)
            )
            // The list item's object is cast to CalendarItem to get the code logged as discarded.
            val calendarItem = listItemModel?.listItemObject as CalendarItem
            logDiscardEvent(calendarItem.code)
            // Refresh the caller and hide the progress dialog after seven seconds.
            CoroutineScope(Dispatchers.Main).launch {
                delay(7000L)
                runCallback(callback)
            }
            // Posted through a Handler on the current thread's looper, alongside the coroutine, so
            // the refresh and the dismissal both happen about seven seconds after the answer.
            Handler().postDelayed({
                dismissProgress()
            }, 7000)
        }
    }
}
