/*
 * Builds a horizontally scrolling panel of performance snapshot cards for an Activity and connects
 * it to a PerformanceSnapshotViewModel found through the view tree. Construction inflates the
 * binding and sets up the title, the "more details" link and the adapter. prepareView frees the
 * root from any earlier parent and returns it. bindViewModel then binds at once if the root is
 * attached, or waits for the first attach through AttachListener. Both paths share the firstLoad
 * flag, so loadCards is requested only while it is still true, and LiveData from the view model
 * drive the root visibility, the loading placeholder and the adapter contents.
 */
package `in`.lansavik.android.base.hello.performancetabsnapshotcard

import app.performance2.PerformanceSnapshotAdapter
import app.performance.PerformanceTracker
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.getvymo.android.R
import app.databinding.PerfSnapshotCardBinding2
import events.EventBus
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.view.PerformanceTabFragment
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCard
import app.ui.model.FragmentEntry
import app.performance.snapshot.PerformanceSnapshotViewModel
import app.performance.snapshot.PerformanceSnapshotViewModelFactory

/**
 * Creates a PerformancetabsnapshotCard view to use it in tab
 */
class PerformanceTabSnapshotCard(private val activity: Activity) {
    /**
     * Inflated with no parent and not attached, so the root has no parent until a container adds
     * the view returned by prepareView.
     */
    private val binding =
        PerfSnapshotCardBinding2.inflate(
            activity.layoutInflater,
            null, false,
        )
    /**
     * Cleared just before loadCards on the first bind that finds a ViewModelStoreOwner. A later
     * bind against the same owner gets the same view model from ViewModelProvider and does not
     * reload.
     */
    var firstLoad = true

    init {
        setupViews()
    }

    private fun setupViews() = with(binding) {
        titleText.text = activity.getString(R.string.performance_overView)
        subtitleText.text = activity.getString(R.string.more_details)
        subtitleText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
        subtitleText.setOnClickListener(this@PerformanceTabSnapshotCard::onMoreDetailsClick)

        snapshotList.adapter = PerformanceSnapshotAdapter(activity)
        // Cards scroll horizontally in normal, not reversed, order.
        snapshotList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun onMoreDetailsClick(view: View) {
        PerformanceTracker.trackSnapshotClicked(false, null)
        // Tracks the click with a null card, then posts a FragmentEntry for a new
        // PerformanceTabFragment on the default EventBus rather than navigating directly.
        EventBus.getDefault().post(FragmentEntry(PerformanceTabFragment(), false, false, false))
    }

    /**
     * While loading, the list is hidden and the placeholder layout and count text are shown; when
     * loading ends the two swap back.
     */
    private fun updateLoadingState(loading: Boolean) {
        binding.snapshotList.visibility = if (loading) View.GONE else View.VISIBLE
        binding.cardLayout.visibility = if (loading) View.VISIBLE else View.GONE
        binding.countText.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun setUpObservers(viewModel: PerformanceSnapshotViewModel, view: View) {
        // With no lifecycle owner in the view tree, no observers are registered and the card keeps
        // its current state.
        val owner = view.findViewTreeLifecycleOwner() ?: return
        viewModel.hasCards.observe(owner, this@PerformanceTabSnapshotCard::updateVisibility)
        // On a true value the adapter is first emptied with submitList(null), then given the
        // current value of viewModel.cards.
        viewModel.cardsChanged.observe(owner) {
            if (it) {
                val adapter = binding.snapshotList.adapter as? PerformanceSnapshotAdapter
                adapter?.submitList(null)
                adapter?.submitCards(viewModel.cards.value as MutableList<PerfSnapShotCard>)
            }
        }
        // Each emission of cards goes to the adapter; the safe cast does nothing if the adapter is
        // some other type.
        viewModel.cards.observe(owner) { (binding.snapshotList.adapter as? PerformanceSnapshotAdapter)?.submitCards(it) }
        viewModel.loading.observe(owner, this@PerformanceTabSnapshotCard::updateLoadingState)
    }

    private fun updateVisibility(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Call this before adding the view to a new container, because a View can have only one
     * parent. It also sets a 10dp bottom padding, converted to pixels by UiUtil.
     */
    fun prepareView(): View {
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        (binding.root as? ViewGroup)?.setPadding(0, 0, 0, UiUtil.getDpToPixel(10))
        return binding.root
    }

    fun bindViewModel() {
        val root = binding.root
        // The owner is found by walking up the parent chain, so the lookup happens only once the
        // root is attached; otherwise it waits for the attach event.
        if (ViewCompat.isAttachedToWindow(root)) { // view is attached directly
            val owner = root.findViewTreeViewModelStoreOwner() ?: return
            val viewModel =
                ViewModelProvider(owner, PerformanceSnapshotViewModelFactory(PerformanceTabRepositoryImpl(activity)))
                    .get(PerformanceSnapshotViewModel::class.java)
            if (firstLoad) {
                firstLoad = false
                viewModel.loadCards()
            }
            setUpObservers(viewModel, root)
        } else { // listen for attach change
            // Each call made while detached adds another listener.
            root.addOnAttachStateChangeListener(AttachListener(root, this))
        }
    }

    /**
     * One-shot listener: on the first attach it repeats the bind steps using the card's activity
     * and firstLoad flag.
     */
    private class AttachListener(
        private val root: View,
        private val card: PerformanceTabSnapshotCard,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // Removed first so later re-attaches do not bind again; if no owner is found, the bind
            // is simply dropped.
            root.removeOnAttachStateChangeListener(this)
            val owner = view.findViewTreeViewModelStoreOwner() ?: return
            val viewModel =
                ViewModelProvider(owner, PerformanceSnapshotViewModelFactory(PerformanceTabRepositoryImpl(card.activity)))
                    .get(PerformanceSnapshotViewModel::class.java)
            if (card.firstLoad) {
                card.firstLoad = false
                viewModel.loadCards()
            }
            card.setUpObservers(viewModel, view)
        }

        override fun onViewDetachedFromWindow(view: View) {
        }
    }
}
