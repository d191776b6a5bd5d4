/*
 * Shows a RecyclerView list of calendar cards, each built from a ListItemViewModel. setItems
 * stores the rows in a companion field shared by every adapter instance, and notifyDataSetChanged
 * then drives onCreateViewHolder and onBindViewHolder. On each bind, a fixed set of private
 * helpers runs, and each one fills a single container of the SyroTiaViewHolder or hides it when
 * its data is missing. Taps send the host activity either to CalendarItemDetailsActivity or to
 * SyroTiaUtil.showDiscardConfirmation along with syncCallback. Because the list is shared, calling
 * setItems on one adapter changes what every other instance counts and binds, but only the calling
 * adapter is notified.
 */
package syrotia

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarUtil
import app.config.DataController
import com.getvymo.android.R
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.calendar.syrotia.SyroTiaUtil
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.viewmodel.calendar.CalendarListItemViewModel
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import java.util.ArrayList
import java.util.Date

/**
 * Binds external-sync calendar cards. A card tap opens the item's details, and the cancel icon
 * hands the row to SyroTiaUtil.discardHelper together with syncCallback.
 */
class SyroTiaListAdapter(private val activity: AppCompatActivity,
                               private val syncCallback: SyroTiaCallback<Any>) :
        RecyclerView.Adapter<SyroTiaViewHolder>() {

    /**
     * The click handlers reach the same activity reference through the adapter argument they
     * receive.
     */
    private val hostActivity: AppCompatActivity = activity

    /**
     * Reads the shared companion list, so a null list gives 0 rows.
     */
    override fun getItemCount(): Int {
        return if (items != null) {
            items!!.size
        } else {
            0
        }
    }

    /**
     * Passing false lets RecyclerView attach the inflated card itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SyroTiaViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.external_sync_list_card_layout, parent, false)
        return SyroTiaViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SyroTiaViewHolder, position: Int) {
        val item: ListItemViewModel? =  items?.get(position)
        // A null or empty dateSeparator hides the header. Setting the visibility on every bind
        // stops a recycled holder from keeping another row's header.
        if (!TextUtils.isEmpty(item?.dateSeparator)) {
            holder.headerLayout.visibility = View.VISIBLE
            holder.sectionHeader.text = item?.dateSeparator
        } else {
            holder.headerLayout.visibility = View.GONE
        }
        // A null row skips every bind helper, so its containers keep whatever the recycled holder
        // last showed.
        item?.let { setStatusIcon(holder.activityStatusIcon, it) }

        item?.let { bindTitle(activity, holder.syroTiaTitleContainer, it) }
        item?.let { bindAssignedTo(holder.assignedToContainer, it) }
        item?.let { bindStatus(holder.statusContainer, it, 0) }
        item?.let { bindMeetingType(holder.meetingTypeContainer, it) }
        item?.let { bindMeeting(holder.timeContainer, it) }

        // The listeners are reassigned on every bind, so a recycled card always acts on the row it
        // currently shows.
        holder.syroTiaCard.setOnClickListener { v-> openCalendarItemDetails(item, this, v) }
        holder.cancelButton.setOnClickListener { v-> startSyroTia(this, item, v) }
    }

    /**
     * Called only with a non-null row. The icon is shown only when leftItemModel.isStatus is true.
     * COMPLETED gets ic_done, while CANCELLED and open both get ic_disabled, all matched
     * case-insensitively. Any other title leaves the image the holder already had.
     */
    private fun setStatusIcon(statusIcon: ImageView, item: ListItemViewModel?) {
        if (item!!.leftItemModel.isStatus) {
            statusIcon.visibility = View.VISIBLE
            if ("COMPLETED".equals(item.status.title, ignoreCase = true)) {
                statusIcon.setImageResource(R.drawable.ic_done)
            } else if ("CANCELLED".equals(item.status.title, ignoreCase = true)) {
                statusIcon.setImageResource(R.drawable.ic_disabled)
            } else if ("open".equals(item.status.title, ignoreCase = true)) {
                statusIcon.setImageResource(R.drawable.ic_disabled)
            }
        }
    }

    /**
     * The row's listItemObject must be a CalendarItem, otherwise the cast fails. The details
     * screen gets the vo code, the item code, the vo start state and state, the item, the vo
     * serialized by Gson, the source tag "list", the flag bundle and false.
     */
    private fun openCalendarItemDetails(item: ListItemViewModel?, adapter: SyroTiaListAdapter, v: View) {
        val calendarItem: CalendarItem = item?.listItemObject as CalendarItem
        val bundle = Bundle()
        // These two flags travel to the details screen inside the extra bundle, under these
        // literal keys.
        bundle.putBoolean("screen_rendered_event_on_destroy", true)
        bundle.putBoolean("end_journey_on_destory", true)

        CalendarItemDetailsActivity.openCalendarItemWithBundle(adapter.hostActivity,
                calendarItem.data.vo.code,
                calendarItem.code,
                calendarItem.data.vo.startState,
                calendarItem.data.vo.state,
                if (calendarItem.data == null) null else calendarItem,
                Gson.getInstance().toJson(calendarItem.data.vo),
                "list",
                bundle,
                false)
    }

    /**
     * Hands the host activity, the row and the shared syncCallback to the confirmation. The tapped
     * view is not used.
     */
    private fun startSyroTia(adapter: SyroTiaListAdapter, item: ListItemViewModel?, v: View) {
        SyroTiaUtil.showDiscardConfirmation(adapter.hostActivity, item, adapter.syncCallback)
    }

    /**
     * Stores the caller's list by reference, so null empties every adapter. notifyDataSetChanged
     * only tells this instance, so other instances pick up the new rows only on their next layout
     * pass.
     */
    fun setItems(items: List<ListItemViewModel>?) {
        Companion.items = ArrayList<ListItemViewModel>()
        Companion.items = items
        notifyDataSetChanged()
    }

    /**
     * The list starts empty, so getItemCount returns 0 before the first setItems call.
     */
    companion object {
        // Shared by all adapter instances.
        private var items: List<ListItemViewModel>? = ArrayList()
    }

    /**
     * The holder passes the status_ll container itself, so findViewById returns that same view.
     * The container is hidden when there is no status or no title. This adapter always passes 0
     * for screenVTypeVersion, so the verification badge in setStatus is never shown from here.
     */
    private fun bindStatus(statusView: View, item: ListItemViewModel, screenVTypeVersion: Int) {
        val statusLayout = statusView.findViewById(R.id.status_ll) as LinearLayout
        if (item.status != null && item.status.title != null) {
            statusLayout.visibility = View.VISIBLE
            setStatus(statusLayout, statusView, item.status.title, screenVTypeVersion,item)
        } else {
            statusLayout.visibility = View.GONE
        }
    }

    /**
     * Sets the raw title first and hides status_iv, then picks a style by matching the title
     * case-insensitively. COMPLETED, CANCELLED, PENDING_UPDATE and open also replace the text with
     * a localized label, while active and inactive keep the raw title. Any other title shows
     * status_iv instead of a coloured pill.
     */
    private fun setStatus(statusLayout: LinearLayout?, statusView: View, title: String?, screenVTypeVersion: Int,item: ListItemViewModel) {
        val mStatus = statusView.findViewById(R.id.status_tv) as TextView
        mStatus.text = title
        statusView.findViewById<ImageView>(R.id.status_iv)?.visibility = View.GONE
        // Converts 3dp of vertical and 6dp of horizontal pill padding to pixels once. Every pill
        // branch reuses these values.
        val padingVertical = UiUtil.getDpToPixel(3)
        val padingHorizontal = UiUtil.getDpToPixel(6)
        // One rounded background is fetched per call and recoloured per status. The inactive
        // branch fetches its own drawable instead.
        val drawable = ContextCompat.getDrawable(VymoApplication.getAppContext(),
                R.drawable.rounded_corner_red_background)
        if ("COMPLETED".equals(item.status.title, ignoreCase = true)) {
            mStatus.setText(R.string.completed)
            UiUtil.setDrawable((statusView.findViewById(R.id.rl_status) as RelativeLayout), UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, statusView.resources.getColor(R.color.green_light)))
            mStatus.setPadding(padingHorizontal, padingVertical, padingHorizontal, padingVertical)
            mStatus.setTextColor(statusView.resources.getColor(R.color.green_dark))

            // The badge appears only for a nonzero screen version. A Lead qualifies through its
            // calendarItem's vymoVerification, a CalendarItem through its own. Only the
            // CalendarItem badge gets left padding.
            if (screenVTypeVersion != 0) {
                if(item != null && item.listItemObject is Lead && (item.listItemObject as Lead).calendarItem != null && (item.listItemObject as Lead).calendarItem.vymoVerification != null){
                    val animationImageView = statusLayout?.findViewById(R.id.animation_view_image) as ImageView
                    animationImageView.setImageResource(R.drawable.vymo_verified_ja)
                    animationImageView.visibility = View.VISIBLE
                }
                else if (item != null && item.listItemObject is CalendarItem && (item.listItemObject as CalendarItem).vymoVerification != null){
                    val animationImageView = statusLayout?.findViewById(R.id.animation_view_image) as ImageView
                    animationImageView.setImageResource(R.drawable.vymo_verified_ja)
                    animationImageView.visibility = View.VISIBLE
                    animationImageView.setPadding(padingHorizontal, 0, 0, 0)
                }
            }

        } else if ("CANCELLED".equals(item.status.title, ignoreCase = true)) {
            UiUtil.setDrawable((statusView.findViewById(R.id.rl_status) as RelativeLayout), UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, statusView.resources.getColor(R.color.grey_light)))
            mStatus.setPadding(padingHorizontal, padingVertical, padingHorizontal, padingVertical)

            mStatus.setText(R.string.cancelled)
            mStatus.setTextColor(statusView.resources.getColor(R.color.grey_dark))
        } else if ("PENDING_UPDATE".equals(item.status.title, ignoreCase = true)) {
            UiUtil.setDrawable((statusView.findViewById(R.id.rl_status) as RelativeLayout), UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, statusView.resources.getColor(R.color.red_light)))
            mStatus.setPadding(padingHorizontal, padingVertical, padingHorizontal, padingVertical)

            mStatus.text = CommonUtils.getConfigString(R.string.pending_update)
            mStatus.setTextColor(statusView.resources.getColor(R.color.red_dark))
        } else if ("open".equals(item.status.title, ignoreCase = true)) {
            UiUtil.setDrawable((statusView.findViewById(R.id.rl_status) as RelativeLayout), UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, statusView.resources.getColor(R.color.blue_light)))
            mStatus.setPadding(padingHorizontal, padingVertical, padingHorizontal, padingVertical)

            mStatus.text = CommonUtils.getConfigString(R.string.planned)
            mStatus.setTextColor(statusView.resources.getColor(R.color.blue_dark))
            val today = Date()
            // The schedule can come from the row itself or, for a Lead, from its calendarItem. Any
            // other object type stays labelled planned.
            var calendarItem: CalendarItem? = null
            if (item.listItemObject is CalendarItem) {
                calendarItem = item.listItemObject as CalendarItem
            } else if (item.listItemObject is Lead) {
                calendarItem = (item.listItemObject as Lead).calendarItem
            }
            if (calendarItem != null && calendarItem.schedule != null) {
                // Date.compareTo is positive only when now is after the scheduled time. For
                // example, an open item scheduled an hour ago turns red with the pending update
                // label, while one scheduled an hour ahead stays blue as planned. A null schedule
                // also stays planned.
                if (today.compareTo(calendarItem.schedule.date) > 0) {
                    UiUtil.setDrawable((statusView.findViewById(R.id.rl_status) as RelativeLayout), UiUtil.getBackgroundDrawableAfterApplyingColor(drawable,
                            statusView.resources
                                    .getColor(R.color.red_light)))
                    mStatus.text = CommonUtils.getConfigString(R.string.pending_update)
                    mStatus.setTextColor(statusView.resources.getColor(R.color.red_dark))
                }
            }

        } else if ("active".equals(item.status.title, ignoreCase = true)) {
            // Green like COMPLETED, but it keeps the raw title text and shows no badge.
            UiUtil.setDrawable((statusView.findViewById(R.id.rl_status) as RelativeLayout), UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, statusView.resources.getColor(R.color.green_light)))
            mStatus.setPadding(padingHorizontal, padingVertical, padingHorizontal, padingVertical)

            mStatus.setTextColor(statusView.resources.getColor(R.color.green_dark))
        } else if ("inactive".equals(item.status.title, ignoreCase = true)) {
            // Inactive uses its own background drawable tinted white, with the inactive_status
            // text colour.
            UiUtil.setDrawable((statusView.findViewById(R.id.rl_status) as RelativeLayout), UiUtil.getBackgroundDrawableAfterApplyingColor(ContextCompat.getDrawable(VymoApplication.getAppContext(),
                    R.drawable.inactive_status_bg), statusView.resources
                    .getColor(R.color.white)))
            mStatus.setPadding(padingHorizontal, padingVertical, padingHorizontal, padingVertical)

            mStatus.setTextColor(statusView.resources.getColor(R.color.inactive_status))
        } else {
            // For unrecognized titles, status_iv is shown with only left padding on the text. Its
            // drawable and the row's status imageResourceId are passed to
            // UiUtil.paintImageDrawable.
            val statusImageView = statusView.findViewById(R.id.status_iv) as ImageView
            statusImageView.visibility = View.VISIBLE
            mStatus.setPadding(padingHorizontal, 0, 0, 0)
            UiUtil.paintImageDrawable(statusImageView.drawable, item.status.imageResourceId)
        }
    }

    /**
     * Always shows the title container. Only a CalendarListItemViewModel supplies a sync source
     * through its type. Every other row passes an empty source, which hides the icon.
     */
    private fun bindTitle(activity: Activity, titleView: LinearLayout?, item: ListItemViewModel?) {

        titleView?.visibility = View.VISIBLE

        val titleTv = titleView?.findViewById(R.id.external_sync_title) as CustomTextView
        titleTv.text = item?.title

        if(item is CalendarListItemViewModel){
            setSyncSourceIcon(titleView, item?.type, activity)
        }
        else{
            setSyncSourceIcon(titleView,"", activity)
        }
    }

    /**
     * The icon is chosen by a case-insensitive match: google, zoom, webex and teams each have
     * their own icon, and outlook and o365_calendar share the outlook icon. Any other value,
     * including null or empty, hides the icon. If the container has no external_sync_title_iv,
     * nothing changes.
     */
    private fun setSyncSourceIcon(titleView: LinearLayout?, source:String?, activity: Activity) {
        val statusImageView = titleView?.findViewById(R.id.external_sync_title_iv) as ImageView?
        statusImageView?.let {
            if("google".equals(source, ignoreCase = true)){
                it.visibility = View.VISIBLE
                it.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_calendar_list_item_google))
            }
            else if("outlook".equals(source, ignoreCase = true)){
                it.visibility = View.VISIBLE
                it.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_calendar_list_item_outlook))
            }
            else if("zoom".equals(source, ignoreCase = true)){
                it.visibility = View.VISIBLE
                it.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_calendar_list_item_zoom))
            }
            else if("webex".equals(source, ignoreCase = true)){
                it.visibility = View.VISIBLE
                it.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_webex))
            }
            else if("o365_calendar".equals(source, ignoreCase = true)){
                it.visibility = View.VISIBLE
                it.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_calendar_list_item_outlook))
            }
            else if("teams".equals(source, ignoreCase = true)){
                it.visibility = View.VISIBLE
                it.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_ms_teams))
            }
            else{
                it.visibility = View.GONE
            }
        }

    }

    /**
     * Hidden for empty rows and for rows without meeting data. The icon shows only for a positive
     * imageResourceId, so 0 hides it while the title text is still set.
     */
    private fun bindMeeting(meetingLayout: LinearLayout, item: ListItemViewModel?) {
        if (item!!.isEmpty()) {
            meetingLayout.visibility = View.GONE
            return
        }
        if (item.meeting != null) {
            meetingLayout.visibility = View.VISIBLE
            val meetingTv = meetingLayout.findViewById(R.id.time_tv) as CustomTextView
            val meetingImage = meetingLayout.findViewById(R.id.time_iv) as ImageView
            if (item.meeting.imageResourceId > 0) {
                meetingImage.visibility = View.VISIBLE
                meetingImage.setImageResource(item.meeting.imageResourceId)
            } else {
                meetingImage.visibility = View.GONE
            }
            meetingTv.text = item.meeting.title
        } else {
            meetingLayout.visibility = View.GONE
        }
    }

    /**
     * Hidden for empty rows and rows without a meetingType. Otherwise the label and the icon both
     * come from CalendarUtil, the label from the whole row and the icon from the meetingType
     * alone.
     */
    private fun bindMeetingType(meetingTypeLayout: LinearLayout, item: ListItemViewModel?) {
        if (item!!.isEmpty()) {
            meetingTypeLayout.visibility = View.GONE
            return
        }
        if (item.meetingType != null) {
            meetingTypeLayout.visibility = View.VISIBLE
            val meetingTypeTv = meetingTypeLayout.findViewById(R.id.meeting_type_tv) as CustomTextView
            val meetingTypeImage = meetingTypeLayout.findViewById(R.id.meeting_type_iv) as ImageView
            meetingTypeTv.text = CalendarUtil.getMeetingLabel(item)
            meetingTypeImage.setImageResource(CalendarUtil.getMeetingIconRes(item.meetingType))
        } else {
            meetingTypeLayout.visibility = View.GONE
        }
    }

    /**
     * Hidden for empty rows and whenever DataController.isDsaUser() is true. A title is shown as
     * localized by getStateByLocale, then replaced with the self label when it equals the current
     * user's name, or equals the assigned_to string formatted with that name.
     */
    private fun bindAssignedTo(assignedToLayout: LinearLayout, item: ListItemViewModel?) {
        if (item!!.isEmpty() || DataController.isDsaUser()) {
            assignedToLayout.visibility = View.GONE
            return
        }
        val assignedToTv = assignedToLayout.findViewById(R.id.assigned_to_tv) as CustomTextView
        val assignedToImage = assignedToLayout.findViewById(R.id.assigned_to_iv) as ImageView
        if (item.assignedTo != null && item.assignedTo.title != null) {
            assignedToLayout.visibility = View.VISIBLE
            assignedToTv.visibility = View.VISIBLE
            assignedToTv.text = UiUtil.getStateByLocale(item.assignedTo.title)
            if (DataController.getUser().name == item.assignedTo.title) {
                assignedToTv.text = CommonUtils.getConfigString(R.string.self)
            } else if (item.assignedTo.title == StringUtils.getString(R.string.assigned_to, DataController.getUser().name)) {
                assignedToTv.text = CommonUtils.getConfigString(R.string.self)
            }
            // A zero or negative imageResourceId hides the assignee icon but keeps the text.
            if (item.assignedTo.imageResourceId > 0) {
                assignedToImage.visibility = View.VISIBLE
                assignedToImage.setImageResource(item.assignedTo.imageResourceId)
            } else {
                assignedToImage.visibility = View.GONE
            }
        } else {
            assignedToTv.text = StringUtils.getString(R.string.not_assigned)
            assignedToLayout.visibility = View.GONE
            assignedToTv.visibility = View.GONE
        }
    }
}
