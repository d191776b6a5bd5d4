/*
 * A bottom sheet that offers share, copy and "do it later" actions for a calendar item's first
 * meeting link. The companion's show stores the host activity in static state and adds a new sheet
 * through its fragment manager. onCreateView restores the item, title and source from arguments or
 * saved state and fills the date header. onViewCreated then wires the three rows to companion
 * handlers. Every handler logs an event through MeetingAnalytics, and share and copy act only when
 * a link exists, using the stored activity to start a chooser or reach the clipboard.
 */
package app.calendar.share

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.getvymo.android.R
import `in`.lansavik.android.base.common.ChipsListener
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.MeetingLinkInfo
import `in`.lansavik.android.core.ui.customviews.CustomTextView

/**
 * The no-argument constructor is the one the fragment framework uses to recreate the sheet, and
 * only the secondary constructor sets listener, so a recreated sheet has no listener.
 */
class ShareLinkBottomSheet() : FilterBottomSheet() {
    private var rootView: View? = null
    private var shareLayout: LinearLayout? = null
    private var copyLayout: LinearLayout? = null
    private var doItLaterLayout: LinearLayout? = null
    private var calendarItem: CalendarItem? = null
    private var title: String? = null
    private var source: String? = null
    private var listener: ChipsListener? = null

    constructor(listener: ChipsListener?) : this() {
        this.listener = listener
    }

    override fun getHeaderTitle(): String = title!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        rootView = inflater.inflate(R.layout.share_link_bottom_sheet, container, false)
        // Arguments are read first, and saved state read below overrides all three fields when it
        // is present.
        if (arguments != null) {
            if (arguments?.containsKey(CALENDAR_ITEM) == true) {
                val itemString = arguments?.getString(CALENDAR_ITEM)
                calendarItem = Gson.getInstance().fromJson(itemString, CalendarItem::class.java)
            }

            if (arguments?.containsKey(ACTIVITY_NAME_EXTRA) == true) {
                // The "Actions" default applies here only when the key maps to a null value,
                // because the containsKey check has already ruled out a missing key.
                title = arguments?.getString(ACTIVITY_NAME_EXTRA, "Actions")
            }

            if (arguments?.containsKey(SOURCE_EXTRA) == true) {
                source = arguments?.getString(SOURCE_EXTRA, "activity_schedule")
            }

        }
        // Saved state replaces calendarItem, title and source unconditionally, even if the
        // arguments supplied them.
        if (savedInstanceState != null) {
            val itemString = savedInstanceState.getString(CALENDAR_ITEM)
            calendarItem = Gson.getInstance().fromJson(itemString, CalendarItem::class.java)
            title = (savedInstanceState.getString(ACTIVITY_NAME_EXTRA, "Actions"))
            source = (savedInstanceState.getString(SOURCE_EXTRA, "activity_schedule"))
        }
        val header = rootView?.findViewById<LinearLayout>(R.id.bottom_sheet_header)
        header?.let {
            it.findViewById<CustomTextView?>(R.id.tvSelectedDateTime)?.run {
                calendarItem?.let {
                    // The text is the month_day_in_cal date and start time of meetingTimestamp.
                    // The end time is meetingTimestamp plus meetingDuration, formatted with the
                    // same time category.
                    var calendarSelectedDateMessage: String? = "${DateUtil.getDateByCategory("month_day_in_cal",it.meetingTimestamp)} ${DateUtil.getDateByCategory("time",it.meetingTimestamp)}"
                    val endTime: String? = DateUtil.getDateByCategory("time", it.meetingTimestamp + it.meetingDuration)
                    // The " - end" suffix is dropped when DateUtil returns a null or empty
                    // end-time string.
                    if(!TextUtils.isEmpty(endTime)){
                        calendarSelectedDateMessage = "$calendarSelectedDateMessage - ${ endTime }"
                    }
                    text = calendarSelectedDateMessage
                }
                // The view is made visible even when calendarItem is null, in which case its text
                // stays as laid out.
                visibility = View.VISIBLE
            }
        }
        return rootView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var type: String? = null
        var shareLink: MeetingLinkInfo? = null
        // The first meeting link decides both the analytics type and the link acted on. With no
        // links, type falls back to the item's task type and shareLink stays null, so share and
        // copy then do nothing.
        calendarItem?.run {
            if (!Util.isListEmpty(meetingLink)) {
                type = meetingLink[0].type
                shareLink = meetingLink[0]
            } else type = data?.task?.type
        }
        shareLayout = rootView?.findViewById(R.id.shareLL)
        // The lambdas capture type and shareLink as computed above, so later taps use these
        // values.
        shareLayout?.setOnClickListener{ onShareClicked(shareLink, this, type, it) }
        copyLayout = rootView?.findViewById(R.id.copyLL)
        copyLayout?.setOnClickListener{onCopyClicked(shareLink, type, this, it)}
        doItLaterLayout = rootView?.findViewById(R.id.doItLaterLL)
        doItLaterLayout?.setOnClickListener{onDoItLaterClicked(type, this, it)}
    }

    companion object {
        private val TAG = "SLBS"
        /**
         * TeamsShareHelper writes its extras under these same keys, which this sheet reads back in
         * onCreateView.
         */
        const val CALENDAR_ITEM = "calendar_item"
        @JvmField
        var SOURCE_EXTRA = "source"
        @JvmField
        var ACTIVITY_NAME_EXTRA = "activity_name"
        /**
         * This is static and overwritten by each show call, so the click handlers act on the
         * activity that was passed most recently.
         */
        private var hostActivity: AppCompatActivity? = null

        /**
         * Arguments are attached before the sheet is added, so onCreateView can read them.
         */
        fun newInstance(arguments: Bundle?, listener: ChipsListener?): ShareLinkBottomSheet {
            val filterBottomSheet = ShareLinkBottomSheet(listener)
            filterBottomSheet.arguments = arguments
            return filterBottomSheet
        }

        /**
         * Sends the link as plain text through a system chooser titled "Share via", with the
         * message built by TeamsShareHelper.buildTeamsMessage. The "Share Meeting Link" event is
         * logged only after startActivity returns.
         */
        fun shareMeetingLink(
            hostActivity: AppCompatActivity?,
            link: String?,
            source: String?,
            type: String?,
            calendarItem: CalendarItem?
        ) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                TeamsShareHelper.buildTeamsMessage(link,calendarItem)
            )
            sendIntent.type = "text/plain"
            val shareIntent: Intent = Intent.createChooser(sendIntent, "Share via")
            // This throws if show was called with a null activity.
            hostActivity!!.startActivity(shareIntent)
            MeetingAnalytics.trackMeetingActivity(type, source, "Share Meeting Link", calendarItem)
        }

        /**
         * The activity is stored even when no listener is found. The sheet is added only when
         * SourceRouteUtil returns a listener for that activity.
         */
        fun show(
            hostActivity: AppCompatActivity?,
            arguments: Bundle?) {
            this.hostActivity = hostActivity
            val chipsListener: ChipsListener? = SourceRouteUtil.getBottomSheetListener(hostActivity)
            if (chipsListener != null) {
                val shareLinkBottomSheet = newInstance(arguments, chipsListener)
                shareLinkBottomSheet.isCancelable = true
                val fragmentTransaction =
                    hostActivity!!.supportFragmentManager.beginTransaction()
                fragmentTransaction.add(shareLinkBottomSheet, TAG)
                fragmentTransaction.commit()
            }
        }

        /**
         * Does nothing when the sheet had no meeting link. Otherwise it shares through the
         * statically stored hostActivity rather than the sheet's own host, then dismisses.
         */
        private fun onShareClicked(
            meetingLink: MeetingLinkInfo?,
            bottomSheet: ShareLinkBottomSheet,
            type: String?,
            view: View
        ) {
            meetingLink?.run {
                shareMeetingLink(hostActivity, meetingLink.link, bottomSheet.source, type, bottomSheet.calendarItem)
                bottomSheet.dismiss()
            }
        }

        /**
         * Skipped entirely when there is no link. Otherwise it logs first, puts the link on the
         * system clipboard under the label "copied text", shows a short toast and dismisses.
         */
        private fun onCopyClicked(
            meetingLink: MeetingLinkInfo?, type: String?, bottomSheet: ShareLinkBottomSheet, view: View) {
            meetingLink?.run {
                MeetingAnalytics.trackMeetingActivity(
                    type, bottomSheet.source, "Copy Meeting Link", bottomSheet.calendarItem
                )
                val clipboard = hostActivity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("copied text", meetingLink.link)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    hostActivity, StringUtils.getString(R.string.link_copied), Toast.LENGTH_SHORT
                ).show()
                bottomSheet.dismiss()
            }
        }

        /**
         * Logs "Ignore Meeting Link" whether or not a link exists, then dismisses.
         */
        private fun onDoItLaterClicked(
            type: String?, bottomSheet: ShareLinkBottomSheet, view: View) {
            MeetingAnalytics.trackMeetingActivity(
                type, bottomSheet.source, "Ignore Meeting Link", bottomSheet.calendarItem
            )
            bottomSheet.dismiss()
        }
    }
}
