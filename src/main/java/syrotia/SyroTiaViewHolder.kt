/*
 * Holds a card's child views, looked up once when the card is inflated, so each bind reuses them
 * instead of searching the view tree again. Every lookup is cast to a concrete widget type, so a
 * layout that lacks one of these ids, or uses a different widget there, fails when the holder is
 * created.
 */
package syrotia

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class SyroTiaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val sectionHeader: CustomTextView
    val timeContainer: LinearLayout
    val headerLayout: RelativeLayout
    val cancelButton: ImageView
    val syroTiaCard: LinearLayout
    val statusContainer: LinearLayout
    val meetingTypeContainer: LinearLayout
    val syroTiaTitleContainer: LinearLayout
    val activityStatusIcon: ImageView
    val assignedToContainer: LinearLayout

    /**
     * statusContainer is the same status_ll view that bindStatus looks up again. timeContainer
     * wraps both time_tv and time_iv.
     */
    init {
        sectionHeader = itemView.findViewById(R.id.section_header) as CustomTextView
        headerLayout = itemView.findViewById(R.id.header_layout) as RelativeLayout
        syroTiaTitleContainer = itemView.findViewById(R.id.external_sync_title_ll) as LinearLayout
        assignedToContainer = itemView.findViewById(R.id.assigned_to_ll) as LinearLayout
        statusContainer = itemView.findViewById(R.id.status_ll) as LinearLayout
        meetingTypeContainer = itemView.findViewById(R.id.meeting_type_ll) as LinearLayout
        timeContainer = itemView.findViewById(R.id.time_tv_ll) as LinearLayout
        cancelButton = itemView.findViewById(R.id.cancel) as ImageView
        syroTiaCard = itemView.findViewById(R.id.external_sync_card) as LinearLayout
        activityStatusIcon = itemView.findViewById(R.id.activity_status) as ImageView
    }
}
