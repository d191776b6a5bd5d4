/*
 * Shows performance snapshot cards in a RecyclerView and picks a metric, leaderboard or shimmer
 * placeholder layout for each card. Callers pass lists through submitCards, which sizes the cards
 * from the screen width before submitList runs DiffUtil. getItemViewType drives both
 * onCreateViewHolder and onBindViewHolder, so both must handle the same view type constants. The
 * diff callback treats a card as changed unless its type-specific metadata matches.
 */
package app.performance2

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PerfSnapshotMetricCardBinding
import com.getvymo.android.R
import `in`.lansavik.android.base.hello.performancetabsnapshotcard.view.PerfSnapCardViewHolder
import `in`.lansavik.android.base.hello.performancetabsnapshotcard.view.PerfSnapShimmerCardViewHolder
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCard

class PerformanceSnapshotAdapter(private val activity: Activity) : ListAdapter<PerfSnapShotCard, RecyclerView.ViewHolder>(object :

    DiffUtil.ItemCallback<PerfSnapShotCard>() {
    /**
     * Identity is plain equals, so a card with any changed field counts as a different item, not
     * as an update.
     */
    override fun areItemsTheSame(oldItem: PerfSnapShotCard, newItem: PerfSnapShotCard): Boolean {
        return oldItem == newItem
    }

    /**
     * The with block brings the companion into scope so that its areContentsSame extension can be
     * called on oldItem.
     */
    override fun areContentsTheSame(oldItem: PerfSnapShotCard, newItem: PerfSnapShotCard): Boolean {
       return with(PerformanceSnapshotAdapter) {
           oldItem.areContentsSame(newItem)
       }
    }
}) {
    private val ITEM_METRIC_CARD = 40
    private val ITEM_LEADERBOARD_CARD = 41
    private val ITEM_SHIMMER_CARD = 42

    // Every bound holder uses this value, and it stays 0.0 until submitCards runs.
    private var cardWidth = 0.0

    override fun getItemViewType(position: Int): Int {
        val card = currentList[position]
        // Cards without a result are shown as shimmer placeholders
        if (card.result == null) {
            return ITEM_SHIMMER_CARD
        }
        // Any other type string also falls back to the shimmer layout.
        return when (card.type) {
            "metric" -> {
                ITEM_METRIC_CARD
            }
            "leaderboard-myranking" -> {
                ITEM_LEADERBOARD_CARD
            }
            else -> {
                ITEM_SHIMMER_CARD
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Both card kinds share one holder, and the callback lets a holder ask for its own
            // position to be redrawn.
            ITEM_METRIC_CARD, ITEM_LEADERBOARD_CARD -> {
                (holder as PerfSnapCardViewHolder).bindItem(
                    cardWidth,
                    currentList[position],
                    positionConsumer = { notifyItemChanged(it!!) })
            }
            ITEM_SHIMMER_CARD -> {
                (holder as PerfSnapShimmerCardViewHolder).bind(cardWidth, currentList[position]) {
                    notifyItemChanged(
                        it!!
                    )
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_METRIC_CARD, ITEM_LEADERBOARD_CARD -> {
                val binding = PerfSnapshotMetricCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return PerfSnapCardViewHolder(binding)
            }
            ITEM_SHIMMER_CARD -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.shimmer_perf_snapshot_card, parent, false)
                return PerfSnapShimmerCardViewHolder(view)
            }
        }
        // This is only reached for a view type that getItemViewType never returns.
        throw IllegalArgumentException("Invalid viewType: $viewType")
    }

    fun submitCards(newList: List<PerfSnapShotCard>) {
        val screenWidth = UiUtil.getScreenWidth(activity) - UiUtil.getDpToPixel(16)
        // With more than two cards, 2.5 cards fit the screen, so a partial card shows. For
        // example, 1032 px available and five cards gives 412.8 px each, while two cards give 516
        // px each.
        cardWidth = screenWidth / (if (newList.size > 2) 2.5 else newList.size.toDouble())
        submitList(newList)
    }

    companion object {
        /**
         * Only the metadata keys for the new card's type are compared, and result is never
         * checked. Any other type always counts as changed, so it is always rebound.
         */
        fun PerfSnapShotCard.areContentsSame(
            card: PerfSnapShotCard
        ): Boolean {
            var isSame = false
            if (card.type == "metric") {
                isSame =
                    metadata?.get("frequency") == card.metadata?.get("frequency") &&
                        metadata?.get("goal_definition_code") == card.metadata?.get("goal_definition_code")
            } else if (card.type == "leaderboard-myranking") {
                isSame = metadata?.get("display_by") == card.metadata?.get("display_by")
            }
            return isSame
        }
    }

}
