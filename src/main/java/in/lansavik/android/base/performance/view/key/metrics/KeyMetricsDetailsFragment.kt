/*
 * Shows key metric cards as tabs over a ViewPager2, with one KeyMetricsDetailsPagerFragment per
 * card. Callers build the fragment with create or createWithTrackingParams and may call
 * initViewModel, which removes duplicate cards and stores a deferred setup step. onViewCreated
 * runs that step against the activity-scoped KeyMetricsViewModel and then sets up the toolbar,
 * pager and observers. The view model's card list feeds the adapter and the tab titles, and the
 * selected index and the pager page are kept in step in both directions. Tracking params travel
 * through the arguments bundle as JSON and are reported once the view exists.
 */
package `in`.lansavik.android.base.performance.view.key.metrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.reflect.TypeToken
import app.performance.PerformanceTracker
import app.performance.viewmodel.KeyMetricsViewModelFactory
import `in`.lansavik.android.base.common.BaseActivity
import `in`.lansavik.android.base.lead.ListWrapperActivity
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.CardContext
import `in`.lansavik.android.core.models.performance.key.metrics.Group
import `in`.lansavik.android.core.utils.ui.TabAdapterV2

class KeyMetricsDetailsFragment : Fragment() {

    companion object {
        /**
         * Builds a single-card screen from a string map; missing keys fall back to "" except
         * frequency, which falls back to "daily", and start_date is stored only when present.
         * Example: {"goal_definition_code":"G1","frequency":"weekly"} gives filterValues
         * {action_status:"", frequency:"weekly"}.
         */
        fun create(data: Map<String, String>): KeyMetricsDetailsFragment {
            val goalDefinitionCode: String = Util.getOrDefaultFromMap(data, "goal_definition_code", "")
            val goalName = Util.getOrDefaultFromMap(data, "goal_name", "")
            val frequencyType: String = Util.getOrDefaultFromMap(data, "frequency", "daily")
            val actionStatus: String = Util.getOrDefaultFromMap(data, "action_status", "")
            val filterValues = HashMap<String, String>()
            filterValues["action_status"] = actionStatus
            filterValues["frequency"] = frequencyType
            Util.getOrDefaultFromMap(data, "start_date", null)?.run {
                filterValues["start_date"] = this
            }
            val userId: String = Util.getOrDefaultFromMap(data, "user_id", "")
            val requester: String = Util.getOrDefaultFromMap(data, "requester", "")
            val trackingParams = HashMap<String, String>()
            trackingParams["user_id"] = userId
            trackingParams["requester"] = requester
            // Filter values are merged in as well, so the same map serves as the card's params and
            // as the payload reported after render.
            trackingParams.putAll(filterValues)
            val card = Card(
                goalName, "",
                goalDefinitionCode,
                frequencyType, null, CardContext(),
                trackingParams
            )
            val fragment = createWithTrackingParams(trackingParams)
            // The new instance only holds a deferred setup here, with no filters, no groups and
            // index 0; the view model is touched later in onViewCreated.
            fragment.initViewModel(
                filterValues,
                ArrayList(),
                ArrayList(listOf(card)),
                null,
                null,
                0
            )
            return fragment
        }

        fun createWithTrackingParams(trackingParams: Map<String, String>): KeyMetricsDetailsFragment {
            val bundle = Bundle()
            // Serialized to JSON so the map survives in the arguments bundle; onViewCreated parses
            // it back.
            bundle.putString("tracking_params", Gson.getInstance().toJson(trackingParams))
            val fragment = KeyMetricsDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy because requireActivity throws until the fragment is attached, so the first access must
     * come after attachment.
     */
    private val repository: PerformanceTabRepository by lazy {
        PerformanceTabRepositoryImpl(requireActivity())
    }

    /**
     * Scoped to the activity, so this fragment shares one KeyMetricsViewModel with other fragments
     * of that activity; the factory is used only when none exists yet.
     */
    private val viewModel: KeyMetricsViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            KeyMetricsViewModelFactory(repository)
        ).get(KeyMetricsViewModel::class.java)
    }

    private var pagerAdapter: TabAdapterV2<Card>? = null
    /**
     * Stays a no-op unless initViewModel runs; the lambda is not saved in the bundle, so a
     * recreated instance leaves the view model's state as it is.
     */
    private var viewModelInitializer: () -> Unit = {/* Do Nothing */}
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2

    fun initViewModel(filterValues: Map<String, String>, filters: List<InputFieldType>, cards: List<Card>?, groups: List<Group>?, inputFieldType: InputFieldType? = null, selectedIndex: Int = 0) {
        // Keeps one card per goal definition code; the selected card replaces an earlier duplicate
        val shortenedCards = arrayListOf<Card>()
        var updatedSelectedIndex = selectedIndex
        // Example: cards [A(G1), B(G2), C(G1)] with selectedIndex 2 gives [B, C] and index 1; with
        // selectedIndex 0, C is dropped, giving [A, B] and index 0.
        cards?.forEachIndexed { i, card ->
            val existingCard = shortenedCards.firstOrNull { it.goalDefinitionCode == card.goalDefinitionCode }
            if (i == selectedIndex) {
                if (existingCard != null) shortenedCards.remove(existingCard)
                shortenedCards.add(card)
                updatedSelectedIndex = shortenedCards.indexOf(card)
            } else if (existingCard == null) {
                shortenedCards.add(card)
            }
        }
        // Deferred because the view model getter needs an attached activity, and create calls this
        // right after construction.
        viewModelInitializer = {
            viewModel.initViewModel(filterValues, filters, shortenedCards, groups ?: arrayListOf(), inputFieldType, updatedSelectedIndex)
        }
    }

    private fun createDiffCallback(): DiffUtil.ItemCallback<Card> {
        return object : DiffUtil.ItemCallback<Card>() {
            override fun areContentsTheSame(oldItem: Card, newItem: Card): Boolean {
                return oldItem == newItem
            }

            /**
             * Identity is the goal definition code, the same key used for deduplication; content
             * changes are detected through Card equality.
             */
            override fun areItemsTheSame(oldItem: Card, newItem: Card): Boolean {
                return oldItem.goalDefinitionCode == newItem.goalDefinitionCode
            }
        }
    }

    private fun createAdapter(): TabAdapterV2<Card> {
        val diffCallback = createDiffCallback()
        val adapter = object : TabAdapterV2<Card>(childFragmentManager, lifecycle, diffCallback) {
            override fun createFragment(position: Int): Fragment {
                val bundle = Bundle()
                // The page reads its card from the adapter's current list at that position and
                // receives it as JSON under "card".
                bundle.putString("card", Gson.getInstance().toJson(pagerAdapter?.currentList?.get(position)))
                val fragment = KeyMetricsDetailsPagerFragment()
                fragment.arguments = bundle
                return fragment
            }
        }
        return adapter
    }

    private fun bindTabTitle(adapter: TabAdapterV2<Card>, tab: TabLayout.Tab, position: Int) {
        // Called by the TabLayoutMediator for each tab, so titles follow the adapter's current
        // list.
        tab.text = adapter.currentList[position].title
    }

    private fun createPageChangeListener(): ViewPager2.OnPageChangeCallback {
        return object : ViewPager2.OnPageChangeCallback () {
            override fun onPageSelected(position: Int) {
                // Ignores page changes while the view model has no card list yet, so early page
                // events do not overwrite the stored index.
                if (viewModel.cardsLiveData.value != null) {
                    viewModel.setSelectedIndex(position)
                }
            }
        }
    }

    private fun setUpToolbar() {
        if (activity is ListWrapperActivity) {
            (activity as ListWrapperActivity?)?.supportActionBar?.title = context?.getString(R.string.perf_key_metrics_title)
        } else if (activity is BaseActivity) {
            (activity as BaseActivity?)?.toolbar?.run {
                visibility = View.VISIBLE
                title = this@KeyMetricsDetailsFragment.context?.getString(R.string.perf_key_metrics_title)
            }
        }
        // Records the screen title against this fragment's tag.
        SourceRouteUtil.addActivitySpecTitle(
            tag,
            context?.getString(R.string.perf_key_metrics_title)
        )
        // Tied to the view lifecycle at STARTED, so the filters menu item is hidden only while
        // this view is started.
        activity?.addMenuProvider(object : MenuProvider{
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                val menuItem =
                    FilterUtil.getMenuItemByTitle(
                        menu,
                        activity?.getString(R.string.filters_menu)
                    )
                menuItem?.isVisible = false
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    private fun initViews(view: View) {
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        pagerAdapter = createAdapter()

        tabLayout.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault())
        setUpViewPager()
        // Keeps one neighbouring page on each side alive.
        viewPager.offscreenPageLimit = 1
        // Registered after the adapter and initial page are set.
        viewPager.registerOnPageChangeCallback(createPageChangeListener())
    }

    private fun setUpViewPager() {
        viewPager.adapter = pagerAdapter
        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        viewPager.isUserInputEnabled = false
        pagerAdapter?.run {
            // A new mediator is attached on every call, rebuilding the tabs from the adapter's
            // current list.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                bindTabTitle(this, tab, position)
            }.attach()
        }
        // Reapplies the stored selection without animation, or page 0 when none is stored.
        viewPager.setCurrentItem(viewModel.selectedIndexLiveData.value ?: 0, false)
    }

    private fun setUpObservers() {
        // Each new card list is submitted and the pager is set up again, which rebuilds the tabs
        // and reapplies the stored index.
        viewModel.cardsLiveData.observe(viewLifecycleOwner) { cards ->
            pagerAdapter?.submitList(cards)
            setUpViewPager()
        }
        viewModel.selectedIndexLiveData.observe(viewLifecycleOwner) { selectedIndex ->
            viewPager.currentItem.let {
                // Moves the pager only when its page differs, so the onPageSelected callback does
                // not keep echoing the same index back.
                if (selectedIndex == null || it != selectedIndex) {
                    viewPager.setCurrentItem(selectedIndex!!, false)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_key_metrics_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the deferred setup runs.
        viewModel.drillDown = true
        // Runs before the views and observers are set up, so they read the state it prepares.
        viewModelInitializer.invoke()
        setUpToolbar()
        initViews(view)
        setUpObservers()
        PerformanceTracker.setScreenName("key_metrics_details")
        val trackingParams = mutableMapOf<String, String>()
        // When the argument is missing, an empty map is reported.
        arguments?.getString("tracking_params")?.let {
            val typeToken = object : TypeToken<Map<String, String>>() {}.type
            val params : Map<String, String> = Gson.getInstance().fromJson(it, typeToken)
            trackingParams.putAll(params)
        }
        PerformanceTracker.trackKeyMetricDetailsRendered(trackingParams)
    }
}
