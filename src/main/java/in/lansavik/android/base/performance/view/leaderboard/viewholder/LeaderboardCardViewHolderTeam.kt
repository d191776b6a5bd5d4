/*
 * Binds a team leaderboard card through data binding and keeps it in step with the view model.
 * Observers are registered once, in init, and only if the binding already has a lifecycle owner
 * then. A new hierarchy response copies its team data into the current card and rebinds it.
 * Loading updates switch between a shimmering header and the stats container.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.viewholder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.getvymo.android.R
import app.databinding.LeaderboardTeamBinding
import app.leaderboard.LeaderboardCardHolder
import `in`.lansavik.android.base.performance.view.leaderboard.LeaderboardFragment
import `in`.lansavik.android.core.models.performance.RVPerformanceCard

class LeaderboardCardViewHolderTeam(private val binding: LeaderboardTeamBinding) : LeaderboardCardViewHolder(binding.root) {
    init {
        binding.teamHeader.root.background = null
        shimmerLayout = binding.teamHeader.root.findViewById(R.id.shimmer_layout)
        setUpObservers()
    }

    override fun bind(item: RVPerformanceCard) {
        super.bind(item)
        // Each bind wraps the item and the action callback in a new holder for the layout.
        binding.setTeamViewModel(LeaderboardCardHolder(item, actionCallback))
    }

    override fun createFragment(): LeaderboardFragment = LeaderboardFragment()

    fun setUpObservers() {
        binding.lifecycleOwner?.let {
            viewModel?.hierarchyResponse?.observe(it) { res ->
                card?.let { scopedCard ->
                    if (res != null) {
                        // A null response, or no card bound yet, leaves the card unchanged.
                        scopedCard.response = res.data?.team
                        bind(scopedCard)
                    }
                }
            }

            viewModel?.loadingState?.observe(it) {
                // The pair's first flag set means the update is skipped; for example, (false,
                // true) shows the header with shimmer and hides the stats.
                if (it.first) return@observe
                binding.teamHeader.root.visibility = if (it.second) View.VISIBLE else View.GONE
                if (it.second) {
                    shimmerLayout.startShimmer()
                } else {
                    shimmerLayout.stopShimmer()
                }
                (binding.teamStats.parent?.parent as? ConstraintLayout)?.visibility = if (it.second) View.GONE else View.VISIBLE
            }
        }
    }
}
