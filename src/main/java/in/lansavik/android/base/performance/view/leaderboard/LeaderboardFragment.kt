/*
 * Shows a leaderboard as a vertical list of performance cards for either peers (team mode) or the
 * hierarchy, with pull-to-refresh, an empty-state panel and a filters menu item. Data comes from a
 * LeaderboardViewModel that is either created for this fragment or handed in from outside.
 * onViewCreated runs any deferred restore first, then binds views, wires the menu, adapter and
 * LiveData observers, and replays the last cached response into cards. Filter results come back
 * through an activity result launcher whose callback the view model supplies for the current mode.
 */
package `in`.lansavik.android.base.performance.view.leaderboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.getvymo.android.R
import `in`.PerformanceCardAdapter
import `in`.lansavik.android.base.common.BaseActivity
import `in`.lansavik.android.base.list.FiltersActivity
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import app.performance.viewmodel.LeaderboardViewModel
import app.performance.viewmodel.LeaderboardViewModelFactory

class LeaderboardFragment : Fragment() {

    private val TAG = "LeaderboardFragment"
    /**
     * Created lazily through the factory on first read; requireActivity means it must not be read
     * before the fragment is attached.
     */
    private val ownViewModel: LeaderboardViewModel by viewModels { LeaderboardViewModelFactory(PerformanceTabRepositoryImpl(requireActivity())) }
    /**
     * Null until the viewModel setter runs; from then on every read of viewModel returns this
     * instance instead of ownViewModel.
     */
    private var sharedViewModel: LeaderboardViewModel? = null

    /**
     * The leaderboard card that opens this screen hands over its own view model, so both show the
     * same data; otherwise the fragment's own one is used.
     */
    var viewModel: LeaderboardViewModel
        get() = sharedViewModel ?: ownViewModel
        set(value) {
            sharedViewModel = value
        }

    private lateinit var recyclerView: RecyclerView
    private lateinit var errorContainer: ConstraintLayout
    private lateinit var swipeContainer: SwipeRefreshLayout

    private var filterMenuItem: MenuItem? = null
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * When true, peer data is used; when false, hierarchy data. It also sets the mode passed to
     * fetches, to the filter callback and to the loading filter, so it must be set before
     * onViewCreated.
     */
    var teamMode = false

    /** A deferred init block waiting for the view to be created; used when @see initViewModel is called before onViewCreated **/
    private var viewModelInitializer: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.leaderboard_fragment, container, false)
    }

    /**
     * Hiding takes effect at once, while showing is posted to the view's message queue rather than
     * applied immediately.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            view?.post {
                filterMenuItem?.isVisible = true
            }
        } else {
            filterMenuItem?.isVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before anything reads viewModel, so a restore queued by initViewModel lands before
        // observers attach and the cached response is read.
        viewModelInitializer()
        bindViews(view)
        setupToolbarAndMenu()
        setupRecyclerView()
        setUpObservers()
        // For example, teamMode true with a peersResponse already loaded rebuilds cards without a
        // fetch; if that value is null, no cards are built here.
        val response = if (teamMode) {
            viewModel.peersResponse.value
        } else {
            viewModel.hierarchyResponse.value
        }
        response?.let {
            viewModel.updateCards(
                teamMode,
                it
            )
        }
        // Register filter
        activityResultLauncher = registerForActivityResult(StartActivityForResult(),  viewModel.filterResultCallback(teamMode))
    }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.cardsRecyclerView)
        errorContainer = view.findViewById(R.id.errorContainer)
        swipeContainer = view.findViewById(R.id.swipeContainer)
        // A pull fetches for the current mode with false as the second argument; the spinner is
        // turned off again by the observers below.
        swipeContainer.setOnRefreshListener {
            swipeContainer.isRefreshing = true
            viewModel.fetchLeaderboard(teamMode, false)
        }
    }

    private fun setupToolbarAndMenu() {
        (activity as? BaseActivity)?.toolbar?.apply {
            visibility = View.VISIBLE
            title = this@LeaderboardFragment.context?.getString(R.string.perf_leaderboard_title)
        }
        SourceRouteUtil.addActivitySpecTitle(
            tag,
            context?.getString(R.string.perf_leaderboard_title)
        )
        // Bound to viewLifecycleOwner at STARTED, so the provider only takes part while the view
        // is started and goes away when the view is destroyed.
        activity?.addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
                // The item is looked up by title in the menu built so far; nothing is inflated
                // here, so it stays null if no item matches.
                filterMenuItem = FilterUtil.getMenuItemByTitle(
                    menu,
                    activity?.getString(R.string.filters_menu)
                )
            }

            override fun onPrepareMenu(menu: Menu) {
                //Show only if fragment is visible
                if (isVisible) {
                    filterMenuItem?.isVisible = true
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // The provider sits on the activity's menu, so the isVisible check keeps a hidden
                // fragment from acting; current filters go out as JSON to prefill the filter
                // screen.
                if (isVisible && menuItem.title == getString(R.string.filters_menu)) {
                    FiltersActivity.launchFiltersWithValues(
                        activityResultLauncher,
                        this@LeaderboardFragment, Gson.getInstance().toJson(viewModel.filters),
                        null
                    )
                    return true
                }
                return false
            }

        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    private fun setUpObservers() {
        // Observe cards updates
        viewModel.cards.observe(viewLifecycleOwner) { list ->
            swipeContainer.isRefreshing = false
            (recyclerView.adapter as? PerformanceCardAdapter)?.submitList(list)
            // Scroll to the top is posted so it runs after the adapter has handled the new list.
            recyclerView.post {
                CommonUtils.smoothSnapToPosition(recyclerView, 0, -1)
            }
        }
        // Empty state
        viewModel.emptyState.observe(viewLifecycleOwner) { show ->
            swipeContainer.isRefreshing = false
            // The error text is set on every emission, whether the panel is shown or hidden.
            errorContainer.visibility = if (show) View.VISIBLE else View.GONE
            errorContainer.findViewById<CustomTextView>(R.id.tvError).text = context?.getString(R.string.perf_no_data)
        }
        // loading states
        viewModel.loadingState.observe(viewLifecycleOwner) { (isTeamMode, loading) ->
            if (isTeamMode == teamMode) {
                // Loading events for the other mode are ignored, e.g. (true, true) does not spin
                // the refresh indicator when teamMode is false.
                swipeContainer.isRefreshing  = loading
            }
        }
    }


    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = PerformanceCardAdapter()
    }

    /**
     * Initialize the view model with an existing instance
     */
    fun initViewModel(existing: LeaderboardViewModel) {
        fun restore() {
            // Restores into whichever model viewModel resolves to at call time, the shared one if
            // set, else ownViewModel.
            viewModel.restoreFrom(existing)
        }
        view?.let { v ->
            if (ViewCompat.isAttachedToWindow(v)) {
                restore()
            } else {
                // The listener removes itself on first attach, so the restore runs only once.
                v.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        restore()
                    }
                    override fun onViewDetachedFromWindow(v: View) {/* intentionally empty */}
                })
            }
        } ?: run {
            // With no view yet, only the latest call is kept; it is not reset after running, so
            // each later onViewCreated repeats it.
            viewModelInitializer = { restore() }
        }
    }

}
