/*
 * Shows performance cards in two vertical lists, a backdrop list and a main list, inside a
 * collapsing app bar, with swipe-to-refresh, a filters screen and search. onViewCreated binds the
 * views, wires listeners, observes the ViewModel's LiveData, builds the toolbar, registers the
 * filter result launcher and then starts the first load. The card lists, error view and progress
 * bar are all driven by those observers. A filter result replaces the map held in the shared
 * PerformanceCardUtils.passDownRequest and triggers a reload. setUpViewModel must run before
 * setUpToolbar, because the toolbar reads viewModel.filterMap.
 */
package `in`.lansavik.android.base.performance.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.getvymo.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.compose.customviews.PerformanceErrorView
import `in`.lansavik.android.base.list.FiltersActivity
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.PerformanceTabViewModel
import `in`.lansavik.android.base.search.view.SearchActivity
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.updateFilterIcon
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.config.BaseLoginConfigurations
import `in`.lansavik.android.core.models.performance.PerformanceTabPassDownRequest
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.ErrorData
import `in`.PerformanceCardAdapter
import app.performance.PerformanceCardUtils
import app.performance.viewmodel.PerformanceTabViewModelFactory
import app.settings.AppConfig

class PerformanceTabFragment : HiltPerformanceFragment() {

  private lateinit var toolBar: Toolbar
  private lateinit var swipeContainer: SwipeRefreshLayout
  private lateinit var mainRv: RecyclerView
  private lateinit var backdropRv: RecyclerView
  private lateinit var viewModel: PerformanceTabViewModel
  private lateinit var composeView: ComposeView
  private lateinit var progressBar: ProgressBar
  private lateinit var collapsingToolbar: CollapsingToolbarLayout

  private var repository: PerformanceTabRepository? = null

  private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
  /**
   * Bundle returned by the filters screen and handed back to it on the next launch; stays null
   * until the first accepted result.
   */
  private var savedFilters: Bundle? = null

  /**
   * Captured in setUpToolbar so that onFilterResult can restyle the icon; stays null if the menu
   * has no filters item.
   */
  private var filtersMenuItem: MenuItem? = null

  private fun createFilterResultCallback(): ActivityResultCallback<ActivityResult> {
    return ActivityResultCallback { result ->
      onFilterResult(result)
    }
  }

  /**
   * Acts only on RESULT_OK with data. The shared request's filters are set before loadCards, and
   * the icon is marked active only when the map is non-empty: {} leaves it inactive,
   * {"region":"x"} marks it active.
   */
  private fun onFilterResult(result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
      result.data?.let { it ->
        val filterValues = it.getStringExtra("filter_values")
        val filtersMap: Map<String, String> =
          Gson.getInstance().fromJson(filterValues, object : TypeToken<Map<String, String>>() {}.type)
        PerformanceCardUtils.passDownRequest.filters = filtersMap
        viewModel.loadCards(filtersMap)
        savedFilters = it.getBundleExtra("saved_filters")
        filtersMenuItem?.let { it.updateFilterIcon(filtersMap.isNotEmpty()) }
      }
    }
  }

  private fun bindViews(view: View) {
    toolBar = view.findViewById(R.id.toolbar)
    backdropRv = view.findViewById(R.id.backdropRecyclerView)
    mainRv = view.findViewById(R.id.mainRecyclerView)
    collapsingToolbar = view.findViewById(R.id.collapsing)
    // The layout's root is the SwipeRefreshLayout itself, so this cast throws a ClassCastException
    // if the root changes.
    swipeContainer = view as SwipeRefreshLayout
    swipeContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
    composeView = view.findViewById(R.id.compose_view)
    progressBar = view.findViewById(R.id.progress_bar)
  }

  private fun setUpListeners(view: View) {
    view.findViewById<AppBarLayout>(R.id.appbar)?.addOnOffsetChangedListener(::onAppBarOffsetChanged)
    swipeContainer.setOnRefreshListener(::onRefresh)
  }

  /**
   * Refresh is allowed only at offset 0, meaning the bar is fully expanded; otherwise a downward
   * pull while collapsed would start a refresh instead of expanding the bar.
   */
  private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
    swipeContainer.setEnabled(i == 0)
  }

  /**
   * Both lists are cleared first so stale cards vanish during the reload. The spinner is stopped
   * later in updateLoading.
   */
  private fun onRefresh() {
    (backdropRv.getAdapter() as? PerformanceCardAdapter)?.submitList(null)
    (mainRv.getAdapter() as? PerformanceCardAdapter)?.submitList(null)
    viewModel.loadCards(mapOf("refresh_click" to "true"))
  }

  private fun setUpRecyclerViews() {
    backdropRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    backdropRv.adapter = PerformanceCardAdapter()
    mainRv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    mainRv.adapter = PerformanceCardAdapter()
  }

  private fun setUpToolbar() {
    toolBar.title = context?.getString(R.string.perf_performance_title)
    toolBar.inflateMenu(R.menu.main)
    toolBar.menu?.let {
      // Every menu item is checked in turn. Filters is visible only when the configurations report
      // a manager, and null configurations hide it. Search is always visible and every other item
      // is hidden. Icons are painted only for visible items.
      for (i in 0 until it.size()) {
        val menuItem = it.getItem(i)
        val isVisible = when (menuItem.itemId) {
          R.id.menu_filters -> {
            filtersMenuItem = menuItem
            menuItem.updateFilterIcon(viewModel.filterMap.isNotEmpty())
            val configurations: BaseLoginConfigurations? = AppConfig.getConfigurations()
            configurations?.isManager() ?: false
          }
          R.id.menu_search -> true
          else -> false
        }
        if (isVisible) {
          UiUtil.paintMenuItemIcon(menuItem)
        }
        menuItem.setVisible(isVisible)
      }
    }
  toolBar.setOnMenuItemClickListener { onToolbarMenuItemClick(it) }
  }

  /**
   * Returns true only for the two handled ids, so any other item is left to other handlers.
   */
  private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
    var isClicked = false
    when (item.itemId) {
      R.id.menu_filters -> {
        isClicked = true
        // The current fields and values are sent as JSON together with savedFilters, so the
        // filters screen opens in its last state.
        val fieldsJson = Gson.getInstance().toJson(viewModel.filterFields)
        val valuesJson = Gson.getInstance().toJson(viewModel.filterMap)
        FiltersActivity.launchFiltersWithSavedState(activityResultLauncher, this, fieldsJson, valuesJson,
          savedFilters
        )
      }

      R.id.menu_search -> {
        isClicked = true
        SearchActivity.start(activity, "PerformanceTabFragment")
      }
    }
    return isClicked
  }

    private fun setUpViewModel() {
        activity?.let {
            // The ViewModel is scoped to the activity, so it outlives this view.
            viewModel = ViewModelProvider(it, PerformanceTabViewModelFactory(PerformanceTabRepositoryImpl(it))).get(PerformanceTabViewModel::class.java)
            // Observers are tied to viewLifecycleOwner and detach when the view is destroyed. A
            // null list becomes empty and null cards are dropped before submitting.
            viewModel.getCards()?.observe(viewLifecycleOwner) { updateBackdropCards(it.orEmpty().filterNotNull()) }
            viewModel.getNextCards()?.observe(viewLifecycleOwner) { updateMainCards(it.orEmpty().filterNotNull()) }
            viewModel.getError()?.observe(viewLifecycleOwner, ::updateError)
            viewModel.getLoading()?.observe(viewLifecycleOwner) { updateLoading(it == true) }
        }
  }

  private fun updateBackdropCards(cards: List<RVPerformanceCard>) {
    (backdropRv.adapter as? PerformanceCardAdapter)?.submitList(cards)
  }

  private fun updateError(message: ErrorData?) {
    // The error content is set and shown only when the message text is non-null. A null ErrorData
    // or a null message hides the view.
    composeView.setVisibility(
      if (message?.message != null) {
        composeView.setContent {
          PerformanceErrorView(errorData = message)
        }
        View.VISIBLE
      } else {
        View.GONE
      }
    )
  }

  private fun updateLoading(isLoading: Boolean) {
    progressBar.setVisibility(
      if (isLoading) {
        View.VISIBLE
      } else {
        View.GONE
      }
    )
    // The swipe spinner is cleared only once loading ends; while loading it is left as the user
    // started it.
    if (!isLoading) {
      swipeContainer.setRefreshing(false)
    }
  }

  private fun updateMainCards(cards: List<RVPerformanceCard>) {
    val layoutParams = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
    // With no main cards the flags become 0, which pins the collapsing toolbar. For example, 0
    // cards gives 0, while 3 cards gives SCROLL plus EXIT_UNTIL_COLLAPSED, so the bar collapses as
    // the list scrolls.
    val canPerform = if (cards.size < 1) 0 else AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
      AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
    layoutParams.scrollFlags = canPerform
    // The params are assigned back so the new scroll flags take effect.
    collapsingToolbar.layoutParams = layoutParams
    (mainRv.adapter as? PerformanceCardAdapter)?.submitList(cards)
  }


  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_performance_tab, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    bindViews(view)
    setUpListeners(view)
    setUpViewModel()
    setUpToolbar()
    activity?.let {
      repository = PerformanceTabRepositoryImpl(it)
      activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        createFilterResultCallback()
      )
      // A fresh request replaces any filters left from an earlier view before the first load.
      PerformanceCardUtils.passDownRequest = PerformanceTabPassDownRequest()
    }
    setUpRecyclerViews()
    // The first load is called with no arguments, unlike a refresh or a filter result, which pass
    // a map.
    viewModel.loadCards()
  }

  companion object
}
