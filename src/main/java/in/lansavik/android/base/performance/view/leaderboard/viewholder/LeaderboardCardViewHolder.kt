/*
 * Base for leaderboard card view holders. It keeps the bound card, a shimmer view that subclasses
 * must assign, and a click callback. On click, the callback asks the subclass for a fragment and
 * posts it on the EventBus. It also lazily gets an activity-scoped LeaderboardViewModel built
 * through a factory. Subclasses override bind and call super first, and may override
 * createFragment.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.viewholder

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.performance.PerformanceCardUtils
import app.performance.PerformanceTracker
import app.performance.viewmodel.LeaderboardViewModel
import app.performance.viewmodel.LeaderboardViewModelFactory
import app.ui.model.FragmentEntry
import com.facebook.shimmer.ShimmerFrameLayout
import events.EventBus
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.view.leaderboard.LeaderboardFragment
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.performance.RVPerformanceCard

abstract class LeaderboardCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Set only in bind; it stays null until the first bind.
     */
    protected var card: RVPerformanceCard? = null
        private set

    /**
     * Subclasses must assign this before any code touches it. The Self subclass does so in init.
     */
    protected lateinit var shimmerLayout: ShimmerFrameLayout
    /**
     * Built during base construction. The lambda calls createFragment only at click time, so
     * subclass overrides apply.
     */
    protected val actionCallback: PerformanceCardUtils.CompletionCallback = createActionCallback()
    /**
     * The factory and repository are used only if the activity has no instance yet. Without an
     * activity this is null, and no fetches happen.
     */
    protected val viewModel: LeaderboardViewModel? by lazy {
        CommonUtils.getActivity(itemView.context)
            ?.let {
                ViewModelProvider(it, LeaderboardViewModelFactory(PerformanceTabRepositoryImpl(it)))
                    .get(LeaderboardViewModel::class.java)
            }
    }

    private fun createActionCallback(): PerformanceCardUtils.CompletionCallback =
        PerformanceCardUtils.CompletionCallback { dispatchAction() }

    private fun dispatchAction() {
        // A null fragment means the click does nothing. Otherwise the click is tracked with the
        // fragment's teamMode, the fragment gets this holder's view model, and the fragment is
        // posted for display.
        createFragment()?.let {
            PerformanceTracker.trackLeaderboardCardClicked(it.teamMode)
            viewModel?.let { vm -> it.viewModel = vm }
            EventBus.getDefault().post(FragmentEntry(it, false, true, true))
        }
    }

    open fun createFragment(): LeaderboardFragment? = LeaderboardFragment()

    open fun bind(item: RVPerformanceCard) {
        this.card = item
        // Fetches only when the card has no response yet, and never for id 40. The first argument
        // is true only for id 21: id 21 calls fetchLeaderboard(true, false), and id 22 calls
        // (false, false).
        if (item.response == null) {
            if (card?.id != 40) {
                viewModel?.fetchLeaderboard(card?.id == 21, false)
            }
        }
    }
}
