/*
 * Binds one leaderboard row: it shows the row data, picks a background colour, and sets a click
 * that opens a user profile. The row matching a reference user is highlighted, and the other rows
 * get alternating stripes from the adapter position. The reference user is the cached approver if
 * there is one, or else a hierarchy built from the logged-in user.
 */
package app.performance3

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.DataController
import app.databinding.LeaderboardRowBinding
import app.offlinesync.UserHierarchySync
import app.performance.PerformanceCardUtils
import app.approval.ApproverFetcher
import com.getvymo.android.R
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.goals.GoalCardContext
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.leaderboard.Rows
import `in`.lansavik.android.core.models.users.User

class LeaderboardRowViewHolder(private val binding: LeaderboardRowBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: RVPerformanceCard, isDummy: Boolean) {
        // A card whose response is not a Rows object returns early, leaving the view holder with
        // its previous binding.
        val row: Rows = if (item.response is Rows) item.response as Rows else return
        var tempUser = ApproverFetcher.cachedApprover()
                ?: UserHierarchySync.buildSortedHierarchy(DataController.getUser())
        binding.setRow(row)
        // Non-dummy lists shift the position by one, so the first real row (position 0) gets
        // parity 1 and the first-row colour, while a dummy list's first row gets parity 0 and
        // white.
        val position = if (isDummy) bindingAdapterPosition else 1 + bindingAdapterPosition
        val color = position % 2
        val isUserInHierarchy = row.code == tempUser?.code
        // The highlight colour takes priority over the stripe colours.
        val idRes =
                if (isUserInHierarchy) R.color.perf_leaderboard_row_highlight else if (color == 0) R.color.white else R.color.perf_leaderboard_row_first
        binding.root.setBackgroundColor(
                ContextCompat.getColor(
                        binding.root.context,
                        idRes
                )
        )
        // Clicks are wired only for real rows when profiles are enabled; dummy rows get no
        // listener.
        if (Util.isUserProfileEnabled() && !isDummy) {
            binding.rowContainer.setOnClickListener {
                val activity: AppCompatActivity? =
                        CommonUtils.getActivity(binding.root.context)
                if (activity != null) {
                    // Clicking another user's row swaps tempUser for a User built from the row's
                    // code and name, and this new value stays in place for later clicks on this
                    // binding. If tempUser is null, nothing opens.
                    if (tempUser?.code != row.code) {
                        if (tempUser != null) {
                            val user = User()
                            user.code = row.code
                            user.name = row.name
                            tempUser = user
                        }
                    }
                    if (tempUser != null) {
                        val goalCardContext = GoalCardContext()
                        goalCardContext.user = tempUser
                        PerformanceCardUtils.openGoalUserProfile(
                                goalCardContext, activity
                        )
                    }
                }
            }
        }
    }
}
