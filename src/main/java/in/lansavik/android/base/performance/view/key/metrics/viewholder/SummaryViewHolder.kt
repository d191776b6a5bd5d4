/*
 * Binds a key-metrics Card into one of two data-binding layouts: a full summary row through
 * bindCard or a fixed-size horizontal card through bindHorizontalCard. Both go through
 * bindProgressBar, which publishes a PerformanceCardState and paints the progress bar. That state
 * carries clickListener, which routes clicks by view id to a tooltip, profile screens, report
 * loading, calls, nudges or openCardDetails. openCardDetails either posts a fragment on the
 * EventBus or starts ListWrapperActivity with a JSON extra, depending on the card's source string
 * and the hosting activity. boundCard records the last card bound so that an asynchronous
 * attribute fetch repaints only if the holder still shows that card.
 */
package `in`.lansavik.android.base.performance.view.key.metrics.viewholder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import app.calendar.buttons.UserButtonHandler
import app.calls.PhoneUtil
import com.getvymo.android.R
import app.databinding.PerformanceSummaryBinding
import app.databinding.PerformanceSummaryCardBinding
import de.greenrobot.event.EventBus
import app.ui.model.FragmentEntry
import app.performance.PerformanceCardUtils
import app.performance.PerformanceInsightsHelper
import app.performance.PerformanceTracker
import app.performance.ui.PerformanceCardState
import app.result.Result2

import `in`.lansavik.android.base.bi.ReportDetails
import `in`.lansavik.android.base.buttons.ButtonLayout
import `in`.lansavik.android.base.insightsActions.AddInsightsActionsNudgeActivity
import `in`.lansavik.android.base.lead.ListWrapperActivity
import `in`.lansavik.android.base.performance.view.key.metrics.KeyMetricsDetailsFragment
import `in`.lansavik.android.base.performance.view.key.metrics.KeyMetricsListFragment
import `in`.lansavik.android.base.user360.User360DetailActivity
import `in`.lansavik.android.base.userprofile.profilescreen.UserProfileActivity
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.I18nUtil
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.goals.GoalCardContext
import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import `in`.lansavik.android.core.models.performance.key.metrics.Attributes
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.UserProfileKeyMetricDetailCard
import `in`.lansavik.android.core.models.performance.key.metrics.UserProfileKeyMetricListCard
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel

import it.sephiroth.android.library.tooltip.Tooltip

/**
 * The binding can be either a PerformanceSummaryBinding or a PerformanceSummaryCardBinding, and
 * the matching bind method must be used. positionConsumer is optional and receives this holder's
 * adapter position once a breakdown load finishes.
 */
class SummaryViewHolder(
    private val binding: ViewDataBinding,
    private val positionConsumer: Consumer<Int>? = null,
) : KeyMetricsParentViewHolder(binding.root) {
    /**
     * Keeps the tooltip currently on screen so that a new tooltip can hide it first and the
     * delayed dismissal can reach it.
     */
    private var tooltip: Tooltip.TooltipView? = null
    private val tag = "SummaryViewHolder"
    /**
     * Set by bindCard and compared by identity in the attribute-fetch callback, because a recycled
     * holder may show a different card by the time the fetch returns.
     */
    private var boundCard: Card? = null

    /**
     * Does nothing when meta is null. Otherwise it appends a "nudge" button carrying the meta,
     * placed after any call button that addOverflowButtons added first.
     */
    private fun addNudgeButton(meta: NotificationMeta?, buttonsList: ButtonListViewModel) {
        meta?.let {
            val nudgeViewModel = Util.getButtonViewModel("nudge")
            nudgeViewModel.nudgeNotificationMeta = it
            nudgeViewModel.text = itemView.context.getString(R.string.goals_nudge)
            buttonsList.buttonList.add(nudgeViewModel)
        }
    }

    private fun fetchAchievedByAttribute(binding: PerformanceSummaryBinding, card: Card) {
        // Returns early until the layout's performanceModel variable has been set, so no fetch
        // starts for an unpopulated row.
        binding.performanceModel ?: return

        // An attribute with iconCode "achieved_by" in the card data, or a model item using the
        // achieved icon, counts as already present. Either one suppresses the fetch.
        val achievedByAttribute = card.context.metricsData?.result?.metric?.target?.attributes
            ?.firstOrNull { attr ->
                attr.iconCode == "achieved_by"
            }

        val achievedByAction = binding.performanceModel?.attributeItems
            ?.firstOrNull { action ->
                action?.iconResId == R.drawable.ic_performance_attribute_achieved
            }

        if (achievedByAttribute == null && achievedByAction == null) {

            // Appends the fetched attribute to the card's own list, so a later bind of the same
            // card finds it and skips fetching. It repaints only if this holder still shows that
            // card.
            val onAttributeFetched: (Attributes) -> Unit = { attribute ->
                card.context.metricsData?.result?.metric?.target?.attributes?.add(attribute)
                if (boundCard === card) {
                    bindProgressBar(card, binding.progressBar)
                }
            }

            // The fetch starts only while the row is attached. A detached row waits for the attach
            // event, and the listener removes itself so that the fetch runs once for that wait.
            if (ViewCompat.isAttachedToWindow(itemView)) {
                viewModel?.fetchAttributes(card, onAttributeFetched)
            } else {
                itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        itemView.removeOnAttachStateChangeListener(this)
                        viewModel?.fetchAttributes(card, onAttributeFetched)
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                })
            }
        }
    }

    /**
     * The getter builds a new lambda on each read, and bindProgressBar hands it to
     * PerformanceCardState. Ids not listed below fall through to openCardDetails.
     */
    private val clickListener: (View, Card) -> Unit
        get() =
            { view: View, card: Card ->
                when (view.id) {
                    R.id.progressBarContainer -> {
                        val expected =
                            itemView.findViewById<View>(R.id.expected_bar)
                        // The tooltip appears only while the expected bar is visible. A hidden or
                        // missing bar makes the click do nothing.
                        if (expected != null && expected.visibility == View.VISIBLE) {
                            val metric = card.context.metricsData?.result?.metric
                            // The expected target becomes a float, with 0 when it is missing. The
                            // flag passed is true unless dataType is exactly "currency", so a null
                            // dataType also gives true.
                            val priceStr = I18nUtil.getI18nUtil(I18nUtil.getClientConfig())
                                .priceToString(
                                    (metric?.target?.expected?.toFloat() ?: 0f),
                                    !"currency".equals(metric?.dataType),
                                    0,
                                )
                            val trackerStr = itemView.context.getString(R.string.expected_progress)
                            // The expected_progress resource is used as a format pattern, with the
                            // formatted price as its only argument.
                            showTooltip(String.format(trackerStr, priceStr), expected)
                        }
                    }

                    R.id.title -> {
                        // In breakdown lists the title behaves like the user image and opens the
                        // user's profile. In every other source it opens the card details.
                        if ("key_metrics_breakdown".equals(card.context.source)) {
                            val activity: AppCompatActivity? = CommonUtils.getActivity(binding.root.context)
                            if (activity != null) {
                                val user: User? = card.context.user
                                if (user != null) {
                                    val goalCardContext = GoalCardContext()
                                    goalCardContext.setUser(user)
                                    PerformanceCardUtils.openGoalUserProfile(goalCardContext, activity)
                                }
                            }
                        } else {
                            openCardDetails(card)
                        }
                    }

                    R.id.tv_view_breakdown -> {
                        // The report is requested only when a lifecycle owner can be found. The
                        // observer is attached right after the request, so results posted later
                        // still reach it.
                        val lifecycleOwner = view.findViewTreeLifecycleOwner()
                        if (lifecycleOwner != null) {
                            viewModel?.loadReport(card)
                            observeReports(lifecycleOwner)
                        }
                    }

                    R.id.userImage -> {
                        val activity: AppCompatActivity? = CommonUtils.getActivity(binding.root.context)
                        if (activity != null) {
                            val user: User? = card.context.user
                            if (user != null) {
                                val goalCardContext = GoalCardContext()
                                goalCardContext.setUser(user)
                                PerformanceCardUtils.openGoalUserProfile(goalCardContext, activity)
                            }
                        }
                    }

                    R.id.user_call -> {
                        // The tracking events fire whenever a user is present and the source
                        // contains "insights_breakdown", even if no activity was found to place
                        // the call.
                        card.context.user?.let {
                            val activity: AppCompatActivity? = CommonUtils.getActivity(view.context)
                            if (activity != null) {
                                CommonUtils.placePhoneCall(it, activity)
                            }
                            val source = card.context.source
                            if (source != null && source.contains("insights_breakdown")) {
                                PerformanceTracker.setScreenName("insights_breakdown")
                                PerformanceTracker.trackUserCallClicked()
                            }
                        }
                    }

                    R.id.user_nudge -> {
                        val activity: AppCompatActivity? =
                            CommonUtils.getActivity(binding.root.context)
                        if (activity != null) {
                            // Opens the nudge screen with the result's notificationMeta, which may
                            // itself be null, and passes false as the third argument.
                            card.context.metricsData?.result?.let {
                                AddInsightsActionsNudgeActivity.start(activity, it.notificationMeta, false)
                            }
                        }
                    }

                    else -> {
                        openCardDetails(card)
                    }
                }
            }

    private fun showReport(context: Context, report: Report) {
        ReportDetails.openWithOptions(context, report, true)
    }

    /**
     * Chooses its target by card.context.source: "show_all_metrics" opens the metric list,
     * "key_metrics_breakdown" reloads metrics for another user, and any other source opens details
     * or loads a breakdown.
     */
    private fun openCardDetails(card: Card) {
        val activity = CommonUtils.getActivity(itemView.context)
        if ("show_all_metrics" == card.context.source) {
            if (!UiUtil.isActivityAlive(activity)) return
            // Outside the profile and 360 screens, a KeyMetricsListFragment is seeded with the
            // view model's filters, cards, groups, input fields and paging. Inside them, the same
            // state is serialized into the intent instead.
            if (activity !is UserProfileActivity && activity !is User360DetailActivity) {
                val fragment = KeyMetricsListFragment()
                viewModel?.let {
                    fragment.initViewModel(
                        it.filterValues,
                        it.filters,
                        it.cardsLiveData.value,
                        it.groupsLiveData.value,
                        it.createTypeChipListener().getInputFields().value,
                        it.skip,
                        it.limit,
                        it.goalCodes,
                    )
                }
                // The fragment is posted even when viewModel is null, in which case initViewModel
                // is never called on it.
                EventBus.getDefault()
                    .post(FragmentEntry(fragment, false, true, true))
                PerformanceTracker.setScreenName("performance_tab")
                PerformanceTracker.trackKeyMetricCardClicked(card)
            } else {
                val intent = Intent(activity, ListWrapperActivity::class.java)
                viewModel?.let {
                    val userProfileKeyMetricsCard =
                        UserProfileKeyMetricListCard(
                            it.filterValues,
                            it.filters,
                            it.cardsLiveData.value?.toMutableList(),
                            it.groupsLiveData.value?.toMutableList(),
                            it.createTypeChipListener().getInputFields().value,
                            it.skip,
                            it.limit,
                        )
                    intent.putExtra("cards", Gson.getInstance().toJson(userProfileKeyMetricsCard))
                }
                intent.putExtra("list_type", "user_profile_show_all_metrics")
                activity?.startActivity(intent)
            }
        } else if ("key_metrics_breakdown" == card.context.source) {
            // A reload happens only when the clicked row's code differs from the code of the first
            // breakdown card. For example, first card "u1" and clicked card "u2" set
            // filterValues["user_id"] to "u2", raise breakdownLoading and call loadKeyMetrics.
            if (card.context.user != null) {
                viewModel?.let {
                    val cards = it.breakdownCardsLiveData.value
                    val cardUserCode = cards?.first()?.context?.metricsData?.result?.groupByKey?.get("code")
                    // Falls back to the logged-in user's code when the clicked card has no group
                    // code, and to an empty string after that.
                    val currentUser = card.context.metricsData?.result?.groupByKey?.get("code") ?: CommonUtils.getLoggedInUser().code ?: ""
                    if (cardUserCode != currentUser) {
                        it.filterValues["user_id"] = currentUser
                        CommonUtils.updateValue(
                            it.breakdownLoading,
                            true,
                        )
                        it.loadKeyMetrics(card, false)
                        PerformanceTracker.setScreenName("key_metrics_details")
                        PerformanceTracker.trackKeyMetricCardClicked(card)
                    }
                }
            }
        } else {
            val metricType = card.context.metricsData?.result?.type
            // A card without a metric type is not opened. Its breakdown is loaded instead, and the
            // callback reports bindingAdapterPosition so the list can refresh this row.
            if (metricType == null) {
                viewModel?.loadBreakdownMetrics(card) { _ -> positionConsumer?.accept(bindingAdapterPosition) }
            } else {
                var cards = viewModel?.cardsLiveData?.value
                val filters = viewModel?.filterValues ?: mutableMapOf()
                if (card.context.source?.contains("insights_breakdown") == true) {
                    // Insights breakdown cards swap the list for a clone of the clicked card
                    // filtered with the current filter values.
                    cards = PerformanceInsightsHelper.cloneCardWithFilter(card, filters)
                }
                // The last card sharing the clicked card's definition wins, and the index stays 0
                // when none matches. For example, with cards [A, B, A'] and a click on A, the
                // index becomes 2.
                var targetIndex = 0
                cards?.forEachIndexed { index, c -> if (PerformanceCardUtils.isSameCardDefinition(c, card)) targetIndex = index }
                // This check comes after the index is computed, so a dead activity only skips
                // navigation.
                if (!UiUtil.isActivityAlive(activity)) return
                // ListWrapperActivity also takes the intent route here, unlike the
                // show_all_metrics branch, which avoids nesting another fragment inside the
                // wrapper.
                if (activity !is UserProfileActivity && activity !is User360DetailActivity && activity !is ListWrapperActivity) {
                    viewModel?.setSelectedIndex(targetIndex)
                    val fragment = KeyMetricsDetailsFragment()
                    viewModel?.let {
                        fragment.initViewModel(
                            filters,
                            it.filters,
                            cards,
                            it.groupsLiveData.value,
                            selectedIndex = targetIndex,
                        )
                    }
                    EventBus.getDefault()
                        .post(FragmentEntry(fragment, false, true, true))
                    PerformanceTracker.setScreenName("key_metrics_list")
                    PerformanceTracker.trackKeyMetricCardClicked(card)
                } else {
                    // The target index travels twice: as the "index" extra and as tabIndex inside
                    // the serialized UserProfileKeyMetricDetailCard.
                    val intent = Intent(activity, ListWrapperActivity::class.java)
                    intent.putExtra("index", targetIndex)
                    viewModel?.let {
                        val userProfileDetail = UserProfileKeyMetricDetailCard(
                            filters, it.filters, cards,
                            it.groupsLiveData.value, tabIndex = targetIndex
                        )
                        intent.putExtra("cards", Gson.getInstance().toJson(userProfileDetail))
                    }
                    intent.putExtra("list_type", "user_profile_key_metrics_details")
                    activity?.startActivity(intent)
                }
            }
        }
    }

    /**
     * Each breakdown click adds another observer. Success and failure hide the spinner and remove
     * every observer this owner holds, Loading shows the spinner, and Empty only logs. Bindings
     * that are not summary layouts are ignored.
     */
    private fun observeReports(lifecycleOwner: LifecycleOwner) {
        viewModel?.reportStateLiveData?.observe(lifecycleOwner) {
            (binding as? PerformanceSummaryBinding)?.let { binding ->
                val context = binding.root.context
                when (it) {
                    is Result2.Loading -> {
                        Log.d(tag, "reports loading")
                        binding.reportsLoading.visibility = View.VISIBLE
                    }

                    is Result2.Success -> {
                        Log.d(tag, "reports success")
                        binding.reportsLoading.visibility = View.GONE
                        showReport(context, it.data)
                        viewModel?.reportStateLiveData?.removeObservers(lifecycleOwner)
                    }

                    is Result2.Failed -> {
                        Log.d(tag, "reports failed")
                        binding.reportsLoading.visibility = View.GONE
                        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                        viewModel?.reportStateLiveData?.removeObservers(lifecycleOwner)
                    }

                    is Result2.Empty -> {
                        Log.d(tag, "fetch reports start")
                    }
                }
            }
        }
    }

    /**
     * Requires a summary binding. It shows the overflow container and builds a fresh button list
     * with maxButtonShow set to 0, call button first and nudge second, then renders it through
     * ButtonLayout with a UserButtonHandler for the card's user.
     */
    private fun addOverflowButtons(activity: Activity, card: Card, meta: NotificationMeta) {
        val summaryBinding = binding as PerformanceSummaryBinding
        val container = summaryBinding.overflowInclude.overflowLl
        container.visibility = View.VISIBLE
        val buttons = ButtonListViewModel()
        buttons.buttonList = arrayListOf()
        buttons.maxButtonShow = 0
        val user = card.context.user
        addCallButton(user, buttons)
        addNudgeButton(meta, buttons)
        ButtonLayout(container, buttons, activity).showButtons(
            UserButtonHandler(user, activity),
        )
    }

    /**
     * Hides any earlier tooltip before building a new one anchored above the target. It closes on
     * any touch, and a posted call hides the current tooltip 3000 ms later.
     */
    private fun showTooltip(str: String, targetView: View) {
        tooltip?.hide()
        val config =
            Tooltip.Builder(101).anchor(targetView, Tooltip.Gravity.TOP).closePolicy(
            Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
            0L,
        ).text(str).fadeDuration(200).showDelay(4).fitToScreen(true).withOverlay(true).floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                .withArrow(true).withStyleId(R.style.performanceToolTip).build()
        tooltip = Tooltip.make(targetView.context, config)
        tooltip?.show()
        targetView.postDelayed({ dismissTooltip() }, 3000)
    }

    private fun dismissTooltip() {
        tooltip?.hide()
    }

    /**
     * Adds nothing unless PhoneUtil allows calling this user. The button text is the phone number,
     * or empty when the user has no phone, and its priority is 1.
     */
    fun addCallButton(user: User?, buttonsList: ButtonListViewModel) {
        if (PhoneUtil.canCallUser(user)) {
            val buttonViewModel = Util.getButtonViewModel("call")
            val text = user?.phone?.let { phone -> phone } ?: ""
            buttonViewModel.user = user
            buttonViewModel.text = text
            buttonViewModel.priority = 1
            buttonsList.buttonList.add(buttonViewModel)
        }
    }

    fun bindProgressBar(
        card: Card,
        progressBar: ProgressBar,
    ) {
        // Rebuilt on every bind, so the state always wraps the card being shown along with a fresh
        // click listener.
        val state = PerformanceCardState(card, binding.root.context, clickListener)
        // data binding variable id of the card state
        binding.setVariable(22, state)

        // Painting is skipped for "show_all_metrics" cards and for cards without a metric, so such
        // bars keep whatever they last displayed.
        if (state.source != "show_all_metrics") {
            val metric = card.context.metricsData?.result?.metric
            if (metric != null) {
                // Takes the color of the first progress-type setting whose goalProgressType equals
                // the target's progressType. Color.parseColor throws IllegalArgumentException if
                // that string cannot be parsed.
                val progressColor = card.context.metricsData?.progressTypeSettings?.firstOrNull { setting ->
                    val progressType = metric.target?.progressType
                    setting.goalProgressType == progressType
                }?.color

                val color =
                    if (progressColor != null) {
                        Color.parseColor(progressColor)
                    } else {
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.vymo_text_color_2,
                        )
                    }

                UiUtil.paintHorizontalProgressBar(progressBar, state.achievedCount, color)
            }
        }

        // Only the first child of the root is restyled: the show-all background for
        // "show_all_metrics" cards and white for all others.
        val rootContainer = binding.root as? ViewGroup
        if (rootContainer != null && rootContainer.childCount > 0) {
            rootContainer.getChildAt(0)?.let { childView ->
                if (state.source == "show_all_metrics") {
                    childView.setBackgroundResource(
                        R.drawable.ic_perf_show_all_summary_background,
                    )
                } else {
                    childView.setBackgroundResource(
                        R.color.white,
                    )
                }
            }
        }
    }

    /**
     * Requires a PerformanceSummaryBinding. boundCard is set before anything else so the attribute
     * callback's identity check sees this card.
     */
    fun bindCard(card: Card) {
        val summaryBinding = binding as PerformanceSummaryBinding
        boundCard = card

        /*Progress bar*/

        bindProgressBar(card, summaryBinding.progressBar)

        // Both rows are reset to hidden on every bind, so recycled rows do not keep the visibility
        // set for a previous card.
        summaryBinding.detailsRow.visibility = View.GONE
        summaryBinding.footerRow.visibility = View.GONE

        val metric = card.context.metricsData?.result?.metric
        // The rows appear, and the achieved-by fetch runs, only when the target has at least one
        // attribute.
        if (!metric?.target?.attributes.isNullOrEmpty()) {
            summaryBinding.detailsRow.visibility = View.VISIBLE
            summaryBinding.footerRow.visibility = View.VISIBLE
            fetchAchievedByAttribute(summaryBinding, card)
        }

        summaryBinding.reportDescription.visibility =
            if (!card.context.metricsData?.result?.report.isNullOrEmpty()) View.VISIBLE else View.GONE

        val meta = card.context.metricsData?.result?.notificationMeta

        val context = summaryBinding.root.context
        // The overflow is hidden first and shown again only when the user can be called and the
        // meta has fields, so recycled rows lose stale buttons.
        summaryBinding.overflowInclude?.overflowLl?.visibility = View.GONE
        CommonUtils.getActivity(context)?.let { activity ->
            if (PhoneUtil.canCallUser(card.context.user) && meta != null && meta.fields != null) {
                addOverflowButtons(activity, card, meta)
            }
        }
    }

    /**
     * Requires a PerformanceSummaryCardBinding. The width is truncated to pixels, so 312.7 becomes
     * 312. Height and margins are 110 dp and 8 dp, converted to pixels.
     */
    fun bindHorizontalCard(width: Double, card: Card) {
        val summaryBinding = binding as PerformanceSummaryCardBinding
        val viewWidth = width.toInt()

        itemView.layoutParams = ViewGroup.MarginLayoutParams(viewWidth, UiUtil.getDpToPixel(110)).apply {
            val margin = UiUtil.getDpToPixel(8)
            setMargins(margin, margin, margin, margin)
        }

        /*Progress bar*/
        bindProgressBar(card, summaryBinding.progressBar)
    }
}
