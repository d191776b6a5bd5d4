/*
 * Binds one quick-update category to a row. It shows the count and name, picks a background and
 * icon by the category type, and on tap opens a screen for that type. Type matching is
 * case-insensitive, and the same four types drive all three lookups. Any other type gets approval
 * styling and opens nothing.
 */
package app.hello.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.disposition.PendingDispositionFragment
import app.ui.model.FragmentEntry
import com.getvymo.android.R
import events.EventBus
import jalmetor.JalmetorPendingDispositionsFragment
import `in`.lansavik.android.base.approvals.ApprovalTabFragment
import `in`.lansavik.android.base.pendingexternalsync.ui.PendingMosListFragment
import `in`.lansavik.android.core.models.hello.Category

class QuickUpdateViewHolder(itemView: View, private val activity: FragmentActivity) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * All four views may be absent from the layout, so bind touches them only through safe calls.
     */
    private val rowLayout: LinearLayout? = itemView.findViewById<LinearLayout>(R.id.linear_layout_quick_update_row)
    private val totalCountView: TextView? = itemView.findViewById<TextView>(R.id.tv_total_count)
    private val countTypeView: TextView? = itemView.findViewById<TextView>(R.id.tv_count_type)
    private val callTypeImage: AppCompatImageView? = itemView.findViewById<AppCompatImageView>(R.id.call_type_image)

    /**
     * The three pending kinds share one rounded background. Approvals and any unknown type fall
     * back to the approval background.
     */
    private fun getBackgroundFor(name: String, activity: FragmentActivity): Drawable {
        if ("approvals".equals(name, ignoreCase = true)) {
            return activity.resources.getDrawable(R.drawable.rounded_corner_approval)
        } else if ("pending_disposition".equals(name, ignoreCase = true)) {
            return activity.resources.getDrawable(R.drawable.rounded_corner_pending)
        } else if ("jalmetor_pending_dispositions".equals(name, ignoreCase = true)) {
            return activity.resources.getDrawable(R.drawable.rounded_corner_pending)
        } else if ("pending_mos".equals(name, ignoreCase = true)) {
            return activity.resources.getDrawable(R.drawable.rounded_corner_pending)
        }

        return activity.resources.getDrawable(R.drawable.rounded_corner_approval)
    }

    @DrawableRes
    private fun getIconFor(name: String): Int {
        if ("approvals".equals(name, ignoreCase = true)) {
            return R.drawable.ic_purple_correct
        } else if ("pending_disposition".equals(name, ignoreCase = true)) {
            return R.drawable.ic_quick_updates_call_pending
        } else if ("jalmetor_pending_dispositions".equals(name, ignoreCase = true)) {
            return R.drawable.ic_quick_updates_jalmetor
        } else if ("pending_mos".equals(name, ignoreCase = true)) {
            return R.drawable.ic_quick_updates_pending_mos
        }

        return R.drawable.ic_purple_correct
    }

    /**
     * Only the four known types map to a fragment. Any other type leaves it null, and the tap does
     * nothing.
     */
    private fun openCategory(data: Category, view: View) {
        var fragment: Fragment? = null
        if ("approvals".equals(data.type, ignoreCase = true)) {
            fragment = ApprovalTabFragment()
        } else if ("pending_disposition".equals(data.type, ignoreCase = true)) {
            fragment = PendingDispositionFragment()
        } else if ("jalmetor_pending_dispositions".equals(data.type, ignoreCase = true)) {
            fragment = JalmetorPendingDispositionsFragment()
        } else if ("pending_mos".equals(data.type, ignoreCase = true)) {
            fragment = PendingMosListFragment()
        }
        if (fragment != null) {
            // The holder never shows the fragment itself. It posts a FragmentEntry on the shared
            // EventBus instance for whichever subscriber handles it.
            EventBus.getInstance().post(FragmentEntry(fragment, false, true, true))
        }
    }

    fun bind(category: Category) {
        totalCountView?.text = category.count.toString()
        countTypeView?.text = category.name
        rowLayout?.background = getBackgroundFor(category.type, activity)
        callTypeImage?.setImageResource(getIconFor(category.type))
        // The listener is set on every bind, so a recycled row opens the category it currently
        // shows, not the one it was first bound to.
        rowLayout?.setOnClickListener { view -> openCategory(category, view) }
    }

    companion object
}
