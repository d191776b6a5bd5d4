/*
 * Renders one tab of a lead's detail screen as a vertical stack of cards described by a tab
 * configuration. The activity-scoped VO360DetailViewModel's lead data state is forwarded into this
 * fragment's own CommonTabViewModel once the view exists, and a second observer, attached only
 * between onResume and onPause, reacts to Success states. On each one it stores the lead, resolves
 * the TabConfig from the lead's firstUpdateType and the tab code, and rebuilds every card.
 * createCard picks a builder by card type; each returns the view plus a flag saying whether the
 * card counts as data, and a tab with no such card removes itself from the tab adapter.
 * mController must be assigned before the first render.
 */
package `in`.lansavik.android.base.vo360.ui.tabs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import cardlayout.CardLayout
import com.getvymo.android.R
import config.LeadHelper
import databinding.TabFragmentBinding
import `in`.VO360Controller
import `in`.lansavik.android.base.lead.EditLeadActivity
import `in`.lansavik.android.base.lead.details.LeadDetailsActivityV2
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody
import `in`.lansavik.android.core.models.vo360.config.MappingCardItemConfig
import `in`.lansavik.android.base.nudges.view.MyActions360Card
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.ui.cards.LinkedModuleCardContainer
import `in`.lansavik.android.base.vo360.ui.cards.mapping.view.MappingCardParentView
import `in`.lansavik.android.base.vo360.ui.cards.nextactivity.NextActivityCardsContainer
import `in`.lansavik.android.base.vo360.ui.cards.pendingactivities.PendingActivitiesCardsContainer
import `in`.lansavik.android.base.vo360.ui.cards.recentactivities.RecentActivitiesCardsContainer
import `in`.lansavik.android.base.vo360.ui.cards.spg.SpgCard
import `in`.lansavik.android.base.vo360.viewmodel.main.VO360DetailViewModel
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.vo360.config.BaseCardItemConfig
import `in`.lansavik.android.core.models.vo360.config.CardItemConfig
import `in`.lansavik.android.core.models.vo360.config.TabConfig
import `in`.lansavik.android.core.models.vo360.config.WidgetItem
import `in`.lansavik.android.core.utils.ViewModelUtil
import observer.DataStateObserver
import profile.ActionCard
import state.DataState
import summary.SummaryCard
import summary.SummaryMetricFactory
import timeline.TimelineCard
import viewmodel.CommonTabViewModel
import visibility.WidgetVisibilityChecker
import java.util.ArrayList
import java.util.Locale

class CommonTabFragment : BaseTabFragment() {

    companion object Factory {
        /**
         * The framework re-creates the fragment through its no-argument constructor, so new
         * instances should be created here to get their arguments. tab_position is
         * written only when a position is given.
         */
        fun newInstance(
            tabConfigCode: String,
            leadCode: String,
            position: Int?
        ) = CommonTabFragment().apply {
            this.arguments = Bundle().apply {
                putString("tab_config_code", tabConfigCode)
                putString("lead_code", leadCode)
                // With no position the key is left out entirely, so tabPosition later reads null
                // instead of a default, and the tab can never remove itself.
                position?.let {
                    putInt("tab_position", it)
                }
            }
        }
    }

    private val tabConfigCode by lazy { arguments?.getString("tab_config_code") }
    private val leadCode by lazy { arguments?.getString("lead_code") }
    /**
     * The containsKey check keeps a missing position distinct from position 0, because
     * Bundle.getInt returns 0 for an absent key.
     */
    private val tabPosition by lazy {
        arguments?.takeIf { it.containsKey("tab_position") }?.getInt("tab_position")
    }
    /**
     * Scoped to the host activity, so this fragment and the activity share one instance and one
     * lead data state.
     */
    private val detailViewModel by viewModels<VO360DetailViewModel>(ownerProducer = { requireActivity() })

    /**
     * Obtained in onCreate, so it exists before onViewCreated starts forwarding data into it.
     */
    private lateinit var mViewModel: CommonTabViewModel
    private lateinit var mBinding: TabFragmentBinding
    /**
     * Public and lateinit: the card builders and the delayed tab removal read it, so rendering
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mController: VO360Controller

    /**
     * Both are replaced by updateLead on each Success state; the builders read the lead field, not
     * a parameter.
     */
    private var tabConfig: TabConfig? = null
    private var lead: Lead? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelUtil.getViewModelInstance(this, CommonTabViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = TabFragmentBinding.inflate(inflater, container, false)
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Attached on every resume and removed on every pause, so cards are rebuilt only while the
        // tab is resumed. Pairing the two calls keeps the same observer from being registered
        // twice.
        observeDataState()
    }

    override fun onPause() {
        super.onPause()
        removeDataStateObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The forwarding observer is bound to the view lifecycle, so it is set up once per created
        // view and ends with it.
        observeMainViewModel()
    }

    private fun observeMainViewModel() {
        // Every state is forwarded unfiltered, including non-success ones; only dataStateObserver
        // decides what triggers a render.
        detailViewModel.getLeadDataState().observe(viewLifecycleOwner) {
            mViewModel.setDataState(it)
        }
    }

    private fun observeDataState() {
        mViewModel.getDataState().observe(viewLifecycleOwner, dataStateObserver)
    }

    private fun removeDataStateObserver() {
        mViewModel.getDataState().removeObserver(dataStateObserver)
    }

    /**
     * Only a Success carrying non-null data causes a rebuild. Other states, and a Success with
     * null data, leave the cards already on screen untouched.
     */
    private val dataStateObserver = DataStateObserver<DataState<Lead>> { dataState ->
        if (dataState is DataState.Success) {
            dataState.data?.let { lead ->
                updateLead(lead)
                renderCards()
            }
        }
    }

    /**
     * Dispatches on the card type string to one of eleven builders, passing slave through so
     * nested cards can be styled as nested. It returns (null, false) when the fragment has no
     * activity, when the type is null, or when the type matches none of the cases.
     */
    private fun createCard(
        config: TabConfig,
        cardItem: BaseCardItemConfig,
        slave: Boolean = false
    ): Pair<View?, Boolean> {
        activity?.let {
            cardItem.cardType?.let { type ->
                when (type) {
                    "completed_activities" -> return createRecentActivitiesCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "profile" -> return createProfileCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "upcoming_activities" -> return createUpcomingActivitiesCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "pending_activities" -> return createPendingActivitiesCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "grouped_card" -> return createGroupedCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "summary_card" -> return createSummaryCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "suggestions" -> return createSuggestionsCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "referral_card" -> return createReferralCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "history" -> return createHistoryCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "widgets" -> return createWidgetsCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                    "mapping_card" -> return createMappingCard(
                        it,
                        config,
                        cardItem,
                        slave
                    )
                }
            }
            // Reached only with an attached activity, so a detached fragment returns without
            // logging.
            Log.d("CommonTabFragment", "Card type doesn't exist - ${cardItem.cardType}")
        }
        return Pair(null, false)
    }

    /**
     * The result counts as data only when the builder returns a container; a null container yields
     * (null, false).
     */
    private fun createRecentActivitiesCard(
        activity: FragmentActivity,
        config: TabConfig,
        cardItemConfig: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        val container =
            RecentActivitiesCardsContainer.Builder(activity, lead).build()

        return container?.let { Pair(it.getCardView(), true) } ?: Pair(null, false)
    }

    /**
     * Each child is built through createCard with slave set to true, so children get nested
     * styling, and a child of type grouped_card nests another group. Children are tagged with the
     * group's code rather than their own. Child data flags are dropped: the group reports true
     * whenever buildView returns a view, even if no child produced one.
     */
    private fun createGroupedCard(
        activity: FragmentActivity,
        config: TabConfig,
        cardItem: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        val layoutBuilder = CardLayout.Builder(activity)
        layoutBuilder.setHeader(cardItem.name)
        layoutBuilder.setListStyle()
        if (slave) {
            layoutBuilder.setNested()
        }
        if (cardItem is CardItemConfig) {
            cardItem.cards?.forEach { card ->
                if (card != null) {
                    // Only the view is used; a child of unknown type returns a null view and is
                    // simply skipped.
                    val view = createCard(config, card, true).first
                    view?.let {
                        it.tag = cardItem.code
                        layoutBuilder.addView(it)
                    }
                }
            }
        }
        val view = layoutBuilder.buildView()
        return Pair(view, view != null)
    }

    /**
     * Always reports true, even when the timeline builder returns null, in which case the card
     * shows only its header.
     */
    private fun createHistoryCard(
        activity: FragmentActivity,
        tabConfig: TabConfig,
        baseCardItemConfig: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        val layoutBuilder = CardLayout.Builder(activity)
        layoutBuilder.setHeader(baseCardItemConfig.name)
        if (slave) {
            layoutBuilder.setNested()
        }
        val layoutComponents = layoutBuilder.build()
        // The timeline receives the outer card view as its parent view, so it is built after the
        // layout components exist.
        val timelineCard =
            TimelineCard.Builder(activity, lead, tabConfig.code, baseCardItemConfig.code)
                .setController(mController).setFragment(this).setParentView(layoutComponents.getView()).build()

        timelineCard?.let {
            layoutComponents.getBinding().cardContainer.addView(it.getCardView())
        }

        return Pair(layoutComponents.getView(), true)
    }

    /**
     * Produces a card only for a MappingCardItemConfig with a non-null lead; any other combination
     * returns (null, false). The list style is applied only in that branch.
     */
    private fun createMappingCard(
        activity: FragmentActivity,
        tabConfig: TabConfig,
        baseCardItemConfig: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {

        val layoutBuilder = CardLayout.Builder(activity)
        layoutBuilder.setHeader(baseCardItemConfig.name)
        if (slave) {
            layoutBuilder.setNested()
        }
        if (baseCardItemConfig is MappingCardItemConfig) {
            lead?.let { l ->
                val layoutComponents = layoutBuilder.setListStyle().build()
                val mappingCard =
                    MappingCardParentView.Builder(
                        this, this,
                        requireActivity(), l, baseCardItemConfig, tabConfig.code
                    ).setCardBinding(layoutComponents.getBinding()).setController(mController).build()
                layoutComponents.getBinding().cardContainer.addView(mappingCard.rootView)
                return Pair(layoutComponents.getView(), true)
            }
        }
        return Pair(null, false)
    }

    private fun createPendingActivitiesCard(
        activity: FragmentActivity,
        config: TabConfig,
        cardItem: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {

        val container =
            PendingActivitiesCardsContainer.Builder(activity, lead).build()

        return container?.let { Pair(it.getCardView(), true) } ?: Pair(null, false)
    }

    /**
     * Builds a header with an edit action whose click handler reads the lead field at click time,
     * so it sees whatever lead the latest render stored. The edit screen is started from the
     * activity, so its result goes to the activity's onActivityResult with this request code, not
     * to the fragment.
     */
    private fun createProfileCard(
        activity: Activity,
        config: TabConfig,
        cardItem: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        val layoutBuilder = CardLayout.Builder(activity)
        if (slave) {
            layoutBuilder.setNested()
        }
        layoutBuilder.setHeader(cardItem.name, actionText = resources.getString(R.string.edit)) {
            if (lead == null) {
                Toast.makeText(context, getString(R.string.general_error_message), Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(context, EditLeadActivity::class.java)
                intent.putExtra("input_code", lead?.code)
                activity.startActivityForResult(intent, 20513)
                activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom)
            }
        }
        // A local copy is needed because the field is a mutable property, which Kotlin cannot
        // smart-cast; it lets lead.hasPendingAction be called after the null check.
        val lead = lead
        val user = mViewModel.getBundle()
        val actionCard =
            ActionCard.Builder(activity, lead, user, config.code, cardItem.code)
                .setProfileMode().setController(mController).setFragment(this).build()
        actionCard?.let {
            layoutBuilder.addView(it.getCardView())
        }
        val lytComponents = layoutBuilder.build()

        // The edit event name is derived from the lead type; for example, firstUpdateType
        // "account" gives "edit_account", and a null lead gives "edit_null" through Kotlin string
        // concatenation.
        val eventType = "edit_" + lead?.firstUpdateType
        val shouldShowQuickOptions = LeadDetailsActivityV2.isActionAllowed(lead, eventType)
        // The edit action is visible only when the action is allowed and the lead has no pending
        // "edit" action; every other case hides it.
        if (shouldShowQuickOptions) {
            if (lead != null && !lead.hasPendingAction("edit")) {
                visible(lytComponents.getBinding().headerAction)
            } else {
                gone(lytComponents.getBinding().headerAction)
            }
        } else {
            gone(lytComponents.getBinding().headerAction)
        }

        val view = lytComponents.getView()
        return Pair(view, view != null)
    }

    /**
     * The referred module is looked up from the lead's startState and the card meta key
     * referred_relationship_name. With no match, or a config that is not a CardItemConfig, the
     * card is (null, false). With a match, the card reports true even if the container builder
     * returns null.
     */
    private fun createReferralCard(
        activity: FragmentActivity,
        config: TabConfig,
        cardItemConfig: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        var module: Relationship? = null

        if (cardItemConfig is CardItemConfig) {
            module = CommonUtils.getRelationShipByName(
                lead?.startState,
                cardItemConfig.cardMeta?.get("referred_relationship_name")
            )
        }

        return module?.let {
            val builder = CardLayout.Builder(activity)
            builder.setHeader(cardItemConfig.name)
            if (slave) {
                builder.setNested()
            }
            val lytComponents = builder.build()
            val lytParent = lytComponents.getBinding()

            val container = LinkedModuleCardContainer.Builder(activity, this, this, lead, it)
                .setHeaderLayout(lytParent.headerLayout)
                .setHeaderTitle(lytParent.headerTitle).setHeaderAction(lytParent.headerAction).build()

            if (container != null) {
                lytParent.cardContainer.addView(container.getCardView())
            }
            // This return exits the whole function from inside let, so the elvis branch runs only
            // when no relationship was found.
            return Pair(lytComponents.getView(), true)
        } ?: Pair(null, false)
    }

    /**
     * Without a lead, or when the lead type resolves to no module, a header-only list card is
     * still built, and the flag reflects only whether buildView returned a view.
     */
    private fun createSuggestionsCard(
        activity: FragmentActivity,
        config: TabConfig,
        cardItemConfig: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        val layoutBuilder = CardLayout.Builder(activity)
        layoutBuilder.setHeader(cardItemConfig.name)
        layoutBuilder.setListStyle()
        if (slave) {
            layoutBuilder.setNested()
        }
        lead?.let { lead ->
            val cardMeta = LeadHelper.getModule(lead.firstUpdateType)
            if (cardMeta != null) {
                // Upper-casing with Locale.ROOT keeps the entity type independent of the device
                // language; under a Turkish locale, for example, "i" would otherwise not map to
                // "I".
                val nudgeRequestEntity = NudgesRequestBody.NudgeRequestEntity(
                    "vo".toUpperCase(
                        Locale.ROOT
                    ),
                    lead.code,
                    cardMeta.code
                )
                val myActions360Card = MyActions360Card.Builder(
                    activity,
                    nudgeRequestEntity,
                    config.code,
                    cardItemConfig.code
                ).setController(mController).setFragment(this).build()
                myActions360Card?.let {
                    layoutBuilder.addView(it.getCardView())
                }
            }
        }
        val view = layoutBuilder.buildView()
        return Pair(view, view != null)
    }

    /**
     * Metrics are added in the order of the info entries, and unknown info types are ignored. The
     * header is set only when the summary card yields a view, so a missing lead or summary leaves
     * an unheaded layout whose flag depends only on buildView.
     */
    private fun createSummaryCard(
        activity: FragmentActivity,
        config: TabConfig,
        cardItemConfig: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        val layoutBuilder = CardLayout.Builder(activity)
        if (slave) {
            layoutBuilder.setNested()
        }
        lead?.let { lead ->
            if (cardItemConfig is CardItemConfig) {
                val summaryCardBuilder =
                    SummaryCard.Builder(activity, config.code, cardItemConfig.code)
                cardItemConfig.info?.forEach {
                    when (it.type) {
                        "last_engagement" -> {
                            val metric = SummaryMetricFactory.create(
                                "sm_card_last_engagement",
                                lead
                            )
                            summaryCardBuilder.addMetric(metric)
                        }

                        "last_update" -> {
                            val metric = SummaryMetricFactory.create(
                                "sm_card_last_update",
                                lead
                            )

                            summaryCardBuilder.addMetric(metric)
                        }
                    }
                }
                val summaryCard = summaryCardBuilder.build()
                summaryCard?.let { s ->
                    val view = s.getCardView()

                    view?.let {
                        layoutBuilder.setHeader(cardItemConfig.name)
                        layoutBuilder.addView(it)
                    }
                }
            }
        }
        val view = layoutBuilder.buildView()
        return Pair(view, view != null)
    }

    private fun createUpcomingActivitiesCard(
        activity: FragmentActivity,
        config: TabConfig,
        cardItem: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        val container =
            NextActivityCardsContainer.Builder(activity, lead).build()

        return container?.let { Pair(it.getCardView(), true) } ?: Pair(null, false)
    }

    /**
     * Widgets hidden for the lead's view360 are filtered out before the SpgCard is built. A config
     * with null widgets passes null, while a config whose widgets are all hidden passes an empty
     * list. For example, widgets a, b and c with b hidden give [a, c].
     */
    private fun createWidgetsCard(
        activity: FragmentActivity,
        config: TabConfig,
        cardItem: BaseCardItemConfig,
        slave: Boolean
    ): Pair<View?, Boolean> {
        val layoutBuilder = CardLayout.Builder(activity)
        layoutBuilder.setHeader(cardItem.name)
        layoutBuilder.setListStyle()
        if (slave) {
            layoutBuilder.setNested()
        }

        if (cardItem is CardItemConfig) {
            var widgets: ArrayList<WidgetItem>? = null

            if (cardItem.widgets != null) {
                widgets = ArrayList()

                cardItem.widgets?.forEach {
                    if (!WidgetVisibilityChecker.isHidden(it.code, lead?.view360)) {
                        widgets.add(it)
                    }
                }
            }


            // The card is registered on the layout builder as well as added as a view, so the
            // layout holds a reference to it.
            val builder = SpgCard.Builder(activity, widgets, config.code, cardItem.code)
            val widget = builder.setController(mController).setFragment(this).build()
            widget?.let {
                layoutBuilder.setSpgCard(widget)
                layoutBuilder.addView(it.getCardView())
            }
        }

        val view = layoutBuilder.buildView()
        return Pair(view, view != null)
    }

    /**
     * The tab config is resolved against the new lead's type on every update. Without a tab code,
     * or without a match, tabConfig becomes null and renderCards draws nothing, leaving any
     * previous cards in place.
     */
    private fun updateLead(lead: Lead?) {
        this.lead = lead
        tabConfigCode?.let {
            tabConfig = LeadHelper.getTabConfig(lead?.firstUpdateType, it)
        } ?: run {
            tabConfig = null
        }
    }

    /**
     * Returns early when the fragment is not attached to a context. Otherwise it clears the
     * container and rebuilds every visible card from scratch, so repeated Success states never
     * duplicate views.
     */
    private fun renderCards() {
        val context = context ?: return

        tabConfig?.let {
            mBinding.cardsContainer.removeAllViews()
            var dataExists = false

            // Hidden cards are skipped before creation, so they neither add a view nor count
            // toward dataExists.
            it.cards.forEach { card ->

                if (WidgetVisibilityChecker.isHidden(
                        card.code,
                        lead?.view360
                    )
                ) {
                    return@forEach
                }

                val cardResponse = createCard(it, card)
                cardResponse.first?.let { v ->
                    v.tag = card.code
                    mBinding.cardsContainer.addView(v)
                }
                // The flags are OR-ed together: for example, false, true and false give true, so a
                // single card with data keeps the tab.
                dataExists = dataExists || cardResponse.second
            }

            // A spacer is always appended after the cards, even when none were added.
            mBinding.cardsContainer.addView(CommonUtils.getSpaceView(context, 100, false))

            // Remove adapter item if no data is present
            if (!dataExists) {
                // Removal needs a known position, so a fragment created without one keeps its
                // empty tab.
                tabPosition?.let { position ->
                    // Delay of 400ms
                    mBinding.cardsContainer.postDelayed({
                        // The position is the one captured in the arguments, and nothing happens
                        // when the controller has no tab adapter.
                        mController.getTabAdapter()?.removeItem(position)
                    }, 400)
                }
            }
        }
    }
}
