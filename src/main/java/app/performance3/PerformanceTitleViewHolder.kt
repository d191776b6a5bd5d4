/*
 * Shows a performance card's title in a list row.
 */
package app.performance3

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class PerformanceTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView: CustomTextView = view.findViewById(R.id.title)
    fun bind(item: RVPerformanceCard) {
        titleView.text = item.title
        // A null or empty title sets GONE, so the view takes up no space in the row.
        titleView.visibility = if (!TextUtils.isEmpty(item.title)) View.VISIBLE else View.GONE
    }
}
