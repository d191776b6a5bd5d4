/*
 * Shows a recruitment dashboard built from a config page that arrives as JSON in the fragment
 * arguments, with a view model backed by a use case over RecruitmentMockData's repository. After
 * the view is created, the fragment registers the filters result launcher, sets up the action bar
 * menu and pull-to-refresh, starts observing dashboardState, then calls loadData. A Success state
 * rebuilds mContainer from the view model's DashboardCard list: funnel and graph views, key
 * metrics, and chip filters placed in the funnel header. Filter changes from the filters screen or
 * from chip clicks are written into the same lazily parsed config page before each reload.
 */
package `in`.lansavik.android.base.recruitment.dashboard.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import app.databinding.RecruitmentCardBinding
import app.databinding.RefreshListBinding
import app.recruitment.dashboard.RecruitmentMockData
import app.result.Result2
import usecase.RecruitmentDashboardUseCases
import com.getvymo.android.R
import com.google.gson.reflect.TypeToken
import funnel.FunnelCardViewType
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.list.FiltersActivity
import `in`.lansavik.android.base.recruitment.dashboard.ui.graphs.RecruitmentGraphViewCard
import `in`.lansavik.android.base.recruitment.dashboard.ui.metrics.RecruitmentKeyMetricsCard
import `in`.lansavik.android.base.recruitment.dashboard.viewmodel.DashboardCard
import `in`.lansavik.android.base.recruitment.dashboard.viewmodel.RecruitmentDashboardViewModel
import `in`.lansavik.android.base.recruitment.funnel.ui.FunnelCardView
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.ViewModelUtil
import `in`.lansavik.android.base.util.ui.collapseRotate
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.recruitment.config.FilterChip
import kotlinx.coroutines.Dispatchers
import recruitment.viewmodel.RecruitmentDashboardViewModelFactory

/**
 * Full Recruitment Dashboard screen.
 * Lightweight Coordinator:
 * 1. Arrange the view model
 * 2. Arrange action bar
 * 3. Activity result handling.
 * 4. Observe data.
 * 5. Render container sections from view models
 */
class RecruitmentDashboardFragment : Fragment() {

    companion object Factory {

        /**
         * Used as the log tag when the dashboard state is Empty.
         */
        private val TAG = RecruitmentDashboardFragment::class.java.simpleName

        /**
         * The page is stored as JSON under "funnel_config_page", which is the key funnelConfigPage
         * reads back.
         */
        fun newInstance(
            page: ISolnConfigPage?
        ):RecruitmentDashboardFragment{
            val fragment= RecruitmentDashboardFragment()
            val bundle = Bundle()
            bundle.putString("funnel_config_page",
                Gson.getInstance().toJson(page))
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Passed to UiUtil.getSpaceView for the spacer placed between the funnel view and the
         * graph view.
         */
        const val SPACE_SIZE = 8
    }

    private lateinit var mViewModel: RecruitmentDashboardViewModel

    private lateinit var mBinding: RefreshListBinding

    /**
     * Both cards are built on their first section build and then reused across reloads.
     */
    private var graphCard: RecruitmentGraphViewCard? = null
    private var keyMetricsCard: RecruitmentKeyMetricsCard? = null


    /**
     * Assigned in onViewCreated, before the filters menu item can launch it.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private var filtersMenuItem: MenuItem? = null
    private var searchMenuItem: MenuItem? = null

    /**
     * Parsed once on first access. Filter changes from the filters result and chip clicks change
     * this instance, not the stored argument string.
     */
    private val funnelConfigPage: ISolnConfigPage? by lazy {
        val configPageJson: String? = arguments?.getString("funnel_config_page")
        Gson.getInstance().fromJson(configPageJson, ISolnConfigPage::class.java)
    }

    private val useCase: RecruitmentDashboardUseCases by lazy {
        RecruitmentDashboardUseCases(RecruitmentMockData.getRepository())
    }


    /**
     * Built once on first access, so it needs an attached activity. Reloads rebind this same view
     * instead of creating a new one.
     */
    private val funnelCardView by lazy {
        FunnelCardView.Builder(
            requireActivity(),
            this,
            this,
            FunnelCardViewType.PipelineCardViewType()
        ).build()
    }

    private fun createActivityResultCallback(): ActivityResultCallback<ActivityResult> {
        return ActivityResultCallback { result -> onFiltersResult(result) }
    }

    /**
     * Acts only on RESULT_OK with data. The "filter_values" JSON map is merged with putAll, so a
     * returned key replaces the old value. For example, {"region":"N"} plus {"region":"S","x":"1"}
     * gives {"region":"S","x":"1"}. A remote reload follows.
     */
    private fun onFiltersResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let {
                val filters: Map<String, String> = Gson.getInstance().fromJson(
                    it.getStringExtra("filter_values"),
                    object : TypeToken<Map<String?, String?>?>() {
                    }.type
                )
                funnelConfigPage?.filters?.putAll(filters)
                loadData()
            }
        }
    }

    /**
     * Looks two parents above a child view for an existing card binding, so a view already inside
     * a card reuses that card. Returns null if the grandparent is missing or is not a View.
     */
    private fun findBindingFromView(view: View?): RecruitmentCardBinding? {
        val safeView: View = view?.parent?.parent as? View ?: return null
        return DataBindingUtil.getBinding(safeView)
    }

    /**
     * Only the first child view is used to find an existing card. A new card is inflated if none
     * is found.
     */
    private fun addSection(title: String?, vararg childViews: View?): View? {
        val cardBinding = findBindingFromView(childViews.firstOrNull()) ?: RecruitmentCardBinding.inflate(layoutInflater)
        (cardBinding.frameViewContainer).removeAllViews()

        // With an empty or null title, no title is set and no collapse listener is attached.
        if (!title.isNullOrEmpty()) {
            cardBinding.recruitmentTitle = title
            View.OnClickListener {
                toggleSection(cardBinding, it)
            }.also { clickListener ->
                cardBinding.titleText.setOnClickListener(clickListener)
                cardBinding.chevronDown.setOnClickListener(clickListener)
            }
        }

        // Null children are skipped. If every child is null, the method returns null even when it
        // cleared a reused card.
        var hasValidChild = false
        childViews.forEach {
            if (it != null) {
                cardBinding.frameViewContainer.addView(it)
                hasValidChild = true
            }
        }

        return if (hasValidChild) {
            // Applies the pending title binding at once, before the card is attached.
            cardBinding.executePendingBindings()
            cardBinding.root
        } else {
            null
        }
    }

    private fun toggleSection(cardBinding: RecruitmentCardBinding, view: View?) {
        // Any state other than VISIBLE (INVISIBLE or GONE) counts as collapsed, so a tap makes the
        // container VISIBLE.
        val wasVisible = cardBinding.frameViewContainer.visibility == View.VISIBLE
        val newVisibility = if (wasVisible) View.GONE else View.VISIBLE
        cardBinding.frameViewContainer.visibility = newVisibility
        cardBinding.chevronDown.collapseRotate(
            cardBinding.frameViewContainer.visibility == View.VISIBLE,
        )
    }

    /**
     * The default "" hides the header. The Success path passes no message, so an earlier failure
     * message is hidden again.
     */
    private fun setLoadingState(
        isLoading: Boolean,
        message: String? = "",
    ) {
        if(isLoading){
            mBinding.mProgress.visibility = View.VISIBLE
            mBinding.mContainer.visibility = View.GONE
        }else{
            mBinding.mProgress.visibility = View.GONE
            mBinding.mContainer.visibility = View.VISIBLE
            // Stops the swipe spinner that the refresh listener turned on.
            mBinding.mRefreshLayout.isRefreshing = false
        }

        if(!TextUtils.isEmpty(message)){
            mBinding.mHeader.setText(message)
            mBinding.mHeader.setVisible(true)
        }else{
            mBinding.mHeader.setVisible(false)
        }
    }

    private fun setupActionBar() {
        // The title comes from the config page's dashboardLink name and is also recorded through
        // SourceRouteUtil under this fragment's tag.
        val actionBarTitle = this@RecruitmentDashboardFragment.funnelConfigPage?.dashboardLink?.name
        (activity as? AppCompatActivity)?.supportActionBar?.title = actionBarTitle
        SourceRouteUtil.addActivitySpecTitle(tag, actionBarTitle)

        // Bound to viewLifecycleOwner at STARTED, so the provider is added and removed with the
        // view's lifecycle.
        activity?.addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Items are found by their localized titles, so either reference stays null if the
                // menu has no such item.
                filtersMenuItem = FilterUtil.getMenuItemByTitle(
                    menu,
                    activity?.getString(R.string.filters_menu)
                )

                searchMenuItem = FilterUtil.getMenuItemByTitle(
                    menu,
                    activity?.getString(R.string.search))
            }

            override fun onPrepareMenu(menu: Menu) {
                // While hidden, the menu is left alone; onHiddenChanged sets the item visibility
                // instead.
                if (!isVisible) return

                // Show the filter icon and hide the search menu item.
                updateFiltersMenu(true)
                searchMenuItem?.isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if(!isVisible) return false
                // Sends the filter fields and the current filters as JSON. The chosen values come
                // back through onFiltersResult.
                if (menuItem.title == getString(R.string.filters_menu)) {
                    FiltersActivity.launchFiltersWithValues(
                        activityResultLauncher,
                        this@RecruitmentDashboardFragment,
                        Gson.getInstance().toJson(this@RecruitmentDashboardFragment.funnelConfigPage?.filterFields),
                        Gson.getInstance().toJson(this@RecruitmentDashboardFragment.funnelConfigPage?.filters)
                    )
                    return true
                }
                return false
            }

        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    private fun observeViewModel() {
        // Success rebuilds all cards, Failed shows its message in the header, Loading shows the
        // progress view, and Empty only logs.
        mViewModel.dashboardState.observe(viewLifecycleOwner) {

            when (it) {
                is Result2.Success -> {
                    setLoadingState(false)
                    reloadAllrootcontainers()
                }
                is Result2.Failed -> setLoadingState(false, it.message)
                is Result2.Loading -> setLoadingState(true)
                is Result2.Empty -> Log.i(TAG, "API yet to start")
            }
        }
    }

    /**
     * The refresh flags are set on both paths. With callRemote true, the view model fetches the
     * config and the Success observer rebuilds the cards. With false, as after a chip click, the
     * cards are rebuilt at once from the view model.
     */
    private fun loadData(callRemote: Boolean = true) {
        // Set initial visibility for loading
        funnelCardView.setShouldRefresh(true)
        graphCard?.setFirstLoad(true)
        if (callRemote) {
            keyMetricsCard?.needsReload = true
            mViewModel.getRecruitmentDashboardConfig(
                funnelConfigPage,
            )
        }else {
            reloadAllrootcontainers()
        }
    }

    private fun updateFiltersMenu(canShow: Boolean) {
        // The filters item shows only when canShow is true and at least one filter field remains
        // after the territory-user filter is removed.
        filtersMenuItem?.isVisible = canShow &&
                ! Util.isListEmpty(
                    FilterUtil.removeUserFilterForTerritoryUser(funnelConfigPage?.filterFields)
                )
    }

    private fun reloadAllrootcontainers() {
        // Reload views
        val rootContainers = mViewModel.buildDashboardCards(
            funnelConfigPage,
        )


        // An empty list shows the no-data message, and the container is still cleared below.
        if(rootContainers.isEmpty()){
            setLoadingState(
                false,
                requireActivity().getString(R.string.no_data_available)
            )
        }

        // Views are cleared before re-adding because the reused card views could otherwise be
        // attached twice.
        mBinding.mContainer.removeAllViews()

        rootContainers.forEach { container ->
            val panel: View? = when (container) {
                is DashboardCard.FunnelCardType -> createFunnelSection(container)
                is DashboardCard.RecruitmentKeyMetricsCard -> createMetricsSection(container)
                is DashboardCard.ChipsFiltersCard -> {
                    // The chip filters go into the funnel card's header, so this card adds no
                    // panel of its own.
                    setupChipFilters(container.categoryFilters)
                    null
                }

                else -> null
            }
            if (panel != null) {
                mBinding.mContainer.addView(panel)
            }
        }
    }

    private fun createFunnelSection(container: DashboardCard.FunnelCardType): View? {
        // The funnel view is given the result of clone() rather than the shared config page.
        funnelCardView.bind(funnelConfigPage?.clone())
        val charts = container.charts

        if (charts != null) {
            // The graph card is built with the first charts seen. Later loads update it through
            // setCharts.
            if (graphCard == null) {
                graphCard = RecruitmentGraphViewCard.Builder(
                    requireActivity(),
                    charts
                ).build()
            }
            graphCard?.setCharts(charts)
            graphCard?.inflate(funnelConfigPage?.clone())
        }

        val childViews = mutableListOf<View?>()
        childViews.add(funnelCardView.detachRootView())
        // This depends on whether graphCard exists, not on the current charts. A graph built by an
        // earlier load is added even when charts is now null.
        if (this.graphCard != null) {
            childViews.add(UiUtil.getSpaceView(context, SPACE_SIZE))
            val graphView = graphCard?.getCardView()
            (graphView?.parent as? ViewGroup)?.removeView(graphView)
            childViews.add(graphView)
        }

        return addSection(container.title, *childViews.toTypedArray())
    }

    private fun createMetricsSection(container: DashboardCard.RecruitmentKeyMetricsCard): View? {
        // Built once with the first container's rvPerformanceCard. Later loads reuse it.
        if (keyMetricsCard == null) {
            keyMetricsCard = RecruitmentKeyMetricsCard.Builder(
                container.rvPerformanceCard,
                this
            ).build()
        }

        // Only String filter values are passed on. For example, {"a":"x","b":3} becomes {"a":"x"}.
        val stringMap: MutableMap<String, String> = mutableMapOf()
        funnelConfigPage?.filters?.forEach {
            if (it.value is String) {
                stringMap[it.key] = it.value as String
            }
        }

        keyMetricsCard?.show(
            container.metrics,
            stringMap
        )
        return addSection(container.title, keyMetricsCard?.rootView)
    }

    private fun setupChipFilters(chipFilters: List<FilterChip>) {
        val container = funnelCardView.headerLayout
        // The chip view is inflated only into an empty header. Later calls only reapply the
        // category filters.
        if (container != null && container.childCount == 0) {
            val viewModel = object : ChipFiltersView.ChipFiltersViewModel {
                override fun getInputFields(): LiveData<InputFieldType> {
                    return mViewModel.filterType
                }

                override fun onChipFilterClick(selectedValueObject: CodeName, finalValue: Boolean) {
                    // Stores the chosen code in the filter input and under "chip_filter" in the
                    // config filters, then rebuilds locally without a remote call.
                    mViewModel.filterType.value?.setValue(selectedValueObject.code)
                    funnelConfigPage?.filters?.put("chip_filter", selectedValueObject.code)
                    loadData(false)
                }

            }
            ChipFiltersView(viewModel).inflateInto(container)
        }

        mViewModel.applyCategoryFilters(chipFilters, funnelConfigPage)
        updateFiltersMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory passes the use case and Dispatchers.IO to the view model.
        mViewModel = ViewModelUtil.getViewModelInstance(
            this,
            RecruitmentDashboardViewModel::class.java,
            RecruitmentDashboardViewModelFactory(
                useCase,
                Dispatchers.IO,
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_recruitment_dashboard,
            container, false
        )
        // Binding expressions follow the view lifecycle rather than the fragment's.
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Posted to the view, so the menu items are updated on a later pass of the main
            // thread.
            view?.post {
                updateFiltersMenu(true)
                searchMenuItem?.isVisible = false
            }

        } else {
            // While hidden, filters is hidden and search is shown again.
            updateFiltersMenu(false)
            searchMenuItem?.isVisible = true
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before the menu can be used, since the filters item launches through this
        // launcher.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            createActivityResultCallback(),
        )

        // 2. setup action bar
        setupActionBar()

        // 3. Setup refresh layout
        mBinding.mRefreshLayout.setOnRefreshListener {
            // The spinner stays on until setLoadingState(false) clears it after the load ends.
            mBinding.mRefreshLayout.isRefreshing = true
            loadData()
        }

        // 5. observe data.
        observeViewModel()

        // 6. load data
        loadData()
    }
}
