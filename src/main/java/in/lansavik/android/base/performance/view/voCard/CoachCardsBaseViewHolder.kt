/*
 * Binds a manager-dashboard performance card (a RecyclerView item) and routes its clicks to
 * detail, drill-down and user-profile screens, sending an analytics event for each. bindViews must
 * run first, because it resolves every lateinit view and the hosting activity that the later calls
 * use. bind picks one of three layouts from cardPlace, and setClickListeners wires the drill-down
 * button, the subordinate badge and the profile label. Both detail clicks lead to launchDetails,
 * which mutates the card field's context, serializes it into an Intent, starts a journey, tracks
 * the click, and then either starts an activity or posts a fragment. showProgress and showError
 * share middleLayout, so whichever is called last decides whether the card body shows.
 */
package `in`.lansavik.android.base.performance.view.voCard

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.getvymo.android.R
import com.google.gson.JsonObject
import com.segment.analytics.Properties

import app.analytics.AnalyticsTracker
import cards.CardAttributeSource
import app.calendar.buttons.CoachUserListFragment2
import app.config.DataController
import events.EventBus
import app.tracking.journey.JourneyManager
import app.tracking.journey.SourceManager
import app.ui.model.FragmentEntry
import app.performance.PerformanceCardUtils
import app.performance.viewmodel.CardMetricsViewModel

import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.manager.ManagerDashboardDetailsActivity
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.goals.GoalCardContext
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.manager.cards.Visualisation
import `in`.lansavik.android.core.models.manager.metrics.Metric
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

/**
 * Base holder for subclasses, which must call bindViews and assign card before any click can reach
 * launchDetails, onCardClicked or showError; those read the card field, not a bind argument.
 */
open class CoachCardsBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val cardView: View = view
    private lateinit var headerView: View
    private lateinit var drillDownButton: ImageButton
    private lateinit var chipsFiltersContainer: LinearLayout
    private lateinit var subordinateCountLayout: RelativeLayout
    private lateinit var profileTextView: TextView
    private lateinit var subordinateCountTextView: TextView
    private lateinit var errorTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var middleLayout: View
    private lateinit var countImageView: ImageView
    /**
     * Resolved from the item view's context in bindViews; stays null before that, and then
     * startActivity and the error text are silently skipped.
     */
    private var activity: AppCompatActivity? = null
    protected lateinit var card: CardViewModel
    protected lateinit var titleTextView: TextView
    /**
     * When null, launchDetails stores null as the context's managerFilters.
     */
    private var managerFilters: CardAttributeSource? = null
    /**
     * Start of the current load in epoch milliseconds; showError subtracts it from the current
     * time to report load duration.
     */
    protected var loadStartTime: Long = 0
    protected lateinit var viewModel: CardMetricsViewModel
    protected var source: String = ""
        private set
    /**
     * Joined into the drill-down event's metrics property; when the list is empty, that property
     * is an empty string.
     */
    private var metrics: ArrayList<Metric> = ArrayList()


    /**
     * True whenever the "user" filter is anything but "self", including when the key is absent
     * (null != "self").
     */
    fun isNotSelf(mCard: CardViewModel): Boolean {
        return "self" != mCard.cardContext.selectedFilters["user"]
    }

    fun bind(card: CardViewModel) {
        // 101: profile card, 102: subordinate card, anything else: self card
        when (card.cardPlace) {
            CardViewModel.MANAGER_DASHBOARDDETAILS_TOP -> bindProfileView(card)
            CardViewModel.MANAGER_DASHBOARDDETAILS_BOTTOM -> bindSubordinateView(card)
            else -> bindSelfView(card)
        }
    }

    /**
     * Hides drill-down and profile, and shows the count badge only for a positive subordinate
     * count, so zero or negative hides it. The background is cast with as?, so a
     * non-GradientDrawable background keeps its color while the icon is still tinted white. Title
     * clicks open the user profile.
     */
    private fun bindSubordinateView(model: CardViewModel) {
        drillDownButton.visibility = View.GONE
        if (model.cardContext.subordinateCount > 0) {
            subordinateCountLayout.visibility = View.VISIBLE
            val backgroundImage =
                subordinateCountLayout.background as? GradientDrawable
            val imageDrawable = UiUtil.paintImageDrawable(countImageView.drawable,
                ContextCompat.getColor(cardView.context, R.color.white))
            backgroundImage?.setColor(UiUtil.getBrandedPrimaryColorWithDefault())
            countImageView.setImageDrawable(imageDrawable)
            subordinateCountTextView.text = model.cardContext.subordinateCount.toString()
            model.cardContext.isHasSubOrdinates = true
        } else {
            subordinateCountLayout.visibility = View.GONE
        }
        profileTextView.visibility = View.GONE
        hideChipsFilters()
        titleTextView.setOnClickListener {
            onCardClicked(model)
        }
    }

    /**
     * Tracks "User Clicked" from the argument's context, adding filter, module and title
     * properties only when they are non-null. It then clears the argument user's subordinates
     * before opening the goal profile for the user of the card field. Nothing opens when no
     * activity can be found from the root view or that user is null.
     */
    protected open fun onCardClicked(card: CardViewModel) {
        AnalyticsTracker.getInstance().trackAction("username_click_coach")
        val customProperties = Properties()
        customProperties[InstrumentationManager.CustomEventProperties.source_action.toString()] =
            JourneyManager.getInstance().currentSource.action
        customProperties[InstrumentationManager.Coach.card_type.toString()] = card.cardContext.type
        customProperties[InstrumentationManager.CustomEventProperties.vymo_id.toString()] =
            card.cardContext.user?.vymoId
        customProperties[InstrumentationManager.CustomEventProperties.regions_length.toString()] =
            card.cardContext.user?.regionsLength
        customProperties[InstrumentationManager.CustomEventProperties.screen.toString()] =
            "coach_user_list"
        val filterValue =
            card.cardContext.selectedFilters[card.cardContext.dateRangeFilter]
        if (filterValue != null) {
            customProperties[InstrumentationManager.Coach.filter_type.toString()] =
                "date_range_filter"
            customProperties[InstrumentationManager.Coach.filter_value.toString()] = filterValue
        }
        if (card.cardContext.module != null) {
            customProperties[InstrumentationManager.VOListProperties.module_type.toString()] =
                card.cardContext.module
            customProperties[InstrumentationManager.VOListProperties.module_code.toString()] =
                card.cardContext.code
        }
        if (card.cardContext.title != null) {
            customProperties[InstrumentationManager.Coach.card_title.toString()] = card.cardContext.title
        }
        InstrumentationManager.trackEvent(
            "User Clicked",
            customProperties
        )
        card.cardContext.user?.subordinates = null
        val activity = CommonUtils.getActivity(cardView.rootView.context)
        if (activity != null) {
            this.card.cardContext.user?.let { user ->
                val goalCardContext = GoalCardContext()
                goalCardContext.user = user
                PerformanceCardUtils.openGoalUserProfile(goalCardContext, activity)
            }
        }
    }

    /**
     * The drill-down button is hidden only when the "user" filter is exactly "self"; a missing
     * filter leaves it visible.
     */
    private fun bindSelfView(model: CardViewModel) {
        val userType = model.cardContext.selectedFilters["user"]
        drillDownButton.visibility =
            if (userType != null && userType == "self") View.GONE else View.VISIBLE
        profileTextView.visibility = View.GONE
    }

    private fun bindProfileView(model: CardViewModel) {
        drillDownButton.visibility = View.GONE
        profileTextView.visibility = View.VISIBLE
        profileTextView.text = model.cardContext.profileName
    }

    /**
     * Styles the profile label as the current user's own profile in the branded primary color and
     * always shows the title.
     */
    fun bindMyProfile(card: CardViewModel) {
        drillDownButton.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault())
        profileTextView.setText(R.string.my_profile)
        profileTextView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
        titleTextView.text = card.cardContext.title
        titleTextView.visibility = View.VISIBLE
    }
    /**
     * On the new view hosted by main_activity_v2, the intent is not launched; its extras become
     * the arguments of a CoachUserListFragment2 posted over EventBus. Otherwise the activity
     * starts, and the extras set here travel with either path.
     */
    private fun startDetailsActivity(intent: Intent) {
        intent.putExtra(
            "screen_rendered_event_on_destroy",
            true
        )
        intent.putExtra("end_journey_on_destory", true)
        if (DataController.isNewView()
            && FilterUtil.getScreenName(activity) == "main_activity_v2"
        ) {
            val fragment = CoachUserListFragment2.newInstance()
            fragment.arguments = intent.extras
            EventBus.getDefault().post(
                FragmentEntry(
                    fragment, true, true, true
                )
            )
        } else {
            activity?.startActivity(intent)
        }
    }
    /**
     * Returns "coach_dashboard" when the card belongs to the logged-in user (matching codes) and
     * "user_profile" otherwise.
     */
    protected fun getSourceScreen(): String {
        return if (card.cardContext.userCode == DataController.getUser().code) "coach_dashboard" else "user_profile"
    }

    /**
     * Builds the same core properties as onCardClicked, plus the comma-joined metrics, and tags
     * the event with the screen name chosen in startJourney.
     */
    private fun trackDrilldownClick(screenName: String) {
        val customProperties = Properties()
        val context = card.cardContext
        customProperties[InstrumentationManager.CustomEventProperties.source_action.toString()] =
            JourneyManager.getInstance().currentSource.action
        customProperties[InstrumentationManager.Coach.card_type.toString()] = context.type
        customProperties[InstrumentationManager.CustomEventProperties.vymo_id.toString()] =
            context.user?.vymoId
        customProperties[InstrumentationManager.CustomEventProperties.regions_length.toString()] =
            context.user?.regionsLength
        customProperties[InstrumentationManager.CustomEventProperties.screen.toString()] =
            screenName
        customProperties[InstrumentationManager.Coach.metrics.toString()] = getMetrics()

        val filterValue = context.selectedFilters[context.dateRangeFilter]
        if (filterValue != null) {
            customProperties[InstrumentationManager.Coach.filter_type.toString()] =
                "date_range_filter"
            customProperties[InstrumentationManager.Coach.filter_value.toString()] = filterValue
        }
        if (context.module != null) {
            customProperties[InstrumentationManager.VOListProperties.module_type.toString()] =
                context.module
            customProperties[InstrumentationManager.VOListProperties.module_code.toString()] =
                context.code
        }
        if (context.title != null) {
            customProperties[InstrumentationManager.Coach.card_title.toString()] = context.title
        }
        InstrumentationManager.trackEvent(
            "Coach Drilldown Clicked",
            customProperties
        )
    }

    /**
     * All mutations of cardContext must happen before the toJson call below, because the "data"
     * extra is a snapshot; later changes would not reach the details screen.
     */
    private fun launchDetails(isDrilldown: Boolean) {
        val intent = Intent(activity, ManagerDashboardDetailsActivity::class.java)
        val cardContext = card.cardContext
        val response = card.response

        // Self card
        if (card.cardPlace == CardViewModel.MANAGER_DASHBOARD) {
            cardContext.screenTitle = cardContext.title
        }
        cardContext.source = FilterUtil.getScreenName(activity)
        // Subordinates are cleared so they are left out of the serialized context.
        cardContext.user?.subordinates = null
        // Filters from the response override the card context; filters only on drilldown
        if (isDrilldown && response != null) {
            cardContext.filters = response.filters
        }
        // Unlike filters, cardFilters are copied from the response on both drill-down and
        // subordinate clicks.
        if (response != null && response.cardFilters != null) {
            cardContext.cardFilters = response.cardFilters
        }

        cardContext.managerFilters = managerFilters?.getAttributes()

        // Only the first card filter is sent. Its values array is stringified inside the object,
        // so filter "stage" with values ["a","b"] becomes {"stage":"[\"a\",\"b\"]"}.
        if (!Util.isListEmpty(cardContext.cardFilters)) {
            val cardFilter = cardContext.cardFilters[0]
            val filterArray = Gson.getInstance().toJsonTree(cardFilter.values).getAsJsonArray()

            val filterObject = JsonObject()
            filterObject.addProperty(cardFilter.filter, filterArray.toString())
            intent.putExtra("metrics_filter", filterObject.toString())
        }
        intent.putExtra("is_drill_down", isDrilldown)
        intent.putExtra("data", Gson.getInstance().toJson(card.cardContext))
        startJourney(intent, isDrilldown)
    }

    /**
     * The screen name resolves as follows: drill-down on one's own card gives "coach_dashboard",
     * drill-down on another user's card gives "user_profile", and a subordinate click gives
     * "coach_user_list". The journey starts and the event is tracked before the details screen
     * launches.
     */
    private fun startJourney(intent: Intent, isDrilldown: Boolean) {
        var screenName = "user_profile"
        // Coming from the user-details screen, a "user_profile" context source is pushed and the
        // intent asks for the source to be ended when the details screen is destroyed.
        if ("manager_user_details_screen" == FilterUtil.getScreenName(activity)) {
            SourceManager.getInstance().pushContextSource("user_profile")
            intent.putExtra("end_source_on_destory", true)
        }
        // The source action is set before trackDrilldownClick runs, so the event is tracked after
        // this change.
        if (isDrilldown) {
            JourneyManager.getInstance().setSourceAction("metric_card_click")
        }
        val journeyBundle = Bundle()
        journeyBundle.putString(
            "journey_type",
            "coach_user_list"
        )
        if (isDrilldown) {
            journeyBundle.putString(
                "journey_start",
                "card_click"
            )
            if (card.cardContext.userCode == DataController.getUser().code) {
                screenName = "coach_dashboard"
            }
        } else {
            journeyBundle.putString(
                "journey_start",
                "subordinate_click"
            )
            screenName = "coach_user_list"
        }
        JourneyManager.getInstance().startPlainJourney(journeyBundle)
        trackDrilldownClick(screenName)
        startDetailsActivity(intent)
    }

    /**
     * For example, metrics "calls" and "meetings" give "calls,meetings"; an empty list gives "".
     */
    private fun getMetrics(): String {
        return metrics.joinToString(",") { it.metric }
    }

    private fun hideChipsFilters() {
        chipsFiltersContainer.visibility = View.GONE
    }

    /**
     * The clicked view is unused; drill-down launches details with the response filters applied.
     */
    private fun onDrillDownClick(holder: CoachCardsBaseViewHolder, v: View) {
        holder.launchDetails(true)
    }

    /**
     * The subordinate badge launches details without copying response filters and with the
     * "subordinate_click" journey start.
     */
    private fun onSubordinateClick(holder: CoachCardsBaseViewHolder, v: View) {
        holder.launchDetails(false)
    }

    /**
     * A positive subordinate count marks the context as having subordinates first. When the card
     * was opened from a user profile, the hosting activity is finished instead of opening another
     * profile.
     */
    private fun onProfileClick(card: CardViewModel, holder: CoachCardsBaseViewHolder, v: View) {
        if (card.cardContext.subordinateCount > 0) {
            card.cardContext.isHasSubOrdinates = true
        }
        if (card.cardContext.source == "user_profile") {
            val context = holder.cardView.rootView.context
            val activity = CommonUtils.getActivity(context)
            activity?.finish()
        } else {
            holder.onCardClicked(card)
        }
    }

    /**
     * Looks up the date-range filter definition among the card's filters using the context's
     * dateRangeFilter key.
     */
    protected fun getFilter(item: CardViewModel): InputFieldType? {
        return FilterUtil.getFilter(item.cardContext.filters, item.cardContext.dateRangeFilter)
    }

    /**
     * Returns the first visualisation from the metadata, or null when the model, any link in the
     * chain, or the list is empty.
     */
    fun getVisualisation(model: CardViewModel?): Visualisation? {
        return model?.cardContext?.metaData?.visualisation?.getOrNull(0)
    }

    /**
     * The error text is set on every call, but the failure event is sent only when status is true.
     * For example, with loadStartTime 1000 and a current time of 3500, time_to_load is 2500 and
     * success is false.
     */
    protected fun showError(status: Boolean) {
        errorTextView.text = activity?.getString(R.string.connection_timeout_err)
        if (status) {
            errorTextView.visibility = View.VISIBLE
            middleLayout.visibility = View.GONE
        } else {
            errorTextView.visibility = View.GONE
            middleLayout.visibility = View.VISIBLE
        }
        if (status) {
            val customProperties = Properties()
            customProperties[InstrumentationManager.CustomEventProperties.time_to_load.toString()] =
                System.currentTimeMillis() - loadStartTime
            customProperties[InstrumentationManager.CustomEventProperties.success.toString()] =
                false
            customProperties[InstrumentationManager.Coach.card_type.toString()] = card.cardContext.type
            customProperties[InstrumentationManager.CustomEventProperties.vymo_id.toString()] =
                card.cardContext.user?.vymoId
            customProperties[InstrumentationManager.CustomEventProperties.screen.toString()] =
                getSourceScreen()
            InstrumentationManager.trackEvent("Coach Card Data Loaded",
                customProperties
            )
        }
    }

    /**
     * Shares middleLayout with showError, so a later showProgress(false) makes the body visible
     * again even after an error.
     */
    protected fun showProgress(status: Boolean) {
        if (status) {
            progressBar.visibility = View.VISIBLE
            middleLayout.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            middleLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Must run before any other method that touches views, since those fields are lateinit. Chips
     * start hidden until bindChipFilters decides to show them.
     */
    protected fun bindViews() {
        headerView = itemView.findViewById(R.id.manager_card_header)
        drillDownButton = itemView.findViewById(R.id.imgDrillDown)
        chipsFiltersContainer = itemView.findViewById(R.id.chipsFiltersContainer)
        subordinateCountLayout = itemView.findViewById(R.id.count_ll)
        countImageView = itemView.findViewById(R.id.count_iv)
        activity = CommonUtils.getActivity(itemView.context)
        titleTextView = itemView.findViewById(R.id.tvTitle)
        profileTextView = itemView.findViewById(R.id.tvProfile)
        subordinateCountTextView = itemView.findViewById(R.id.subordinate_count_tv)
        errorTextView = itemView.findViewById(R.id.tvError)
        progressBar = itemView.findViewById(R.id.progressbar)
        middleLayout = itemView.findViewById(R.id.middle_layout)
        hideChipsFilters()
    }

    /**
     * Chips show only when the card has filters and is not in the bottom (subordinate) place. The
     * container is emptied first, so a recycled holder does not stack chips from an earlier bind.
     */
    protected fun bindChipFilters(
        chipFilterInvoker: ChipFiltersView.ChipFiltersViewModel,
        item: CardViewModel
    ) {
        if (!Util.isListEmpty(item.cardContext.filters) && item.cardPlace != CardViewModel.MANAGER_DASHBOARDDETAILS_BOTTOM) {
            chipsFiltersContainer.removeAllViews()
            chipsFiltersContainer.visibility = View.VISIBLE
            val chipFilterView = ChipFiltersView(chipFilterInvoker)
            chipFilterView.inflateInto(chipsFiltersContainer)
        } else {
            hideChipsFilters()
        }
    }

    /**
     * The profile listener captures the card passed here, while the drill-down and subordinate
     * listeners read the holder's card field when clicked.
     */
    fun setClickListeners(card: CardViewModel) {
        val holder = this
        drillDownButton.setOnClickListener({ v -> onDrillDownClick(holder, v) })
        subordinateCountLayout.setOnClickListener({ v -> onSubordinateClick(holder, v) })
        profileTextView.setOnClickListener({ v -> onProfileClick(card, holder, v) })
    }
}
