/*
 * Binds a self leaderboard card through data binding and keeps it in step with a
 * LeaderboardViewModel. Observers are registered once per holder from init, either right away if
 * the view is attached or on its first attach. They use the binding's lifecycle owner. Peer
 * responses write the self entry into the card and bind again. Loading states toggle a shimmer
 * container and the header's parent. Clicks use the base callback, with a fragment in team mode.
 */
package `in`.lansavik.android.base.performance.view.leaderboard.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.databinding.LeaderboardSelfViewHolderBinding
import app.leaderboard.LeaderboardCardHolder
import app.performance.viewmodel.LeaderboardViewModel
import com.getvymo.android.R
import `in`.lansavik.android.base.performance.view.leaderboard.LeaderboardFragment
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.performance.RVPerformanceCard

class LeaderboardCardViewHolderSelf(private val binding: LeaderboardSelfViewHolderBinding) :
    LeaderboardCardViewHolder(binding.root) {

    /**
     * Recomputed on each read. For card id 22 it prefers the view-tree owner's view model, made
     * without the factory, and falls back to the activity-scoped one. `let` without `?` runs even
     * when viewModel is null. When read from init, card is still null, so the activity-scoped
     * instance is returned.
     */
    private val leaderboardViewModel: LeaderboardViewModel?
        get() =
            viewModel.let {
                if (card?.id == 22) {
                    itemView.findViewTreeViewModelStoreOwner()?.let { owner ->
                        ViewModelProvider(owner).get(LeaderboardViewModel::class.java)
                    } ?: it
                } else {
                    it
                }
            }

    init {
        // Assigned before setUpObservers, because loading updates call updateVisibility, which
        // uses shimmerLayout.
        shimmerLayout = binding.container.root.findViewById(R.id.shimmer_layout)
        setUpObservers()
    }

    override fun bind(item: RVPerformanceCard) {
        super.bind(item)
        // The binding item is rebuilt on every bind, including the re-binds triggered by peer
        // responses.
        binding.item = LeaderboardCardHolder(item, actionCallback)
        if (card?.id == 22) {
            // Only card id 22 gets 16 dp of padding, converted to pixels, on every side.
            val dpToPixel = UiUtil.getDpToPixel(16)
            binding.root.setPadding(dpToPixel, dpToPixel, dpToPixel, dpToPixel)
        }
        if (!TextUtils.isEmpty(item.title)) {
            // Layout params can be null before the view is laid out; then sizing is skipped.
            val params = binding.root.layoutParams
            params?.run {
                this.width = ViewGroup.LayoutParams.MATCH_PARENT
                this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * teamMode true is also the value dispatchAction passes to click tracking.
     */
    override fun createFragment(): LeaderboardFragment = LeaderboardFragment().also { it.teamMode = true }

    fun setUpObservers() {
        // Observing needs binding.lifecycleOwner. If the view is not attached yet, registration
        // waits for the first attach. If no lifecycle owner is set, nothing is observed.
        when (ViewCompat.isAttachedToWindow(itemView)) {
            true -> {
                binding.lifecycleOwner?.let { lifecycleOwner ->
                    leaderboardViewModel?.apply {
                        peersResponse?.observe(lifecycleOwner, Observer { response ->
                            if (card != null && response != null) {
                                // Once card.response is non-null, the base bind inside this
                                // re-bind makes no further fetch.
                                card?.response = response.data?.self
                                this@LeaderboardCardViewHolderSelf.bind(card!!)
                            }
                        })
                    }

                    // first gates the update. second true shows the shimmer container and hides
                    // the header's parent; second false does the reverse. For example, (true,
                    // true) shows the shimmer and hides the header, and (false, x) changes
                    // nothing.
                    leaderboardViewModel?.loadingState?.observe(lifecycleOwner, Observer { data ->
                        if (data.first) {
                            updateVisibility(data)
                            (binding.headerView.parent as? ConstraintLayout?)?.run {
                                this.visibility = if (data.second) View.GONE else View.VISIBLE
                            }
                        }
                    })
                }
            }
            else -> {
                itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                    override fun onViewAttachedToWindow(view: View) {
                        // Removed at once, so the observers are added only on the first attach.
                        itemView.removeOnAttachStateChangeListener(this)
                        binding.lifecycleOwner?.let { lifecycleOwner ->
                            leaderboardViewModel?.apply {
                                peersResponse?.observe(lifecycleOwner, Observer { response ->
                                    if (card != null && response != null) {
                                        card?.response = response.data?.self
                                        this@LeaderboardCardViewHolderSelf.bind(card!!)
                                    }
                                })
                            }

                            leaderboardViewModel?.loadingState?.observe(lifecycleOwner, Observer { data ->
                                if (data.first) {
                                    updateVisibility(data)
                                    (binding.headerView.parent as? ConstraintLayout?)?.run {
                                        this.visibility = if (data.second) View.GONE else View.VISIBLE
                                    }
                                }
                            })
                        }
                    }

                    // Nothing on detach; the observers follow the lifecycle owner instead.
                    override fun onViewDetachedFromWindow(view: View) {}

                })
            }
        }
    }

    private fun updateVisibility(data: Pair<Boolean, Boolean>) {
        // second is the loading flag here: the container is shown and the shimmer runs only while
        // it is true.
        binding.container.root.visibility = if (data.second) View.VISIBLE else View.GONE
        if (data.second) {
            shimmerLayout.startShimmer()
        } else {
            shimmerLayout.stopShimmer()
        }
    }

}
