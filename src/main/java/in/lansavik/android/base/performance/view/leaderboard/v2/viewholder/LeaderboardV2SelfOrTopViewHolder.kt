/*
 * Shows a leaderboard card as Compose content: a tab header and a self-or-top card, both driven by
 * one LeaderboardV2ViewModel taken from the host activity. On bind, the base class records the
 * card and may ask the older view model to fetch, then the Compose tree is rebuilt and the v2 view
 * model loads the leaderboard list. Picking a tab calls updateSelection, which clears the card's
 * response and loads rankings for the chosen code. Tapping the card opens LeaderboardActivity with
 * the current result as JSON and the selected code.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.v2.viewholder

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.lifecycle.ViewModelProvider
import app.databinding.LeaderboardSelfTopBinding
import app.performance.PerformanceCardUtils
import app.performance.PerformanceTracker
import app.ui.model.LabeledToggle
import `in`.lansavik.android.base.performance.view.leaderboard.LeaderboardFragment
import `in`.lansavik.android.base.performance.view.leaderboard.v2.LeaderboardActivity
import `in`.lansavik.android.base.performance.view.leaderboard.v2.components.LeaderboardV2PerformanceTabHeaderView
import `in`.lansavik.android.base.performance.view.leaderboard.v2.components.LeaderboardV2SelfOrTopCardView
import `in`.lansavik.android.base.performance.view.leaderboard.viewholder.LeaderboardCardViewHolder
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardState
import `in`.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.performance.RVPerformanceCard

class LeaderboardV2SelfOrTopViewHolder(private val binding: LeaderboardSelfTopBinding) :
        LeaderboardCardViewHolder(binding.root) {

    /**
     * Last code passed to loadRankings, and the code sent as an extra when the leaderboard opens;
     * null until a tab is picked.
     */
    private var selectedCode: String? = null
    /**
     * Resolved once, from the activity behind itemView's context, so it is shared with anything
     * else in that activity. It is null when no activity is found; then setupViews draws nothing
     * and no loads are made.
     */
    private val leaderboardV2ViewModel: LeaderboardV2ViewModel? by lazy {
        CommonUtils.getActivity(itemView.context)?.let {
            ViewModelProvider(it).get(LeaderboardV2ViewModel::class.java)
        }
    }

    private fun updateSelection(
            data: CodeName?,
            card: RVPerformanceCard,
    ) {
        data ?: return
        // Reload only when the selected code changed or the card still holds a LabeledToggle
        // response.
        if (data.code != selectedCode || card.response is LabeledToggle) {
            // Clearing the response makes the LabeledToggle test false for later calls. Picking
            // code "A" twice in a row therefore reloads only the first time.
            card.response = null
            selectedCode = data.code
            // Passing a null period leaves the choice of period to loadRankings.
            leaderboardV2ViewModel?.loadRankings(period = null, selectedLeaderboard = data)
        }
    }

    private val openAction = PerformanceCardUtils.CompletionCallback { openLeaderboard() }

    private fun openLeaderboard() {
        (leaderboardV2ViewModel?.leaderboardStateFlow?.value as? LeaderboardState.Data)?.let {
            val context = binding.root.context
            val intent = Intent(binding.root.context, LeaderboardActivity::class.java)
            // The activity gets the result as a Gson JSON string and the code as plain extras.
            intent.putExtra("leaderboard_list_data", Gson.getInstance().toJson(it.result))
            intent.putExtra("selected_leaderboard", selectedCode)
            context.startActivity(intent)
            PerformanceTracker.trackNewLeaderboardCardClicked()
        }
    }

    private fun setupViews(card: RVPerformanceCard) {
        leaderboardV2ViewModel?.let {
            // Removes child views left by an earlier bind before the new composition is set on
            // this recycled holder.
            binding.composeView.removeAllViews()
            binding.composeView.setContent {
                Column {
                    // Inside this trailing lambda, `it` is the selected CodeName, which shadows
                    // the view model's `it`.
                    LeaderboardV2PerformanceTabHeaderView(leaderboardV2ViewModel = it) {
                        updateSelection(it, card)
                    }
                    LeaderboardV2SelfOrTopCardView(leaderboardV2ViewModel = it, callback = openAction)
                }
            }
        }
    }

    override fun bind(item: RVPerformanceCard) {
        super.bind(item)
        setupViews(item)
        // Runs after setupViews, so the Compose views already observe the view model when the list
        // arrives.
        leaderboardV2ViewModel?.loadLeaderboardList()
    }

    /**
     * Returning null makes the base dispatchAction a no-op; navigation goes through openAction
     * instead.
     */
    override fun createFragment(): LeaderboardFragment? = null
}
