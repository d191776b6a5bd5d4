/*
 * Shows key performance metrics as a paged list of cards or grouped cards, with chip filters, a
 * filter screen, pull-to-refresh and an error view. The host passes initial data through
 * initViewModel, which only stores a closure that runs at the start of onViewCreated, so it has to
 * be called before the view is created. onViewCreated binds views, sets the title and filter menu,
 * installs the card adapter and observes the view model's LiveData. Each observer either swaps the
 * RecyclerView between the card and group adapters or toggles the top container, header and error
 * view. Filter choices come back from FiltersActivity as JSON, are written into the view model,
 * and trigger a reset and reload.
 */
package `in`.lansavik.android.base.performance.view.key.metrics

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.keymetrics.KeyMetricsCardAdapter
import app.keymetrics.KeyMetricsGroupAdapter
import app.performance.PerformanceTracker
import app.performance.viewmodel.KeyMetricsViewModelFactory

import com.google.gson.reflect.TypeToken

import `in`.lansavik.android.base.common.BaseActivity
import `in`.lansavik.android.base.lead.ListWrapperActivity
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.list.FiltersActivity
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.Group
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class KeyMetricsListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Built lazily on first access, and the repository needs requireActivity(), so the first
     * access must happen while the fragment is attached.
     */
    private val viewModel: KeyMetricsViewModel by viewModels {
        KeyMetricsViewModelFactory(
            PerformanceTabRepositoryImpl(requireActivity()),
        )
    }
    private var filtersMenuItem: MenuItem? = null
    /**
     * Stays a no-op unless initViewModel is called, in which case the view model keeps whatever
     * state it already has.
     */
    private var viewModelInitializer: () -> Unit = {}
    private lateinit var errorContainer: ConstraintLayout
    private lateinit var metricsTopContainer: LinearLayout
    private val logTag = "KeyMetricsListFragment"
    /**
     * Created once per fragment instance, so setUpRecyclerView can remove and re-add this same
     * object without registering it twice.
     */
    private val scrollListener: RecyclerView.OnScrollListener = createScrollListener()

    private fun createActivityResultCallback() =
        androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> { activityResult ->
            handleFilterResult(activityResult)
        }

    private fun handleFilterResult(activityResult: androidx.activity.result.ActivityResult) {
        // A cancelled result leaves the current filters and list untouched.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data = activityResult.data
            data?.let {
                // The whole map is replaced before the reload, so the reload already uses the new
                // filter values.
                viewModel.filterValues = Gson.getInstance().fromJson(it.getStringExtra("filter_values"), object : TypeToken<MutableMap<String, String>>() {}.type)
                viewModel.resetAndReload()
            }
        }
    }

    private fun createScrollListener(): RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                // The check is posted so it runs after the pending layout. At that point
                // canScrollVertically(1) being false means the list is scrolled to its end.
                recyclerView.post {
                    if (!recyclerView.canScrollVertically(1) && viewModel.isListExhausted()) {
                        viewModel.loadList(false)
                    }
                }
            }
        }

    private fun bindViews(view: View) {
        recyclerView = view.findViewById(com.getvymo.android.R.id.cardsRecyclerView)
        errorContainer = view.findViewById(com.getvymo.android.R.id.errorContainer)
        swipeContainer = view.findViewById(com.getvymo.android.R.id.swipeContainer)
        metricsTopContainer = view.findViewById(com.getvymo.android.R.id.topContainer)
        // Pull-to-refresh goes through the same reset-and-reload path as a new filter result.
        swipeContainer.setOnRefreshListener {
            onRefreshRequested()
        }
        val filterView = ChipFiltersView(viewModel.createTypeChipListener())
        filterView.inflateInto(metricsTopContainer.findViewById(com.getvymo.android.R.id.chipsFiltersContainer))
    }

    private fun onRefreshRequested() {
        // The spinner is set here so a refresh always shows it. It is cleared by the cards
        // observer or by showError.
        swipeContainer.isRefreshing = true
        viewModel.resetAndReload()
    }

    private fun makeFilterMenuItemVisible() {
        filtersMenuItem?.isVisible = true
    }

    private fun renderCardGroups(groups: List<Group>) {
        if (groups.isNotEmpty()) {
            // The adapter is swapped only on the first non-empty group list, so later group lists
            // reuse the same adapter through submitList.
            if (recyclerView.adapter !is KeyMetricsGroupAdapter) {
                // Removes the background that the shimmer path in the cards observer sets.
                recyclerView.background = null
                recyclerView.adapter = KeyMetricsGroupAdapter()
                val itemCount = recyclerView.itemDecorationCount
                for (i in 0 until itemCount) {
                    recyclerView.removeItemDecorationAt(i)
                }
                recyclerView.addItemDecoration(MarginItemDecoration(6, 0))
            }
            (recyclerView.adapter as KeyMetricsGroupAdapter).submitList(groups)
        } else if (recyclerView.adapter is KeyMetricsGroupAdapter) {
            setUpRecyclerView()
        }
    }

    private fun setUpTitleAndMenu() {
        // Only these two host types get a title. Any other activity still gets the SourceRouteUtil
        // entry below.
        activity?.let {
            when (it) {
                is ListWrapperActivity -> {
                    it.supportActionBar?.setTitle(context?.getString(com.getvymo.android.R.string.perf_key_metrics_title))
                }
                is BaseActivity -> {
                    it.getToolbar()?.let { toolbar ->
                        toolbar.visibility = View.VISIBLE
                        toolbar.title = context?.getString(com.getvymo.android.R.string.perf_key_metrics_title)
                    }
                }
            }
        }
        SourceRouteUtil.addActivitySpecTitle(tag, context?.getString(com.getvymo.android.R.string.perf_key_metrics_title))
        // Tied to viewLifecycleOwner at STARTED, so the provider is dropped when this fragment's
        // view is destroyed.
        activity?.addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(
                    menu: Menu,
                    menuInflater: MenuInflater,
                ) {
                    // The item is found by its localized title rather than by an id, so it depends
                    // on the menu using the same string.
                    filtersMenuItem =
                        FilterUtil.getMenuItemByTitle(
                            menu,
                            activity?.getString(com.getvymo.android.R.string.filters_menu),
                        )
                }

                override fun onPrepareMenu(menu: Menu) {
                    // The host menu can be shared while this fragment is hidden, so the filter
                    // item is shown only for the visible fragment.
                    if (isVisible) {
                        makeFilterMenuItemVisible()
                    }
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Clicks are ignored while hidden, which lets another fragment in the same
                    // host handle the item.
                    if (!isVisible) return false
                    if (menuItem.title == getString(com.getvymo.android.R.string.filters_menu)) {
                        // The current filter definitions and values are passed as JSON so the
                        // filter screen opens prefilled.
                        FiltersActivity.launchFiltersWithValues(
                            activityResultLauncher,
                            this@KeyMetricsListFragment,
                            Gson.getInstance().toJson(viewModel.getFilters4()),
                            Gson.getInstance().toJson(viewModel.filterValues),
                        )
                        return true
                    }
                    return false
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.STARTED,
        )
    }

    private fun setUpObservers() {
        viewModel.cardsLiveData.observe(
            viewLifecycleOwner,
            Observer { cards ->
                swipeContainer.isRefreshing = false
                // Shimmer placeholder cards are shown through the card adapter
                val isShimmer = cards.firstOrNull()?.context?.source?.contains("key_metrics_shimmer") == true
                // A list whose first card comes from the shimmer source forces the card adapter
                // and background. For example, shimmer cards arriving while groups are shown
                // switch the view back to cards.
                if (isShimmer && recyclerView.adapter !is KeyMetricsCardAdapter) {
                    setUpRecyclerView()
                    recyclerView.background = ColorDrawable(UiUtil.getColor(com.getvymo.android.R.color.background))
                }
                (recyclerView.adapter as? KeyMetricsCardAdapter)?.submitList(cards)
            },
        )
        viewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // A true value shows the error container. Either value stops the refresh spinner.
                showError(it)
            },
        )
        viewModel.createTypeChipListener().getInputFields().observe(viewLifecycleOwner, Observer { fieldType ->
            fieldType?.let {
                // A non-null type field shows the chip filters container. A null one hides it,
                // header included.
                metricsTopContainer.visibility = View.VISIBLE
            } ?: run {
                metricsTopContainer.visibility = View.GONE
            }
        })
        viewModel.summaryTextLiveData.observe(viewLifecycleOwner, Observer { summaryText ->
            summaryText?.let {
                metricsTopContainer.findViewById<CustomTextView>(com.getvymo.android.R.id.tvHeader)?.let {
                    it.visibility = View.VISIBLE
                    it.setText(summaryText, TextView.BufferType.SPANNABLE)
                }
            }
        })
        viewModel.groupsLiveData.observe(
            viewLifecycleOwner,
            Observer {
                renderCardGroups(it)
            },
        )
    }

    private fun setUpRecyclerView() {
        // Each call replaces the layout manager and adapter, which discards any group adapter and
        // its data.
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = KeyMetricsCardAdapter()
        val itemCount = recyclerView.itemDecorationCount
        for (i in 0 until itemCount) {
            recyclerView.removeItemDecorationAt(i)
        }
        // Cards use a margin of 12, while the group layout uses MarginItemDecoration(6, 0).
        recyclerView.addItemDecoration(MarginItemDecoration(12))
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    private fun showError(show: Boolean) {
        swipeContainer.isRefreshing = false
        errorContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun initViewModel(
        filterValues: Map<String, String>,
        filters: List<InputFieldType>,
        cards: List<Card>?,
        groups: List<Group>?,
        typeField: InputFieldType?,
        skip: Int,
        limit: Int,
        goalCodes: List<String>?,
    ) {
        // The arguments are captured and applied in this order on every onViewCreated. Because of
        // that, recreating the view reapplies the initial data and resets the filters.
        viewModelInitializer =
            {
                viewModel.initViewModel(filterValues, filters, cards ?: arrayListOf(), groups ?: arrayListOf(), typeField)
                viewModel.setPaging(skip, limit)
                viewModel.goalCodes = goalCodes
                viewModel.resetFilters()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The layout is shared with another screen, so it must contain every id read in bindViews.
        return inflater.inflate(com.getvymo.android.R.layout.leaderboard_fragment, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Showing the item is posted until after pending view work, while hiding it happens at
            // once.
            view?.post {
                run {
                    makeFilterMenuItemVisible()
                }
            }
        } else {
            filtersMenuItem?.isVisible = false
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Runs first so the view model holds the initial data before the chip listener is built
        // and the observers attach.
        viewModelInitializer()
        bindViews(view)
        setUpTitleAndMenu()
        setUpRecyclerView()
        setUpObservers()
        // The launcher must exist before the filter menu item can be clicked, since
        // onMenuItemSelected passes it to FiltersActivity.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), createActivityResultCallback())
        // A load starts only when the cards value is an empty list. A null or non-empty value
        // keeps the existing data, so recreating the view does not refetch.
        if (viewModel.cardsLiveData.value?.isEmpty() == true) {
            viewModel.loadList()
        }
        // The screen name is set before the render event is tracked.
        PerformanceTracker.setScreenName("key_metrics_list")
        PerformanceTracker.trackKeyMetricListRendered()
    }
}
