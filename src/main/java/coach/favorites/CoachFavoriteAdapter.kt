/*
 * Shows reports as colored favorite tiles, or four shimmering placeholder tiles while loading. One
 * displayMode field sets both the item count and the view type of every row, so the list shows
 * only placeholders or only reports. setLoading enters placeholder mode only when no reports are
 * present, and showReports switches back and submits the list for diffing. spanCount sets the tile
 * shape: 2 gives fixed-width vertical tiles, and any other value gives horizontal rows. Clicks are
 * passed to the ReportsShortcutListener.
 */
package coach.favorites

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CoachFavoriteBinding
import app.reports.manager.ReportsShortcutHelper
import app.reports.manager.ReportsShortcutHelper.ReportsShortcutListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.bi.SupersetReport

class CoachFavoriteAdapter(activity: Activity?, private val listener: ReportsShortcutListener, private val spanCount: Int = 2) :
    ListAdapter<Report, RecyclerView.ViewHolder>(ReportsShortcutHelper.getReportDiffCallback()) {

    // Four items fit across the screen width, minus the horizontal spacing
    private var itemWidth = (UiUtil.getScreenWidth(activity) - UiUtil.getDpToPixel(16)) / 4
    /**
     * 0 shows reports and SHIMMER_VIEW (1) shows placeholders; the same value is returned as the
     * view type.
     */
    private var displayMode = 0

    /**
     * In placeholder mode the count is fixed at four, whatever currentList holds.
     */
    override fun getItemCount() = if (displayMode == SHIMMER_VIEW) 4 else super.getItemCount()

    override fun getItemViewType(position: Int) = displayMode

    /**
     * Resetting the mode first makes later getItemCount and getItemViewType calls use the
     * submitted list.
     */
    fun showReports(list: List<Report>) {
        displayMode = 0
        submitList(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (displayMode) {
            SHIMMER_VIEW -> (holder as ShimmerViewHolder).bindShimmer(itemWidth)
            else -> (holder as FavoriteViewHolder).bind(currentList[position], itemWidth, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == SHIMMER_VIEW) {
            ShimmerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.coach_favorite_horizontal_shimmer, parent, false))
        } else {
            FavoriteViewHolder(CoachFavoriteBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener, spanCount)
        }

    class FavoriteViewHolder(
        private val binding: CoachFavoriteBinding,
        private val listener: ReportsShortcutListener, private val spanCount: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The clicked view is not used; only the report is passed on.
         */
        private fun onItemClick(report: Report, view: View) {
            listener.onReportClicked(report)
        }

        fun bind(report: Report, width: Int, position: Int) {
            // With two spans each tile takes the quarter-screen width; otherwise the row turns
            // horizontal and the icon gets a 12dp left margin.
            if (spanCount == 2) {
                binding.rootLayout.layoutParams.width = width
            } else {
                binding.rootLayout.orientation = LinearLayout.HORIZONTAL
                (binding.iconContainer!!.layoutParams as LinearLayout.LayoutParams)
                    .apply { leftMargin = UiUtil.getDpToPixel(12) }
                    .let { binding.iconContainer!!.layoutParams = it }
            }
            (binding.tvFavoriteName!!.layoutParams as LinearLayout.LayoutParams).apply {
                gravity = if (spanCount == 2) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
                leftMargin = if (spanCount == 2) 0 else UiUtil.getDpToPixel(12)
            }.let {
                binding.tvFavoriteName!!.layoutParams = it
            }

            // Colors repeat by position: with a palette of three entries, position 4 uses entry 1.
            ReportsShortcutHelper.getColors()[position % ReportsShortcutHelper.getColors().size]
                .let { colors -> Pair(colors.primary, colors.secondary) }
                .let { (primary, secondary) ->
                    CoachFavorite(
                        imageColor = primary,
                        backgroundColor = secondary,
                        favoriteName = report.name,
                        containerGravity = if (spanCount == 2) Gravity.CENTER else Gravity.LEFT,
                        iconRes = if (report is SupersetReport) R.drawable.ic_favorites_dashboard else R.drawable.ic_description,
                        onFavoriteItemClickListener = object : View.OnClickListener {
                            override fun onClick(view: View) {
                                onItemClick(report, view)
                            }
                        }
                    )
                }.let {
                    // Hands the built CoachFavorite to the binding's item variable.
                    binding.item = it
                }
        }
    }

    fun setLoading(loading: Boolean) {
        // Leaving placeholder mode announces removal of the four rows but leaves displayMode
        // unchanged; showReports resets it. Placeholder mode starts only when no reports are
        // loaded and the mode is not already set, so repeated calls do nothing.
        if (!loading && displayMode == SHIMMER_VIEW) {
            notifyItemRangeRemoved(0, itemCount)
        } else if (loading && currentList.size == 0 && displayMode != SHIMMER_VIEW) {
            displayMode = SHIMMER_VIEW
            notifyItemRangeInserted(0, itemCount)
        }
    }

    /**
     * Placeholder tile; the inflated root must be a ShimmerFrameLayout, or the cast in bindShimmer
     * throws ClassCastException.
     */
    class ShimmerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindShimmer(width: Int) {
            itemView.layoutParams.width = width
            (itemView as ShimmerFrameLayout).startShimmer()
        }
    }

    companion object {
        private const val SHIMMER_VIEW = 1
    }
}
