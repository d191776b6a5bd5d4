/*
 * Holds a shimmer placeholder view; bind starts the shimmer and resets the item's layout
 * parameters.
 */
package app.insights2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.getvymo.android.R

class ShimmerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val shimmerLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_layout)


    fun bind() {
        shimmerLayout.startShimmer()
        // The new MarginLayoutParams starts with zero margins, so any margins set before are
        // dropped.
        itemView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
