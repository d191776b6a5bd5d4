/*
 * Shows one coach card's metrics inside a RecyclerView row and opens a drill-down screen when a
 * metric is tapped. bindCard stores the card, gets a CardMetricsViewModel keyed by adapter
 * position, binds the shared card views, and then either renders the response cached on the card
 * or fetches one through loadCards. renderMetrics picks a vertical list or a horizontal grid
 * adapter and reuses the current adapter when the same card is shown again. A metric tap copies
 * the response filters into the card context, builds the details intent, updates journey tracking,
 * sends an analytics event and then starts the screen.
 */
package `in`.lansavik.android.base.performance.view.voCard

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import com.google.gson.JsonObject
import com.segment.analytics.Properties
import app.performance.PerformanceCardUtils
import app.calendar.buttons.CoachUserListFragment2
import app.config.DataController
import app.databinding.CoachCardViewHolderBinding
import app.performance.metrics.MetricsGridAdapter
import app.performance.metrics.MetricsSummaryAdapter
import app.performance.viewmodel.CardMetricsViewModel
import app.performance.viewmodel.CardMetricsViewModelFactory
import app.tracking.journey.JourneyManager
import app.tracking.journey.SourceManager
import app.ui.model.FragmentEntry
import app.ui.model.LabeledToggle
import cards.CardClickListener
import events.EventBus
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.manager.ManagerDashboardDetailsActivity
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.CustomDividerItemDecoration
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.manager.metrics.Metric
import `in`.lansavik.android.core.models.manager.metrics.MetricRecordSet
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import java.util.ArrayList

/**
 * Implements CardClickListener so the metric adapters can call onCardClicked when this holder
 * passes itself to them; the card, viewModel, source and loadStartTime fields come from
 * CoachCardsBaseViewHolder.
 */
class CoachCardViewHolder(private val binding: CoachCardViewHolderBinding) : CoachCardsBaseViewHolder(binding.root), CardClickListener {
    
    /**
     * Each adapter kept here is reused only while it is still attached to metricsRecycler and
     * adapterCard is the same card instance.
     */
    private var gridAdapter: MetricsGridAdapter? = null
    private var listAdapter: MetricsSummaryAdapter? = null
    /**
     * Holds the card the cached adapters were built for, compared by reference in renderMetrics.
     */
    private var adapterCard: Any? = null
    private val metricsRecycler: RecyclerView = binding.actionsBinding.mRecyclerView
    private val activity = CommonUtils.getActivity(binding.root.context)
    /**
     * Screen width in pixels minus 56dp; for example, a 1080px wide screen at density 2.0 gives
     * 1080 - 112 = 968.
     */
    private val cardWidth = UiUtil.getScreenWidth(activity) - (56 * Resources.getSystem().displayMetrics.density).toInt()

    
    /**
     * The date range, module and title entries are added only when their values are non-null, so
     * events for cards without them omit those keys.
     */
    private fun buildAnalyticsProperties(metric: Metric, screen: String): Properties {
        val analyticsProperties = Properties().apply {
            // Reads the journey's current action, which trackMetricClick then changes, so this
            // records the action that led to the click.
            put(InstrumentationManager.CustomEventProperties.source_action.toString(), JourneyManager.getInstance().currentSource.action)
            put(InstrumentationManager.Coach.card_type.toString(), card.cardContext.type)
            put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), card.cardContext.user?.vymoId)
            put(InstrumentationManager.CustomEventProperties.regions_length.toString(), card.cardContext.user?.regionsLength)
            put(InstrumentationManager.CustomEventProperties.screen.toString(), screen)
            put(InstrumentationManager.Coach.metrics.toString(), metric.metric)
        }

        (card.cardContext.selectedFilters.get(card.cardContext.dateRangeFilter))?.let {
            with(analyticsProperties) {
                put(InstrumentationManager.Coach.filter_type.toString(), "date_range_filter")
                put(InstrumentationManager.Coach.filter_value.toString(), it)
            }
        }

        (card.cardContext.module)?.let {
            with(analyticsProperties) {
                put(InstrumentationManager.VOListProperties.module_type.toString(), it)
                put(InstrumentationManager.VOListProperties.module_code.toString(), card.cardContext.code)
            }
        }

        (card.cardContext.title)?.let {
            with(analyticsProperties) {
                put(InstrumentationManager.Coach.card_title.toString(), it)
            }
        }
        return analyticsProperties
    }

    /**
     * Only the metric's first filter is sent. Its values are serialized to a JSON array and then
     * stored as a string, so filter "region" with values ["N","S"] becomes
     * {"region":"[\"N\",\"S\"]"} rather than a nested array.
     */
    private fun createDetailsIntent(metric: Metric): Intent {
        return Intent(activity, ManagerDashboardDetailsActivity::class.java).apply {
            val filters = metric.filters
            val metricsFilter = filters.firstOrNull()
            metricsFilter?.let { filter ->
                val metricsFilters = JsonObject().apply {
                    val values = Gson.getInstance().toJsonTree(filter.values)
                    addProperty(filter.filter, values.getAsJsonArray().toString())
                }
                putExtra("metrics_filter", metricsFilters.toString())
            }
            // The whole card context travels as JSON under "data", including filters copied in by
            // applyResponseFilters.
            putExtra("data", Gson.getInstance().toJson(card.cardContext))
        }
    }

    /**
     * settings becomes the date range code chosen on a chip, and it defaults to empty on a first
     * load.
     */
    private fun loadCards(settings: String = "") {
        loadStartTime = System.currentTimeMillis()

        var filtersJson = ""
        // The shared pass-down filters are added only when no source is set.
        if (TextUtils.isEmpty(source)) {
            val passdown = PerformanceCardUtils.passDownRequest
            filtersJson = Gson.getInstance().toJson(passdown.filters)
        }
        val filters: String = FilterUtil.getBasicFilterForCards(card.cardContext.module,
                settings,
                source, null,
                filtersJson)
        // The result, either a MetricRecordSet or an error string, is passed to onCardsLoaded.
        viewModel.fetchMetrics(card, filters) {
            onCardsLoaded(it)
        }
    }

    /**
     * A chip tap records the chosen code as the card's date range selection, mirrors it into the
     * filter field, and reloads the metrics with that code.
     */
    private fun createFilterListener(cardViewModel: CardViewModel): ChipFiltersView.ChipFiltersViewModel {
        return object : ChipFiltersView.ChipFiltersViewModel {
            override fun onChipFilterClick(codeName: CodeName, isSelected: Boolean) {
                val code = codeName.code
                (cardViewModel.cardContext.selectedFilters)[card.cardContext.dateRangeFilter] = code
                (getFilter(cardViewModel))?.let {
                    it.value = code
                }
                loadCards(code!!)
            }

            /**
             * Each call wraps the current filter in a new LiveData instead of sharing one
             * instance.
             */
            override fun getInputFields() = MutableLiveData(getFilter(cardViewModel))
        }
    }

    /**
     * Responses that are neither a record set nor a string, including null, change nothing on
     * screen.
     */
    private fun onCardsLoaded(response: Any?) {
        if (response is MetricRecordSet) {
            storeResponse(response)
            showError(false)
        } else if (response is String) {
            showError(true)
        }
    }

    /**
     * The holder is passed as the click listener only when isNotSelf(card) is true; otherwise the
     * adapter is built without one.
     */
    private fun createGridAdapter(metrics: ArrayList<Metric>):MetricsGridAdapter {
        return if (this.isNotSelf(card)) {
            MetricsGridAdapter(card, metrics, cardWidth, this@CoachCardViewHolder)
        } else {
            MetricsGridAdapter(card, metrics, cardWidth)
        }
    }

    private fun createListAdapter(metrics: ArrayList<Metric>):MetricsSummaryAdapter {
        return if (this.isNotSelf(card)) {
            MetricsSummaryAdapter(metrics, card, this@CoachCardViewHolder)
        } else {
            MetricsSummaryAdapter(metrics, card)
        }
    }

    /**
     * The analytics properties are built before trackMetricClick overwrites the source action. The
     * extras are added before launchDetails, because the fragment path copies intent.extras as its
     * arguments.
     */
    private fun onMetricClicked(metric: Metric) {
        val intent: Intent = createDetailsIntent(metric)
        val properties = buildAnalyticsProperties(metric, source)

        trackMetricClick(intent)
        sendDrilldownEvent(properties)
        addRenderEventExtras(intent)
        launchDetails(intent)
    }

    /**
     * Caching the response on the card lets a later bind render it without another fetch.
     */
    private fun storeResponse(response: MetricRecordSet) {
        card.response = response
        renderMetrics(response)
    }

    private fun renderMetrics(response: MetricRecordSet) {
        // A null selection becomes an empty list, which takes the grid path with no items.
        val metrics = viewModel.selectVisibleMetrics(card, response.metrics) ?: arrayListOf()

        // More than three metrics are shown as a vertical list, otherwise as a horizontal grid
        val isList = metrics.size > 3
        // For example, five metrics with the list adapter already attached for this same card only
        // push the new metrics and keep the layout manager and decorations.
        val currentListAdapter = this.listAdapter
        if (isList && currentListAdapter != null && metricsRecycler.adapter === currentListAdapter && adapterCard === card) {
            currentListAdapter.updateMetrics(metrics)
            return
        }
        val currentGridAdapter = this.gridAdapter
        if (!isList && currentGridAdapter != null && metricsRecycler.adapter === currentGridAdapter && adapterCard === card) {
            currentGridAdapter.updateMetrics(metrics)
            return
        }

        // When no adapter can be reused, the layout manager, animator, decorations and adapter are
        // all replaced.
        val linearLayoutManager = LinearLayoutManager(metricsRecycler.context,
                if (isList) {
                    RecyclerView.VERTICAL
                } else {
                    RecyclerView.HORIZONTAL
                },
                false)
        val adapter: RecyclerView.Adapter<*> = if (isList) {
            createListAdapter(metrics)
        } else {
            createGridAdapter(metrics)
        }

        metricsRecycler.layoutManager = linearLayoutManager
        metricsRecycler.itemAnimator = DefaultItemAnimator()

        val drawable = ContextCompat.getDrawable(metricsRecycler.context, R.drawable.divider)
        val decoration = CustomDividerItemDecoration(drawable, false, false)

        // Existing decorations are cleared first so repeated renders do not stack dividers.
        while (metricsRecycler.itemDecorationCount > 0) metricsRecycler.removeItemDecorationAt(0)
        // Cards placed at MANAGER_DASHBOARDDETAILS_BOTTOM get no divider.
        if (card.cardPlace != CardViewModel.MANAGER_DASHBOARDDETAILS_BOTTOM) {
            metricsRecycler.addItemDecoration(decoration)
        }
        // Only the field for the chosen layout is replaced; the other keeps its old adapter, which
        // the reference checks above stop from being reused.
        if (isList) {
            this.listAdapter = adapter as? MetricsSummaryAdapter
        } else {
            this.gridAdapter = adapter as? MetricsGridAdapter
        }
        this.adapterCard = card
        metricsRecycler.adapter = adapter
        showProgress(false)
    }

    /**
     * The response filters are copied before the intent is built so the serialized card context
     * carries them.
     */
    override fun onCardClicked(view: View, metric: Metric, cardViewModel: CardViewModel) {
        this.applyResponseFilters()
        this.onMetricClicked(metric)
    }

    private fun addRenderEventExtras(intent: Intent){
        intent.putExtra(SCREEN_RENDERED_EVENT_ON_DESTROY, true)
        intent.putExtra(END_JOURNEY_ON_DESTORY, true)
    }

    /**
     * Opening from manager_user_details_screen pushes a "user_profile" context source and flags
     * the intent to end that source. Every metric click then starts a coach_user_list journey.
     */
    private fun trackMetricClick(intent: Intent) {
        val currentScreen = FilterUtil.getScreenName(activity)

        if ("manager_user_details_screen" == currentScreen) {
            SourceManager.getInstance().pushContextSource("user_profile")
            intent.putExtra("end_source_on_destory", true)
        }
        JourneyManager.getInstance().setSourceAction("metric_click")
        JourneyManager.getInstance().startPlainJourney(Bundle().apply {
            putString("journey_type", "coach_user_list")
            putString("journey_start", "metric_click")
        })
    }

    /**
     * When the new view is on and the current screen is main_activity_v2, the drill-down opens as
     * a CoachUserListFragment2 posted on the EventBus with the intent extras as its arguments. In
     * every other case the activity is started, and nothing opens if activity is null.
     */
    private fun launchDetails(intent: Intent) {
        if (DataController.isNewView()) {
            if(FilterUtil.getScreenName(activity) == "main_activity_v2"){
                EventBus.getDefault().post(FragmentEntry(CoachUserListFragment2.newInstance().apply {
                    arguments = intent.extras
                }, true, true, true))
            } else{
                activity?.startActivity(intent)
            }
        } else {
            activity?.startActivity(intent)
        }
    }

    private fun sendDrilldownEvent(properties: Properties) {
        InstrumentationManager.trackEvent("Coach Drilldown Clicked", properties)
    }

    private fun applyResponseFilters() {
        this.card.response?.let {
            card.cardContext.filters = it.filters
        }
    }

    /**
     * The view model needs a ViewTreeViewModelStoreOwner, which is found by walking up from
     * itemView, so binding waits until the row is attached. Data that is neither a CardViewModel
     * nor a LabeledToggle is ignored.
     */
    fun bindCard(data: Any?, position: Int) {
        if (data is CardViewModel) {
            val cardViewModel = data
            this.card = cardViewModel
            if(ViewCompat.isAttachedToWindow(this.itemView)) {
                // Keying by position means rows bound at the same position share one view model
                // from the owner's store.
                val key = position.toString()
                // If no owner is found, viewModel keeps whatever value it already had.
                this.itemView.findViewTreeViewModelStoreOwner()?.let { owner ->
                    this.viewModel = ViewModelProvider(owner,
                            CardMetricsViewModelFactory(PerformanceTabRepositoryImpl(this.itemView.context))).get(key, CardMetricsViewModel::class.java)
                }

                bindViews()
                showProgress(true)
                bindChipFilters(this.createFilterListener(cardViewModel), cardViewModel)
                bindMyProfile(cardViewModel)
                bind(cardViewModel)

                this.setClickListeners(cardViewModel)
                // A cached response is rendered straight away. A fetch starts only for
                // MANAGER_DASHBOARD cards, so cards elsewhere with no response show no metrics.
                if (cardViewModel.response != null) {
                    this.storeResponse(cardViewModel.response)
                } else if (cardViewModel.cardPlace == CardViewModel.MANAGER_DASHBOARD) {
                    this.loadCards()
                }
                this.showProgress(false)
            } else {
                // The listener removes itself on the first attach, so the deferred bind runs once.
                // It is declared first as null so the object can refer to itself.
                var listener: View.OnAttachStateChangeListener? = null
                listener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        v.removeOnAttachStateChangeListener(listener)
                        val key = position.toString()
                        itemView.findViewTreeViewModelStoreOwner()?.let { owner ->
                            viewModel = ViewModelProvider(owner,
                                    CardMetricsViewModelFactory(PerformanceTabRepositoryImpl(this@CoachCardViewHolder.itemView.context))).get(key, CardMetricsViewModel::class.java)
                        }

                        bindViews()
                        showProgress(true)
                        // This repeats the attached path's steps in the same order, using the
                        // CardViewModel captured when bindCard was called.
                        data.let {
                            bindChipFilters(createFilterListener(it), it)
                            bindMyProfile(it)
                            bind(it)
                            setClickListeners(it)
                            if (it.response != null) {
                                storeResponse(it.response)
                            } else if (it.cardPlace == CardViewModel.MANAGER_DASHBOARD) {
                                loadCards()
                            }
                        }
                        showProgress(false)
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                }
                itemView.addOnAttachStateChangeListener(listener)
            }
        }
        else if (data is LabeledToggle) {
            loadCards()
        }
    }

    companion object {
        /**
         * Both keys are put on the details intent as true by addRenderEventExtras.
         */
        private const val SCREEN_RENDERED_EVENT_ON_DESTROY = "screen_rendered_event_on_destroy"
        private const val END_JOURNEY_ON_DESTORY = "end_journey_on_destory"
    }
}
