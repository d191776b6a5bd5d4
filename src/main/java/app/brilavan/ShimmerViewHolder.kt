/*
 * Recycler view holder for a placeholder row; it looks up the shimmer layout once, when the holder
 * is built, and keeps it for later calls.
 */
package app.brilavan

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.getvymo.android.R

class ShimmerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val shimmerLayout: ShimmerFrameLayout =
        itemView.findViewById(R.id.shimmer_layout)

    fun stopShimmer() {
        shimmerLayout.startShimmer()
    }
}
