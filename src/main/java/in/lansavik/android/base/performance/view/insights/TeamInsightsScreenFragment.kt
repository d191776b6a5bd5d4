/*
 * Hosts one of three insights screens, picked by the view type of a JSON card passed in the
 * fragment arguments and stored in mode. The card is parsed and handed to InsightsViewModel first,
 * and then chip filters, the list, the toolbar title and the LiveData observers are set up for
 * that mode before the first load starts. Each card that the view model emits goes through one
 * observer, which shows shimmer rows, the error text, the real cards and the footer in that order.
 * In mode 106, reaching the end of the list asks for more breakdown data, and the shown insight
 * cards also feed KeyMetricsViewModel.
 */
package `in`.lansavik.android.base.performance.view.insights

import app.performance.insights.PerformanceCardAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.insights2.InsightsCard
import com.getvymo.android.R
import app.databinding.LeaderboardFragmentBinding
import app.databinding.StatsPanelBinding
import app.performance.PerformanceInsightsHelper
import `in`.lansavik.android.base.common.BaseActivity
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import app.performance.viewmodel.InsightsViewModel
import app.performance.viewmodel.InsightsViewModelFactory
import app.performance.viewmodel.KeyMetricsViewModelFactory

/**
 * Configurable insights / breakdown / filtered-list host.
 *
 * Toolbar, chip filters, RecyclerView and SwipeRefresh are wired once. Behaviour varies by
 * [mode], which is taken from the view type of the card passed in the arguments
 * (103, 106 or 108).
 */
class TeamInsightsScreenFragment : Fragment() {

    private val TAG = TeamInsightsScreenFragment::class.java.simpleName

    private lateinit var binding: LeaderboardFragmentBinding

    /**
     * Created lazily on first access, so it needs the fragment attached to an activity. Each
     * factory builds its own PerformanceTabRepositoryImpl.
     */
    private val insightsViewModel: InsightsViewModel by viewModels {
        InsightsViewModelFactory(PerformanceTabRepositoryImpl(requireActivity()))
    }

    private val keyMetricsViewModel: KeyMetricsViewModel by viewModels {
        KeyMetricsViewModelFactory(PerformanceTabRepositoryImpl(requireActivity()))
    }

    /**
     * Stays 103 when the arguments hold no "card" string, so the 103 branches and the else
     * branches below are used.
     */
    private var mode: Int = 103

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LeaderboardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * loadCardFromArguments must run first, because the chip filters, swipe refresh, observers and
     * first load all read mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadCardFromArguments()
        setupChipFilters()
        setupRecyclerView()
        updateToolbarTitle()
        observeViewModels()
        refreshForMode()
    }

    /**
     * Initial load only; swipe refresh in setupChipFilters calls reloadEntitiesBreakdown instead
     * of loadEntitiesBreakdown for mode 106.
     */
    private fun refreshForMode() {
        when (mode) {
            108 -> insightsViewModel.loadMetrics()
            106 -> insightsViewModel.loadEntitiesBreakdown()
            else -> insightsViewModel.loadEntitiesList()
        }
    }

    /**
     * Sets mode from the card and hands the card to the view model slot that matches it; any view
     * type other than 103, 106 or 108 changes mode but sets no card.
     */
    private fun applyCardState(card: InsightsCard) {
        mode = card.viewType
        when (card.viewType) {
            103 -> insightsViewModel.setEntitiesListCard(card)
            106 -> {
                // The header text is only built when a context is available and the card has
                // screen data; it is stored on the card before setBreakdownCard, so
                // updateUserActions can show it later in the footer header.
                context?.let { ctx ->
                    val breakdownText = card.teamInsightsScreenViewData?.let {
                        PerformanceInsightsHelper.buildHeaderText(
                            card.teamInsightsScreenViewData,
                            106, ctx
                        )
                    }
                    card.teamInsightsScreenViewData?.membersText = breakdownText
                }
                insightsViewModel.setBreakdownCard(card)
            }
            108 -> {
                insightsViewModel.setMetricsCard(card)
                PerformanceInsightsHelper.title = card.teamInsightsScreenViewData?.insight?.name ?: ""
                // Posted so that it runs after onViewCreated's own plain updateToolbarTitle() call
                // and replaces that title with the insight name.
                view?.post { updateToolbarTitle(PerformanceInsightsHelper.title) }
            }
        }
    }

    private fun loadCardFromArguments() {
        // The !! makes a null result from Gson throw here instead of passing null on to
        // applyCardState.
        arguments?.getString("card")?.let { cardJson ->
            val card = Gson.getInstance().fromJson(cardJson, InsightsCard::class.java)!!
            applyCardState(card)
        }
    }

    private fun setupChipFilters() {
        // The filter set comes from mode, so this must follow loadCardFromArguments.
        ChipFiltersView(createChipFilters()).inflateInto(binding.chipsFiltersContainer)
        binding.swipeRefresh.setOnRefreshListener {
            when (mode) {
                108 -> insightsViewModel.loadMetrics()
                106 -> insightsViewModel.reloadEntitiesBreakdown()
                else -> insightsViewModel.loadEntitiesList()
            }
        }
    }

    /**
     * These pairings match the input-field LiveData that observeViewModels watches to show the
     * footer.
     */
    private fun createChipFilters(): ChipFiltersView.ChipFiltersViewModel = when (mode) {
        108 -> insightsViewModel.insightsFilters
        106 -> insightsViewModel.entitiesListFilters
        else -> insightsViewModel.breakdownFilters
    }

    private fun setupRecyclerView() {
        binding.cardsRecyclerView.layoutManager = LinearLayoutManager(
            binding.cardsRecyclerView.context,
            LinearLayoutManager.VERTICAL, false
        )
        // 8 is passed to MarginItemDecoration as the spacing between cards.
        binding.cardsRecyclerView.addItemDecoration(MarginItemDecoration(8))
        binding.cardsRecyclerView.adapter = PerformanceCardAdapter()
        binding.cardsRecyclerView.setBackgroundColor(
            ContextCompat.getColor(
                binding.cardsRecyclerView.context, R.color.white
            )
        )
        binding.cardsRecyclerView.addOnScrollListener(createScrollListener())
    }

    /**
     * With no title the toolbar shows only the insights string resource; with "Sales" it shows
     * that string followed by ": Sales".
     */
    private fun updateToolbarTitle(title: String? = null) {
        val toolbar = (activity as? BaseActivity)?.getToolbar()
        val titleBuilder = StringBuilder()
        titleBuilder.append(context?.getString(R.string.perf_title_insights))
        title?.let { string -> titleBuilder.append(": $string") }
        val stringTitle = titleBuilder.toString()
        toolbar?.let {
            it.visibility = View.VISIBLE
            it.title = stringTitle
        }

        // Uses the fragment's tag, not TAG, as the key for the composed title.
        SourceRouteUtil.addActivitySpecTitle(tag, stringTitle)
    }

    private fun observeViewModels() {
        // Order matters: toggleShimmer clears the list first, and toggleEntityCards then fills it
        // with real cards once loading has finished without an error.
        val dataObserver = { card: InsightsCard ->
            toggleShimmer(card)
            updateSubtitle(card)
            toggleEntityCards(card)
            updateUserActions(card)
        }
        // The footer shows only while the filter view model has input fields.
        val chipFilterObserver = { data: InputFieldType? ->
            binding.footerLayout.visibility = if (data != null) View.VISIBLE else View.GONE
        }

        // Only the LiveData for the current mode is observed, so a card emitted for another mode
        // does not update this screen.
        when (mode) {
            106 -> {
                insightsViewModel.breakdownCardData.observe(viewLifecycleOwner, Observer(dataObserver))
                insightsViewModel.entitiesListFilters.getInputFields().observe(viewLifecycleOwner, Observer(chipFilterObserver))
            }
            108 -> {
                insightsViewModel.metricsCardData.observe(viewLifecycleOwner, Observer(dataObserver))
                insightsViewModel.insightsFilters.getInputFields().observe(viewLifecycleOwner, Observer(chipFilterObserver))
            }
            else -> {
                insightsViewModel.entitiesListCardData.observe(viewLifecycleOwner, Observer(dataObserver))
                insightsViewModel.breakdownFilters.getInputFields().observe(viewLifecycleOwner, Observer(chipFilterObserver))
            }
        }
    }

    private fun createScrollListener() = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // canScrollVertically(1) is false once the list is at the bottom; every scroll event
            // there in mode 106 asks the view model for more breakdown data, with true passed.
            if (!recyclerView.canScrollVertically(1) && mode == 106)
                insightsViewModel.loadEntitiesBreakdown(true)
        }

    }

    private fun toggleEntityCards(card: InsightsCard) {
        // Shimmer and error states leave the list to toggleShimmer and updateSubtitle. The refresh
        // spinner is stopped once a load ends, with data or with an error.
        if (!card.shimmerCard) binding.swipeRefresh.isRefreshing = false
        if (!card.shimmerCard && card.errorMessage == null) {
            CommonUtils.checkScrollStateAndRun(binding.cardsRecyclerView) {
                // Modes 106 and 108 replace this with insightCards; every other mode shows
                // entityCards.
                var cards = card.teamInsightsScreenViewData?.entityCards // mode == insightlist

                when (mode) {
                    106 -> {
                        cards = card.teamInsightsScreenViewData?.insightCards
                        // In mode 106 the same cards that are shown in the list also supply the
                        // key metrics.
                        loadKeyMetrics(cards, card.teamInsightsScreenViewData?.user)
                    }
                    108 -> {
                        cards = card.teamInsightsScreenViewData?.insightCards
                    }
                }
                (binding.cardsRecyclerView.adapter as? PerformanceCardAdapter)?.submitList(cards)
            }
        }
    }

    private fun updateSubtitle(card: InsightsCard?) {
        // A null card or a null errorMessage hides the error area and clears its text.
        binding.contentLayout.visibility = if (card?.errorMessage != null) View.VISIBLE else View.GONE
        binding.titleText.text = card?.errorMessage
    }

    private fun updateUserActions(card: InsightsCard?) {
        binding.footerLayout.findViewById<CustomTextView>(R.id.tvHeader)?.apply {
            // The footer header shows only for non-empty membersText, which is set only on the
            // mode 106 path in applyCardState.
            if (card?.teamInsightsScreenViewData?.membersText?.isNotEmpty() == true) {
                visibility = View.VISIBLE
                setText(
                    card.teamInsightsScreenViewData?.membersText,
                    TextView.BufferType.SPANNABLE
                )
            } else {
                visibility = View.GONE
            }
        }

        binding.footerLayout.findViewById<LinearLayout>(R.id.user_action_container)?.apply {
            val user = card?.teamInsightsScreenViewData?.user
            // The action panel is never updated in mode 103, and it is skipped when no
            // data-binding is attached to the container.
            if (null != user && mode != 103) {
                DataBindingUtil.getBinding<StatsPanelBinding>(this)?.let { binding ->
                    binding.setViewModel(
                        PerformanceInsightsHelper.buildActionState(user, activity, card))
                }
            }
        }
    }

    private fun toggleShimmer(card: InsightsCard?) {
        // Every emission clears the list, and placeholder rows are added back only while the card
        // is a shimmer card.
        CommonUtils.checkScrollStateAndRun(binding.cardsRecyclerView) {
            (binding.cardsRecyclerView.adapter as? PerformanceCardAdapter)?.submitList(null)
            if (card?.shimmerCard == true)
                (binding.cardsRecyclerView.adapter as? PerformanceCardAdapter)?.submitList(
                    PerformanceInsightsHelper.buildPlaceholderRows()
                )
        }
    }

    private fun loadKeyMetrics(cards: List<InsightsCard>?, user: User?) {
        val metricCards = mutableListOf<Card>()
        // Cards that have no insightRow or metricCard are skipped; for example, three cards where
        // one lacks a metricCard give two metric cards.
        cards?.forEach {
            it.insightRow?.metricCard?.let { card ->
                metricCards.add(card)
            }
        }
        val keyMetricParams = mutableMapOf<String, String>()

        // user_id is sent only when the screen data has a user; otherwise the params map stays
        // empty.
        user?.let {
            keyMetricParams.put("user_id", it.getCode())
        }
        keyMetricsViewModel.initViewModel(
            keyMetricParams,
            emptyList(),
            metricCards,
            mutableListOf(),
            null,
            0
        )
    }
}
