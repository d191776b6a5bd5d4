/*
 * Shows a paged list of insight cards for one card type, rebuilt from the arguments that
 * newInstance packs into a Bundle. onCreate turns those arguments into use cases and a view model,
 * which must exist before the view is built. onViewCreated sets up a RecyclerView over a
 * ConcatAdapter holding up to three children: a summary header, the card list and a loading or
 * message row. It then observes the view model's subtitle and insightsData, and scrolling near the
 * end asks for the next page. Card taps either post new fragments on the EventBus or start
 * activities.
 */
package `in`.lansavik.android.base.lead.insight.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nudges2.NudgeAnalytics
import calendar.CalendarItemListFragment
import app.manager.cards.CardClickListener
import app.manager.cards.InsightCardAdapter
import app.manager.cards.SummaryCardAdapter
import com.getvymo.android.R
import com.google.gson.reflect.TypeToken
import app.config.DataController
import app.databinding.InsightListBinding
import de.greenrobot.event.EventBus
import `in`.lansavik.android.base.buttons.ButtonActionBuilder
import `in`.lansavik.android.base.common.LoadingStateAdapter
import `in`.lansavik.android.base.lead.ListWrapperActivity
import `in`.lansavik.android.base.lead.insight.domain.InsightUseCases
import `in`.lansavik.android.base.lead.insight.repository.InsightListRepositoryImpl
import `in`.lansavik.android.base.lead.insight.viewmodel.InsightListViewModel
import `in`.lansavik.android.base.userprofile.profilescreen.UserProfileActivity
import `in`.lansavik.android.base.util.CustomDividerItemDecoration
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.PaginationScrollListener
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import kotlinx.coroutines.Dispatchers
import app.leadlist.LeadListFragment
import app.leadlist.LeadListItemView
import app.ui.model.FragmentEntry
import app.result.Result2 as Result
import app.settings.AppConfig
import app.insight.viewmodel.InsightListViewModelFactory

class InsightListFragment : Fragment() {

    /**
     * Lazy, but first read while scrollListener is being built at construction, so the listener
     * and the RecyclerView share this one instance.
     */
    val layoutManager by lazy {
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    /**
     * Set in onCreate. The header adapter, the scroll listener callbacks and the observers all
     * read it, so none of them may run earlier.
     */
    private lateinit var viewModel: InsightListViewModel
    /**
     * Set in onCreateView. runAfterScrollIdle and setRefreshing depend on it, so adapter changes
     * are only valid while a view exists.
     */
    private lateinit var binding: InsightListBinding

    companion object {
        private val TAG = InsightListFragment::class.java.simpleName

        /**
         * Writes only the non-null and non-empty values into the Bundle, with the filter map and
         * card context as JSON. An empty cardType is left out, so cardType later falls back to
         * "business".
         */
        @JvmStatic
        fun newInstance(
            screenTitle: String?,
            cardType: String?,
            startState: String?,
            filterValues: Map<String, String?>?,
            cardContext: CardContext?
        ): InsightListFragment {
            val insightsListFragment = InsightListFragment()
            val args = Bundle()
            filterValues?.let {
                args.putString(
                    "filter_values", Gson.getInstance().toJson(filterValues)
                )
            }
            cardContext?.let {
                // Clears the subordinate list on the caller's own CardContext object, so it is not
                // written into the argument JSON.
                it.user?.subordinates = null
                args.putString("data", Gson.getInstance().toJson(cardContext))
            }
            if (!startState.isNullOrEmpty()) {
                args.putString("start_state", startState)
            }
            if (!screenTitle.isNullOrEmpty()) {
                args.putString("title", screenTitle)
            }

            if (!cardType.isNullOrEmpty()) {
                args.putString("card_type", cardType)
            }
            insightsListFragment.arguments = args
            return insightsListFragment
        }
    }

    /**
     * Starts empty. Child adapters enter and leave it only through addInConcatAdapter and
     * removeFromConcatAdapter.
     */
    private val concatAdapter = ConcatAdapter()

    /**
     * Built on the first non-null subtitle, after onCreate, because it reads viewModel's subtitle
     * and title.
     */
    private val headerAdapter: SummaryCardAdapter by lazy {
        SummaryCardAdapter(
            viewModel.subtitle, viewModel.title
        )
    }

    /**
     * Lazy, so cardActionListener, declared further down, is already initialised when this is
     * first read in setupRecyclerView.
     */
    private val listAdapter: InsightCardAdapter by lazy {
        return@lazy InsightCardAdapter(
            mutableListOf(),
            activity as FragmentActivity,
            cardActionListener
        )
    }
    private val loadingStateAdapter: LoadingStateAdapter by lazy {
        val loadingStateAdapter = LoadingStateAdapter()
        loadingStateAdapter
    }

    private val startState by lazy {
        arguments?.getString("start_state")
    }
    private val screenTitle by lazy {
        arguments?.getString("title")
    }

    private val cardType by lazy {
        arguments?.getString("card_type") ?: "business"
    }

    /**
     * Kept as the raw JSON string from newInstance and handed unparsed to the use cases.
     */
    private val cardContext by lazy {
        arguments?.getString("data")
    }
    private val filterValues by lazy {
        val filtersValuesString = arguments?.getString("filter_values")
        // The TypeToken keeps the generic Map<String, String> type, so Gson rebuilds a map instead
        // of a raw object.
        val type = object : TypeToken<Map<String, String>>() {}.type
        Gson.getInstance().fromJson<Map<String, String>>(filtersValuesString, type)
    }

    /**
     * With the default NO_POSITION the adapter is appended. Any other index inserts it there; the
     * header uses 0 so it sits above the cards. ConcatAdapter.addAdapter returns false for an
     * adapter it already holds, so repeated calls do not duplicate the loading row or the header.
     */
    private fun addInConcatAdapter(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        atPosition: Int = RecyclerView.NO_POSITION,
    ) {
        runAfterScrollIdle {
            if (atPosition != RecyclerView.NO_POSITION) {
                concatAdapter.addAdapter(atPosition, adapter)
            } else {
                concatAdapter.addAdapter(adapter)
            }
        }
    }

    // Adapter changes are deferred while the list is laying out or scrolling.
    private fun runAfterScrollIdle(execute: () -> Unit) {
        val recyclerView = binding.recyclerViewInsights
        if (recyclerView.isComputingLayout || recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            // Stopping the scroll and posting the block runs it on a later main-thread pass. It is
            // not checked for idle a second time when it runs.
            recyclerView.stopScroll()
            recyclerView.post { execute() }
        } else {
            execute()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh set of use cases is made on every onCreate. If the provider already holds a view
        // model for this fragment, it returns that one and this set goes unused.
        val insightUseCases = InsightUseCases(InsightListRepositoryImpl())
        insightUseCases.init(startState, screenTitle, cardType, cardContext, filterValues)
        // The factory gets Dispatchers.IO, presumably for the view model's loading work.
        val viewModelFactory = InsightListViewModelFactory(insightUseCases, Dispatchers.IO)
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        viewModel = viewModelProvider.get(InsightListViewModel::class.java)
    }

    /**
     * Supplies paging state from the view model. If totalCount is still null, getTotalItems gives
     * 0, so any currentPage of 0 or more counts as the last page.
     */
    private val scrollListener = object : PaginationScrollListener(layoutManager) {
        override fun getTotalItems(): Int {
            return viewModel.totalCount ?: 0
        }

        override fun isLastItem(): Boolean {
            return viewModel.currentPage >= totalItems
        }

        // While insightsData holds Loading, no further page is requested, which keeps a fast
        // scroll from firing duplicate loads.
        override fun isLoading(): Boolean {
            return viewModel.insightsData.value is Result.Loading
        }

        override fun loadMoreItems() {
            // Posted to the main looper, so loadNextPage runs after the current scroll callback
            // has returned.
            Handler(Looper.getMainLooper()).post { viewModel.loadNextPage() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_insight_list, container, false)
        // Using the view's lifecycle stops LiveData bindings when the view is destroyed, even
        // though the fragment itself lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(this.viewModel)
        return binding.root
    }

    /**
     * Adapters are set up before observing, so the first results land in attached adapters.
     * reloadData then starts the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        reloadData()
    }

    private fun setupRecyclerView() {
        // A header from the view model becomes the action bar title and is also registered with
        // SourceRouteUtil under this fragment's tag.
        viewModel.header?.let {
            val appCompatActivity = (activity as? AppCompatActivity)
            appCompatActivity?.supportActionBar?.title = it
            SourceRouteUtil.addActivitySpecTitle(tag, it)
        }

        // Without a context, no refresh listener, decorations or adapter are installed.
        context?.let {
            binding.swipeContainer.setOnRefreshListener {
                reloadData()
            }

            val dividerItemDecoration = CustomDividerItemDecoration(
                ContextCompat.getDrawable(it, R.drawable.divider), false, false
            )
            binding.recyclerViewInsights.addItemDecoration(dividerItemDecoration)
            binding.recyclerViewInsights.layoutManager = layoutManager
            binding.recyclerViewInsights.addOnScrollListener(scrollListener)
            binding.recyclerViewInsights.addItemDecoration(MarginItemDecoration(0, 4, 0, 4))
            // The list is not laying out or scrolling yet, so this add runs at once, before the
            // ConcatAdapter is attached.
            addInConcatAdapter(listAdapter)
            binding.recyclerViewInsights.adapter = concatAdapter
        }
    }

    private fun observeViewModel() {
        // Only a non-null subtitle inserts the header. Later non-null values leave it in place
        // because it is already added.
        viewModel.subtitle.observe(viewLifecycleOwner) {
            if (it != null) {
                addInConcatAdapter(headerAdapter, 0)
            }
        }

        // Empty only logs. Loading, Failed and Success drive the spinner and loading row, and
        // Success also hands the cards to displayCards.
        viewModel.insightsData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Empty -> Log.i(TAG, "API yet to start")
                is Result.Loading -> setLoadingState(true)
                is Result.Failed -> {
                    NudgeAnalytics.trackTeamViewRendered(false)
                    setLoadingState(false, result.message)
                }
                is Result.Success -> {
                    NudgeAnalytics.trackTeamViewRendered(true)
                    setLoadingState(false)
                    displayCards(result.data)
                }
            }
        }
    }

    /**
     * Worked cases: loading with hasMore() false skips the spinner and appends the loading row.
     * Loading with hasMore() true and cards already shown turns the spinner on without the row.
     * Finishing with a message turns the spinner off and keeps the row to show the text. Finishing
     * without a message removes the row.
     */
    private fun setLoadingState(loading: Boolean, message: String = "") {
        // The swipe spinner is turned on only when hasMore() is true, and is always turned off
        // when loading ends. A null result counts as false.
        if (viewModel.hasMore() == true || !loading) {
            setRefreshing(loading)
        }
        loadingStateAdapter.loadingVisibility.value = loading
        loadingStateAdapter.viewString.value = if (TextUtils.isEmpty(message)) "" else message
        if (loading || message.isNotEmpty()) {
            // While hasMore() is true and cards are already listed, the row is not added, so only
            // the swipe spinner shows progress.
            if (viewModel.hasMore() != true || listAdapter.items.isNullOrEmpty()) {
                addInConcatAdapter(loadingStateAdapter)
            }
        } else {
            removeFromConcatAdapter(loadingStateAdapter)
        }
    }

    /**
     * A null list does nothing. When hasMore() is true, an empty list shows the no-data message
     * and a non-empty one replaces the cards. Otherwise a non-empty list goes to submitCards and
     * an empty one is ignored.
     */
    private fun displayCards(list: List<CardViewModel>?) {
        list?.let {
            if (viewModel.hasMore() == true) {
                if (it.isEmpty()) {
                    val message = StringUtils.getString(R.string.no_data_available)
                    setLoadingState(false, message)
                } else {
                    listAdapter.replaceCards(it)
                }
            } else if (it.isNotEmpty()) {
                listAdapter.submitCards(it)
            }
        }
    }

    /**
     * Runs on view creation and on every swipe-to-refresh.
     */
    private fun reloadData() {
        viewModel.refresh()
    }

    private val cardActionListener = object : CardClickListener {
        // Opens a nested insight list for the tapped card. It passes the user name as title, the
        // filter text as card type, the module as start state and the view model's user params as
        // filters. The result is posted as a FragmentEntry for the EventBus subscriber to show.
        override fun onCardClick(view: View, model: CardViewModel, position: Int?) {
            model?.cardContext?.user?.subordinates = null
            val fragment = newInstance(
                model?.cardContext?.userName,
                viewModel.filterText,
                model?.cardContext?.module,
                viewModel.buildUserParams(model),
                model?.cardContext
            )
            val fragmentEntry = FragmentEntry(fragment, false, true, true)
            val editEventBus = EventBus.getDefault()
            editEventBus.post(fragmentEntry)
        }

        override fun onCardAction(view: View, model: CardViewModel, position: Int?) {
            // A call is started only when the card's user has a non-empty phone number.
            model?.cardContext?.user?.let {
                if (!it.phone.isNullOrEmpty()) {
                    val buttonListViewModel = ButtonListViewModel()
                    LeadListItemView.addUserCallButton(it, buttonListViewModel)
                    ButtonActionBuilder.startCall(activity, buttonListViewModel)
                }
            }
        }

        override fun onCardSecondaryAction(view: View, model: CardViewModel, position: Int?) {
            val args = Bundle()
            var title = model?.cardContext?.screenTitle
            // An "activities" filter, in any letter case, opens a task calendar list and may take
            // its title from the navigation config. Any other filter opens a leads list seeded
            // with emptyText as its start state.
            val fragment = if ("activities".equals(viewModel.filterText, true)) {
                args.putString("list_type", "task")
                args.putString("origin", "list")
                val navigationConfig =
                    AppConfig.getFeatures()?.appNavigationConfig
                if (!navigationConfig?.taskCardTitle.isNullOrEmpty()) {
                    title = navigationConfig?.taskCardTitle
                }
                CalendarItemListFragment()
            } else {
                args.putString("list_type", "leads")
                viewModel.emptyText?.let {
                    args.putString("start_state", it)
                }
                args.putString("title", model?.cardContext?.screenTitle)
                LeadListFragment()
            }
            args.putString(
                "filter_values",
                Gson.getInstance().toJson(viewModel.buildUserParams(model))
            )
            args.putString("mex", "false")
            // This overwrites the title written in the leads branch. The value is the same card
            // screen title unless the task branch replaced it.
            args.putString("title", title)
            fragment.arguments = args
            // The new view shows the fragment through an EventBus FragmentEntry. Otherwise
            // ListWrapperActivity receives the same arguments as intent extras.
            if (DataController.isNewView()) {
                val fragmentEntry = FragmentEntry(fragment, true, true, true)
                val editEventBus = EventBus.getDefault()
                editEventBus.post(fragmentEntry)
            } else {
                activity?.let {
                    val intent =
                        Intent(it, ListWrapperActivity::class.java)
                    intent.putExtras(args)
                    it.startActivity(intent)
                }
            }
        }

        override fun onCardDetailClick(view: View, model: CardViewModel, position: Int?) {
            // Clears subordinates on the card's user before serialising the card context as "data"
            // for the profile screen.
            model?.let {
                it.cardContext.user.subordinates = null
                val bundle = Bundle()
                val cardDataJson = Gson.getInstance().toJson(it.cardContext)
                bundle.putString("data", cardDataJson)
                UserProfileActivity.start(activity, bundle)
            }
        }
    }

    private fun removeFromConcatAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        runAfterScrollIdle {
            concatAdapter.removeAdapter(adapter)
        }
    }

    private fun setRefreshing(loading: Boolean) {
        binding.swipeContainer.isRefreshing = loading
    }

    /**
     * The layout manager belongs to the fragment and outlives the view. Detaching it here lets a
     * recreated RecyclerView take it, since RecyclerView rejects a layout manager still attached
     * elsewhere.
     */
    override fun onDestroyView() {
        binding.recyclerViewInsights.layoutManager = null
        super.onDestroyView()
    }

}
