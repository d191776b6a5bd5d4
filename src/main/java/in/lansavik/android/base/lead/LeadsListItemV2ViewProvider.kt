/*
 * Holds the child views of one lead list row, each looked up under the container view given to the
 * constructor. Each lazy property runs findViewById only on its first read and keeps what it
 * found, so later binds of the same row do not search again. The left-side layout is inflated on
 * demand: inflateLeftLayout builds it once and stores its children in the private-set properties.
 * inflateListItem passes the view it produced last time back into LeadListItemView.leftScoreView.
 * hideIndicators sets several indicator views to gone.
 */
package `in`.lansavik.android.base.lead

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.leadlist.LeadListItemView
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import `in`.lansavik.android.core.ui.customviews.CustomTextView

/**
 * One instance belongs to one row container; every lookup below is scoped to itemContainer or to a
 * layout found inside it.
 */
class LeadsListItemV2ViewProvider(private val itemContainer: View) {
    
    /**
     * A missing id makes the lookup return null, and the gone() calls in this class take nullable
     * views.
     */
    val dsmLayout by lazy { itemContainer.findViewById<RelativeLayout>(R.id.dsm_layout) }
    val listItemLayout by lazy { itemContainer.findViewById<RelativeLayout>(R.id.list_item_layout) }
    /**
     * Looks up the same id as priorityIndicatorView, so both properties point to one view.
     */
    val priorityIndicatorLayout by lazy { itemContainer.findViewById<RelativeLayout>(R.id.rl_priority_indicator) }
    val priorityTextView by lazy { itemContainer.findViewById<TextView>(R.id.priority_indicator) }
    val moduleNameTv by lazy { itemContainer.findViewById<TextView>(R.id.module_name) }
    val sectionHeaderLayout by lazy { itemContainer.findViewById<RelativeLayout>(R.id.header_layout) }
    val sectionHeaderTextView by lazy { itemContainer.findViewById<TextView>(R.id.section_header) }
    val dsmIcon by lazy { itemContainer.findViewById<ImageView>(R.id.dsm_icon) }
    val dsmStyle by lazy { itemContainer.findViewById<ImageView>(R.id.dsm_style) }
    val dsmTitleTv by lazy { itemContainer.findViewById<TextView>(R.id.dsm_title) }
    val dsmDescTv by lazy { itemContainer.findViewById<TextView>(R.id.dsm_desc) }
    val dsmDescLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.ll_dsm_desc) }
    val nameLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.name_ll) }
    val nameTextView by lazy { itemContainer.findViewById<TextView>(R.id.name) }
    val subtitleLayout by lazy { itemContainer.findViewById<RelativeLayout>(R.id.rl_subtitle) }
    val subtitleTv by lazy { itemContainer.findViewById<TextView>(R.id.subtitle) }
    val meetingStatusLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.meeting_update_status_ll) }
    val meetingStatusTv by lazy { itemContainer.findViewById<TextView>(R.id.meeting_update_status_tv) }
    /**
     * Looks up the same id as calendarUpdateStatusIv, so both properties point to one view.
     */
    val meetingStatusIv by lazy { itemContainer.findViewById<ImageView>(R.id.meeting_update_status_iv) }
    val leadErrorTv by lazy { itemContainer.findViewById<CustomTextView>(R.id.lead_error_tv) }
    val statusLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.status_ll) }
    val statusRl by lazy { itemContainer.findViewById<RelativeLayout>(R.id.rl_status) }
    val statusTv by lazy { itemContainer.findViewById<TextView>(R.id.status_tv) }
    val animationViewImage by lazy { itemContainer.findViewById<ImageView>(R.id.animation_view_image) }
    val statusIv by lazy { itemContainer.findViewById<ImageView>(R.id.status_iv) }
    val meetingTypeLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.meeting_type_ll) }
    val meetingTypeTv by lazy { itemContainer.findViewById<TextView>(R.id.meeting_type_tv) }
    val meetingTypeIv by lazy { itemContainer.findViewById<ImageView>(R.id.meeting_type_iv) }
    val assignedToLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.assigned_to_ll) }
    /**
     * Searches only inside the assigned-to layout, not the whole row. If that layout is null, this
     * property and assignedToIv stay null.
     */
    val assignedToTv by lazy { assignedToLayout?.findViewById<TextView>(R.id.assigned_to_tv) }
    val assignedToIv by lazy { assignedToLayout?.findViewById<ImageView>(R.id.assigned_to_iv) }
    val timeLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.time_tv_ll) }
    val timeTv by lazy { itemContainer.findViewById<TextView>(R.id.time_tv) }
    val timeIv by lazy { itemContainer.findViewById<ImageView>(R.id.time_iv) }
    val locationLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.location_rl) }
    val plannedSubTasksLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.planned_sub_tasks_rl) }
    val locationTv by lazy { itemContainer.findViewById<TextView>(R.id.tv_location_address_string) }
    val plannedSubTasksTv by lazy { itemContainer.findViewById<TextView>(R.id.planned_sub_tasks_tv) }
    val descriptionLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.description_rl) }
    val descriptionTv by lazy { itemContainer.findViewById<TextView>(R.id.description) }
    val upcomingBirthdayLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.description_upcoming_birthday) }
    val overflowLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.lead_item_overflow_ll) }
    val checkInLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.check_in_ll) }
    val selectTv by lazy { itemContainer.findViewById<TextView>(R.id.lead_item_select_tv) }
    val overflowContainer by lazy { itemContainer.findViewById<LinearLayout>(R.id.overflow_ll) }
    val overflowDiscardIv by lazy { itemContainer.findViewById<ImageView>(R.id.overflow_discard_iv) }
    val detectContainer by lazy { itemContainer.findViewById<LinearLayout>(R.id.detect_container) }
    val dataContainer by lazy { itemContainer.findViewById<LinearLayout>(R.id.data_container) }
    val detectNameTv by lazy { itemContainer.findViewById<TextView>(R.id.detectName) }
    val detectTimeDescriptionLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.detectTimeDescription) }
    val detectDescriptionLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.detectDescription) }
    val detectButtonsLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.detectButtons) }
    /**
     * yesCta and noCta are searched only inside detectContainer. Both are null when that container
     * is missing.
     */
    val yesCta by lazy { detectContainer?.findViewById<TextView>(R.id.btn_yes) }
    val noCta by lazy { detectContainer?.findViewById<TextView>(R.id.btn_no) }
    val detectTimeDescriptionTv by lazy { itemContainer.findViewById<TextView>(R.id.detectTimeDescription_tv) }
    val calendarUpdateStatusIv by lazy { itemContainer.findViewById<ImageView>(R.id.meeting_update_status_iv) }
    /**
     * This and the next seven properties are null until the first inflateLeftLayout call sets
     * them. Outside code can read them but cannot assign them.
     */
    var statusIcon: ImageView? = null
        private set
    var circularIv: ImageView? = null
        private set
    var subTypeIv: ImageView? = null
        private set
    var circleIv : ImageView? = null
        private set
    var editIv: ImageView? = null
        private set
    var descTv: TextView? = null
        private set
    var initialTv: TextView? = null
        private set
    var editUpdateLayout: RelativeLayout? = null
        private set
    val infoIv by lazy { itemContainer.findViewById<ImageView>(R.id.info_iv) }
    val priorityIndicatorView by lazy { itemContainer.findViewById<RelativeLayout>(R.id.rl_priority_indicator) }
    val nameIv by lazy { itemContainer.findViewById<ImageView>(R.id.name_iv) }
    val initialHolderLayout by lazy { itemContainer.findViewById<LinearLayout>(R.id.initial_holder_rl) }

    /**
     * Stays null until the first call. After that it keeps the one left layout instance for this
     * row.
     */
    private var leftLayout: View? = null
    // Inflates the left layout once; on later calls hides its views for reuse.
    fun inflateLeftLayout(): View? {
        // The children are looked up only in the branch that inflates, so the cached references
        // always belong to the current leftLayout.
        if (null == leftLayout) {
            // Inflating with a null root means no parent layout params are applied. The caller
            // must attach the returned view to a parent itself.
            leftLayout = LayoutInflater.from(itemContainer.context).inflate(R.layout.left_layout, null)
            statusIcon = leftLayout?.findViewById(R.id.iv_status)
            circularIv = leftLayout?.findViewById(R.id.circular_iv)
            subTypeIv = leftLayout?.findViewById(R.id.sub_type_iv)
            circleIv = leftLayout?.findViewById(R.id.circle_iv)
            editIv = leftLayout?.findViewById(R.id.edit_iv)
            descTv = leftLayout?.findViewById(R.id.desc_tv)
            initialTv = leftLayout?.findViewById(R.id.initial_tv)
            editUpdateLayout = leftLayout?.findViewById(R.id.edit_update_iv)
        } else {
            // Only six of the eight cached views are hidden here. circleIv and editIv keep the
            // visibility set by the last bind.
            statusIcon.gone()
            circularIv.gone()
            subTypeIv.gone()
            descTv.gone()
            initialTv.gone()
            editUpdateLayout.gone()
        }
        // Returns the same instance on every call after the first, so a caller that adds it to a
        // parent gets the same view each time.
        return leftLayout
    }

    /**
     * Holds the last view returned by leftScoreView. It is null before the first successful call.
     */
    private var listItemView: View? = null
    /**
     * Builds the left score view for the given item through LeadListItemView.leftScoreView,
     * passing the previous result as the third argument. The return value is stored before it is
     * returned.
     */
    fun inflateListItem(listItemViewModel: ListItemViewModel): View? {
        val layoutInflater = LayoutInflater.from(itemContainer.context)
        // When this check fails, nothing new is built. The method returns the earlier
        // listItemView, which is null on the first call.
        if (layoutInflater != null) {
            listItemView = LeadListItemView.leftScoreView(listItemViewModel, layoutInflater, listItemView)
        }
        return listItemView
    }

    /**
     * Hides the animation image, priority indicator, module name, section header and meeting
     * status views. Other views keep their current visibility.
     */
    fun hideIndicators() {
        animationViewImage.gone()
        priorityIndicatorLayout.gone()
        moduleNameTv.gone()
        sectionHeaderLayout.gone()
        meetingStatusLayout.gone()
    }
}
