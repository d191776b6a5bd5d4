/*
 * Shows a list of performance cards in a RecyclerView, picking one holder type per card id.
 * getItemViewType reports the id, onCreateViewHolder inflates the matching layout for that id, and
 * onBindViewHolder casts the holder back by the same id and hands it the card. The three methods
 * must agree on the id-to-holder mapping, or the casts fail. Data-bound layouts that need a
 * lifecycle owner get it right away when the parent is attached. Otherwise an attach listener
 * defined alongside supplies it once the parent attaches.
 */
package `in`

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import app.performance.PerformanceCardUtils
import `in`.lansavik.android.base.manager.viewholder.FavoritesCardViewHolder
import `in`.lansavik.android.base.performance.view.insights.viewholder.TeamInsightsCardViewHolder
import `in`.lansavik.android.base.performance.view.key.metrics.viewholder.KeyMetricsCardViewHolder
import `in`.lansavik.android.base.performance.view.leaderboard.v2.viewholder.LeaderboardV2SelfOrTopViewHolder
import `in`.lansavik.android.base.performance.view.leaderboard.viewholder.LeaderboardCardViewHolderCarrousel
import `in`.lansavik.android.base.performance.view.leaderboard.viewholder.LeaderboardCardViewHolderSelf
import `in`.lansavik.android.base.performance.view.leaderboard.viewholder.LeaderboardCardViewHolderTeam
import `in`.lansavik.android.base.performance.view.voCard.ActivitiesProgressCardViewHolder
import `in`.lansavik.android.base.performance.view.voCard.CoachCardViewHolder
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import app.performance3.LeaderboardRowViewHolder
import app.performance3.PerformanceTitleViewHolder
import app.databinding.CoachActivityCompletedCardBinding
import app.databinding.CoachCardViewHolderBinding
import app.databinding.LeaderboardRowBinding
import app.databinding.LeaderboardSelfTopBinding
import app.databinding.LeaderboardSelfViewHolderBinding
import app.databinding.LeaderboardTeamBinding
import app.databinding.PerformanceFavoritesBinding

/**
 * Extends ListAdapter, so submitted lists are diffed through the shared performance card callback,
 * and currentList is the list every method below reads from.
 */
class PerformanceCardAdapter :
    ListAdapter<RVPerformanceCard, RecyclerView.ViewHolder>(PerformanceCardUtils.performanceCardDiffCallback) {
    // The view type of each item is the id of its card.
    override fun getItemViewType(position: Int): Int {
        // Any id with no case in onCreateViewHolder, such as 26 or 29, falls through to the
        // preview holder there.
        return currentList[position].id
    }

    /**
     * Relies on getItemViewType having returned this same id, so the holder was built by the
     * matching branch in onCreateViewHolder. A mismatch makes the cast throw a ClassCastException.
     * Ids without a case here, including those given the preview holder, are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val card = currentList[position]
        when (card.id) {
            20 -> (holder as LeaderboardCardViewHolderTeam).bind(
                card
            )
            // Ids 21 and 22 share one holder type because onCreateViewHolder builds the same self
            // leaderboard holder for both.
            21, 22 ->
                (holder as LeaderboardCardViewHolderSelf).bind(card)
            23 -> (holder as PerformanceTitleViewHolder).bind(
                card
            )
            // Rows are bound differently when the list is headed by a card with id 22.
            24 -> (holder as LeaderboardRowViewHolder).bind(
                card,
                currentList.firstOrNull()?.id == 22
            )
            25 -> (holder as LeaderboardCardViewHolderCarrousel).bind(
                card
            )
            27 -> (holder as TeamInsightsCardViewHolder).bind(
                card
            )
            28 ->
                (holder as KeyMetricsCardViewHolder).bind(card)
            // The response must actually be a CardViewModel, or this cast throws.
            33 ->
                (holder as FavoritesCardViewHolder).bind(card.response as CardViewModel)
            // Unlike most cases, the coach card receives the raw response and its adapter position
            // rather than the card itself.
            38 -> (holder as CoachCardViewHolder).bindCard(
                card.response,
                position
            )
            39 -> (holder as ActivitiesProgressCardViewHolder).bind(
                card.response as CardViewModel, position
            )
            40 -> (holder as LeaderboardV2SelfOrTopViewHolder).bind(card)
        }
    }

    /**
     * viewType here is the card id from getItemViewType, so each branch must build the holder type
     * that onBindViewHolder casts to for that id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            20 -> {
                val binding =
                    LeaderboardTeamBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                // Data-bound layouts need a lifecycle owner to observe LiveData. When the parent
                // is already attached, the owner is taken from its view tree now. Otherwise a
                // listener sets it on the first attach. findViewTreeLifecycleOwner is nullable, so
                // the owner stays null if the tree has none.
                if (ViewCompat.isAttachedToWindow(parent)) {
                    binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
                } else {
                    // Every team holder created before attach adds its own listener. Each one
                    // removes only itself, so each binding still gets its owner.
                    parent.addOnAttachStateChangeListener(
                        AttachTeamLeaderboardListener(
                            parent,
                            binding
                        )
                    )
                }
                LeaderboardCardViewHolderTeam(binding)
            }
            21, 22 -> {
                val binding =
                    LeaderboardSelfViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                // Same attach-or-defer pattern as id 20, used for both ids 21 and 22.
                if (ViewCompat.isAttachedToWindow(parent)) {
                    binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
                } else {
                    parent.addOnAttachStateChangeListener(
                        AttachSelfLeaderboardListener(
                            parent,
                            binding
                        )
                    )
                }
                LeaderboardCardViewHolderSelf(binding)
            }
            // The table header is a plain inflated view with no binding, so it needs no lifecycle
            // owner.
            23 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.leaderboard_table_header, parent, false)
                PerformanceTitleViewHolder(view)
            }
            // Leaderboard rows use data binding but are given no lifecycle owner.
            24 -> {
                val binding =
                    LeaderboardRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LeaderboardRowViewHolder(binding)
            }
            // Carousel, insights and key metrics cards use plain inflated views with no binding.
            25 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.leaderboard_card_carrousel, parent, false)
                LeaderboardCardViewHolderCarrousel(view)
            }
            27 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.perf_insights_card_view, parent, false)
                TeamInsightsCardViewHolder(view)
            }
            28 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.performance_summary_cards, parent, false)
                KeyMetricsCardViewHolder(view)
            }
            // The favorites binding gets no lifecycle owner here, unlike the coach and leaderboard
            // bindings.
            33 -> {
                val binding =
                    PerformanceFavoritesBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                FavoritesCardViewHolder(binding)
            }

            38 -> {
                val binding =
                    CoachCardViewHolderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                // The coach card takes the owner immediately if attached, or later via its own
                // attach listener.
                if (ViewCompat.isAttachedToWindow(parent)) {
                    binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
                } else {
                    parent.addOnAttachStateChangeListener(AttachVoCardListener(parent, binding))
                }
                CoachCardViewHolder(binding)

            }
            39 -> {
                val binding =
                    CoachActivityCompletedCardBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                // The completed-activity card follows the same deferred lifecycle owner setup as
                // the coach card.
                if (ViewCompat.isAttachedToWindow(parent)) {
                    binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
                } else {
                    parent.addOnAttachStateChangeListener(
                        AttachVoCardDetailListener(
                            parent,
                            binding
                        )
                    )
                }
                ActivitiesProgressCardViewHolder(binding)

            }
            40 -> {
                val binding =
                    LeaderboardSelfTopBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                // The v2 self-or-top card also needs a lifecycle owner, deferred until attach when
                // the parent is not yet in a window.
                if (ViewCompat.isAttachedToWindow(parent)) {
                    binding.lifecycleOwner = parent.findViewTreeLifecycleOwner()
                } else {
                    parent.addOnAttachStateChangeListener(AttachLeaderboardV2Listener(parent, binding))
                }
                LeaderboardV2SelfOrTopViewHolder(binding)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.performance_preview, parent, false)
                PerformancePreviewViewHolder(view)
            }
        }
    }

    /**
     * Only holds the inflated preview view. It has no bind method, since nothing is bound to it.
     */
    class PerformancePreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
