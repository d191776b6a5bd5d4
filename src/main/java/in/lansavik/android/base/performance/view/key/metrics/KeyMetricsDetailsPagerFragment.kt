/*
 * Shows a drill-down list of key metric cards that starts from a card passed in as a JSON "card"
 * argument. onViewCreated builds the view model, copies the card's frequency and action_status
 * extras into its filterValues, wires the list and observers, and loads data only when the view
 * model holds no cards yet. A load fetches breakdown metrics first when the card has none, then
 * the key metrics. LiveData observers fill the list, header, loading flag and filters menu state,
 * and the filters screen's result is passed back to the view model. navigateBack pops the view
 * model's cardStack and reloads the new top card.
 */
package `in`.lansavik.android.base.performance.view.key.metrics

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.getvymo.android.R
import com.google.gson.reflect.TypeToken

import app.databinding.LeaderboardFragmentBinding
import app.databinding.StatsPanelBinding
import app.keymetrics.KeyMetricsCardAdapter
import app.performance.PerformanceCardUtils
import app.performance.ui.PerformanceCardState
import app.performance.viewmodel.KeyMetricsViewModelFactory

import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.list.FiltersActivity
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class KeyMetricsDetailsPagerFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var errorContainer: ConstraintLayout
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var metricsTopContainer: LinearLayout
    /**
     * Looked up by title in onCreateMenu, so it stays null until the menu exists and visibility
     * updates do nothing before then.
     */
    private var filtersMenuItem: MenuItem? = null
    /**
     * Becomes true the first time the chip listener's input fields emit a non-null value and is
     * never reset.
     */
    private var menuVisible = false
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Parsed from the "card" argument; it stays null when the argument is absent, and then no
     * initial load runs.
     */
    private var card: Card? = null
    private lateinit var viewModel: KeyMetricsViewModel
    private lateinit var bindingPagerFragment: LeaderboardFragmentBinding
    /**
     * Lazy, so requireContext is first called when the factory is built in onViewCreated, after
     * the fragment is attached.
     */
    private val repository: PerformanceTabRepository by lazy { PerformanceTabRepositoryImpl(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LeaderboardFragmentBinding.inflate(inflater, container, false)
        bindingPagerFragment = binding
        return binding.root
    }

    /**
     * Needs viewModel already assigned, because the chip view takes its listener from it.
     */
    private fun bindViews(view: View) {
        recyclerView = view.findViewById(R.id.cardsRecyclerView)
        errorContainer = view.findViewById(R.id.errorContainer)
        swipeContainer = view.findViewById(R.id.swipeContainer)
        metricsTopContainer = view.findViewById(R.id.topContainer)

        swipeContainer.setOnRefreshListener { onSwipeRefresh() }

        metricsTopContainer.visibility = View.VISIBLE

        // setup chips
        val chipsView = ChipFiltersView(viewModel.createFrequencyChipListener())
        val chipsContainer =
            metricsTopContainer.findViewById<ViewGroup>(R.id.chipsFiltersContainer)
        chipsView.inflateInto(chipsContainer)
    }

    private fun onSwipeRefresh() {
        swipeContainer.isRefreshing = true
        val cards = viewModel.breakdownCardsLiveData.value
        // Only an empty list restarts from the argument card. A null list falls through to the
        // holder lookup, and if no holder is found nothing reloads and the flag is cleared here.
        if (cards?.isEmpty() == true && card != null) {
            loadMetricsData(card)
        } else {
            // Refreshing from the holder reloads both its metrics and its drill-down list.
            val holder = cards?.firstOrNull { c -> c.context.source == "key_metrics_breakdown_holder" }
            if (holder != null) {
                loadMetricsData(holder)
                viewModel.loadDrillDown(holder)
            } else {
                swipeContainer.isRefreshing = false
            }
        }
    }

    /**
     * A null card loads nothing. If the card has no metricsData, the breakdown call runs first and
     * key metrics load in its callback. Otherwise key metrics load at once.
     */
    private fun loadMetricsData(card: Card?) {
        card?.let {
            if (it.context.metricsData == null) {
                viewModel.loadBreakdownMetrics(it) { metricsApiResponse ->
                    it.context.metricsData = metricsApiResponse
                    viewModel.loadKeyMetrics(it)
                }
            } else {
                viewModel.loadKeyMetrics(it)
            }
        }
    }

    private fun bindUserContextContainer(cards: List<Card>?) {
        val card = cards?.firstOrNull { it.context.source == "key_metrics_breakdown_holder" }
        // Returns early when there is no holder card or it has no user, so the panel keeps its
        // previous data.
        val user = card?.context?.user ?: return
        val cardState = PerformanceCardState(card, requireContext()) { view, _ ->
            when (view.id) {
                // If no activity can be found from the view's context, the call is not placed.
                R.id.user_call -> CommonUtils.getActivity(view.context)
                    ?.let { activity -> CommonUtils.placePhoneCall(user, activity) }

                // A tap on the subordinate action scrolls the list to position 2.
                R.id.user_subordinate -> CommonUtils.smoothSnapToPosition(
                    recyclerView = recyclerView,
                    position = 2,
                    snapMode = -1
                )
            }
        }
        (metricsTopContainer.findViewById<LinearLayout?>(R.id.user_action_container))?.let {
            // The panel only updates when the container was inflated through data binding, because
            // getBinding returns null otherwise.
            DataBindingUtil.getBinding<StatsPanelBinding>(it)?.setViewModel(cardState.actionData)
        }
    }

    private fun setUpRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = KeyMetricsCardAdapter()
        // The guard means repeated setup on the same list adds only one margin decoration of 12.
        if (recyclerView.itemDecorationCount == 0)
            recyclerView.addItemDecoration(MarginItemDecoration(12))
    }

    private fun setUpObservers() {
        viewModel.breakdownCardsLiveData.observe(viewLifecycleOwner) { cards ->
            recyclerView.scrollToPosition(0)
            // The spinner stops on every emission, null included, which ends both swipe and
            // initial loads.
            swipeContainer.isRefreshing = false
            bindUserContextContainer(cards)
            val adapter = recyclerView.adapter as KeyMetricsCardAdapter
            // the breakdown holder card is hidden when its user has no subordinates
            adapter.submitList(cards?.filter { c ->
                !(c.context.source == "key_metrics_breakdown_holder"  && c.context.user?.subordinates?.isEmpty() == true)
            })
        }
        // A null or empty span leaves the header as it was; it is only ever shown, never hidden,
        // here.
        viewModel.summaryTextLiveData.observe(viewLifecycleOwner) { span ->
            if (span != null) {
                (metricsTopContainer.findViewById<CustomTextView?>(R.id.tvHeader))?.let { textView ->
                    if (!TextUtils.isEmpty(span)) {
                        textView.apply {
                            visibility = View.VISIBLE
                            setText(span, TextView.BufferType.SPANNABLE)
                        }
                    }
                }
            }
        }
        viewModel.breakdownLoading.observe(viewLifecycleOwner) { loading ->
            bindingPagerFragment.loading = loading
        }
        viewModel.createFrequencyChipListener().getInputFields().observe(viewLifecycleOwner) {
            if (it != null) {
                menuVisible = true
                updateMenuItemVisibility()
            }
        }
    }

    private fun updateMenuItemVisibility() {
        // While the fragment is hidden the item is left alone, and onHiddenChanged applies the
        // state once it is shown.
        if (isVisible)
            filtersMenuItem?.isVisible = menuVisible
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (menuVisible)
            // Has no effect until the filter inputs have emitted once, so the item is never shown
            // before there is something to filter.
            filtersMenuItem?.isVisible = !hidden
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // Returns the existing item whose title matches, and may be null if the menu has none.
            filtersMenuItem = FilterUtil.getMenuItemByTitle(menu, activity?.getString(R.string.filters_menu))
        }

        override fun onPrepareMenu(menu: Menu) {
            updateMenuItemVisibility()
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // Items are matched by title, not by id.
            if (menuItem.title == getString(R.string.filters_menu)) {
                FiltersActivity.launchFiltersFromFragment(
                    activityResultLauncher,
                    this@KeyMetricsDetailsPagerFragment,
                    Gson.getInstance()
                        .toJson(listOf(viewModel.createFrequencyChipListener().getInputFields().value))
                )
                return true
            }
            return false
        }
    }

    override fun onPause() {
        super.onPause()
        // Adding the provider on resume and removing it on pause means only the resumed fragment
        // handles the activity's menu.
        activity?.removeMenuProvider(menuProvider)
    }

    override fun onResume() {
        super.onResume()
        activity?.addMenuProvider(menuProvider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the view model and its cardStack outlive view re-creation
        // but not the fragment.
        val factory = ViewModelProvider(this, KeyMetricsViewModelFactory(repository))
        viewModel = factory.get(KeyMetricsViewModel::class.java)
        // Set before any load so that every request made below runs in drill-down mode.
        viewModel.drillDown = true
        bindViews(view)

        arguments?.getString("card")?.let {
            card = Gson.getInstance().fromJson(it, Card::class.java)
        }

        // The extras are copied into filterValues before the first load so that the request uses
        // them.
        card?.extras?.let { extras ->
            extras["frequency"]?.let { freq -> viewModel.filterValues["frequency"] = freq }
            extras["action_status"]?.let { status ->
                viewModel.filterValues["action_status"] = status
            }
        }
        card?.let { PerformanceCardUtils.applyDateRangeFromExtras(it) }

        setUpRecyclerView()
        setUpObservers()

        // Registered before the fragment reaches STARTED, which the result API requires.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleFilterResult(result)
        }

        // Skips the initial load when the view model already holds cards, for example after the
        // view is re-created.
        if (viewModel.breakdownCardsLiveData.value == null) {
            loadMetricsData(card)
        }
    }

    /**
     * Only a RESULT_OK with data is applied. The "filter_values" extra is parsed as a string map,
     * and the frequency, start_date and year_type keys are passed on, each as null when missing.
     */
    private fun handleFilterResult(result: ActivityResult) {
        if (result.resultCode == AppCompatActivity.RESULT_OK) {
            result.data?.let { data ->
                val selectedFilters: Map<String, String>? = Gson.getInstance().fromJson(
                    data.getStringExtra("filter_values"),
                    FilterValuesTypeToken().type
                )
                if (selectedFilters != null)
                    viewModel.applyYearFilter(
                        value = selectedFilters["frequency"],
                        startTime = selectedFilters["start_date"],
                        yearFilter = selectedFilters["year_type"]
                    )
            }
        }
    }

    /**
     * A subclass keeps the Map<String, String> type arguments for Gson, which a plain class
     * literal would lose.
     */
    private class FilterValuesTypeToken : TypeToken<Map<String, String>>()

    /**
     * Returns true only when a card is still left after popping. With a stack [A, B], B is popped,
     * A is reloaded and the result is true. With [A], popping leaves it empty and the result is
     * false, so the caller handles back itself.
     */
    fun navigateBack(): Boolean {
        if (viewModel.cardStack.isEmpty()) return false
        viewModel.cardStack.pop()
        if (!viewModel.cardStack.isEmpty()) {
            val card = viewModel.cardStack.peek()
            if (card != null) {
                // user_id is dropped before reloading the previous card, so that card's request is
                // not filtered by it.
                if (viewModel.filterValues["user_id"] != null) {
                    viewModel.filterValues.remove("user_id")
                }
                // The loading flag is set before the loads start, so the view shows progress
                // straight away.
                CommonUtils.updateValue(viewModel.breakdownLoading, true)
                viewModel.loadKeyMetrics(card)
                viewModel.loadDrillDown(card)
                return true
            }
        }
        return false
    }

}
