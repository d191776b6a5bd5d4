/*
 * Builds the Android views for each configured card of a lead's 360 view, one override of
 * CardRenderer<Lead> per card type. Most methods start a StandardCard builder, apply the optional
 * header, attach the view from a type-specific builder or container, and return the root view
 * paired with a flag the caller uses to decide whether the card counts as shown. The grouped card
 * sends each child config back through createCardTypeViewAndStatus with a fresh VO360Cards. The
 * widget card defers its Compose content until the card body is attached to a window.
 */
package `in`.lansavik.android.base.view.new360cards

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.getvymo.android.R
import app.summarycards.SummaryCardFactory
import app.summarycards.SummaryCardView
import app.vo360.VoCardsHelper
import app.leads.details.LeadDetailsCard
import app.ui.leadupdates.UpdatesHistoryCard
import app.nba.card.NbaCardView
import spg.actions.SpgActionHandler
import app.config.ConfigAccessor
import `in`.lansavik.android.base.lead.EditLeadActivity
import `in`.lansavik.android.base.lead.details.LeadDetailsActivityV2
import `in`.lansavik.android.base.nudges.view.MyActions360Card
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.base.vo360.ui.cards.LinkedModuleCardContainer
import `in`.lansavik.android.base.vo360.ui.cards.business.BusinessCardContainer
import `in`.lansavik.android.base.vo360.ui.cards.mapping.view.MappingCardParentView
import `in`.lansavik.android.base.vo360.ui.cards.nextactivity.NextActivityCardsContainer
import `in`.lansavik.android.base.vo360.ui.cards.note.NotesCardContainer
import `in`.lansavik.android.base.vo360.ui.cards.pendingactivities.PendingActivitiesCardsContainer
import `in`.lansavik.android.base.vo360.ui.cards.recentactivities.RecentActivitiesCardsContainer
import `in`.lansavik.android.base.vo360.ui.cards.spg.SpgCard
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody
import `in`.lansavik.android.core.models.vo360.config.BaseCardItemConfig
import `in`.lansavik.android.core.models.vo360.config.CardItemConfig
import `in`.lansavik.android.core.models.vo360.config.MappingCardItemConfig
import `in`.lansavik.android.core.models.vo360.config.TabConfig
import `in`.lansavik.android.core.utils.getStringWhitelabel
import `in`.lansavik.android.features.notes.ui.NotesActivity
import `in`.lansavik.android.features.notes.viewmodel.NotesViewModel
import `in`.lansavik.android.features.spg.ui.SpgV2Card
import `in`.lansavik.android.base.vo360.viewmodel.tabs.CommonTabViewModel as Common360ViewModel
import actions.ActionController
import ui.card.StandardCard
import java.util.Locale

/**
 * Every override returns Pair(view, flag), but the flag is computed differently per method: some
 * report whether a body was produced, some whether createView returned a view, and some return
 * true unconditionally, so callers cannot read the flag alone as "has content".
 */
class VO360Cards : CardRenderer<Lead>() {
    override fun createNbaCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner
    ): Pair<View?, Boolean> {
        // The card is built without its default content area so that the NBA view, when its
        // builder returns one, is the only body; the flag follows createView, so an empty card
        // still reports true when createView returns a view.
        val card = StandardCard.CardBuilder(activity)
        card.withoutContent()
        val nbaCard = NbaCardView.NbaCardBuilder(
            activity,
            lead?.nextBestAction,
            lead?.nbaContext,
            lead?.startState
        )
            .build()
        if (nbaCard != null) {
            card.addExtraView(nbaCard.getRootView())
        }
        val cardView = card.createView()
        return Pair(cardView, cardView != null)
    }

    override fun createNotesCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewModelFactory: NotesViewModel.ViewModelFactory?,
        withHeader: Boolean
    ): Pair<View?, Boolean> {
        // Captured once for the header's Add action; when lead is null both code and name are
        // null.
        val codeName = CodeName(lead?.code, lead?.name)
        var subView: View? = null
        val builder = StandardCard.CardBuilder(activity)
            .apply { if (withHeader) withHeader() }
            .setHeaderWithDefaults(
                cardConfig.name, null, StringUtils.getString(R.string.add)
            ) {
                openNotes(activity, codeName, it)
            }
        val card = builder.build()
        // Without a view model factory no body is added, so the card root is still returned but
        // the flag is false.
        viewModelFactory?.let {
            subView = NotesCardContainer.Builder(activity, it, lead?.code, lead?.name)
                .setShowAll(true)
                .build()
        }
        // The body container exists only on the built card, so the notes view is added after
        // build() rather than through the builder.
        subView?.let { card.binding.mLayoutBody.addView(it) }
        val cardView = card.rootView
        return Pair(cardView, subView != null)
    }

    /**
     * Opens the notes screen for the given code and name; the remaining start arguments are fixed,
     * and the clicked view is not consulted.
     */
    private fun openNotes(activity: FragmentActivity, codeName: CodeName, view: View) {
        NotesActivity.start(
            activity, codeName, null,
            true, null
        )
    }


    override fun createPendingActivitiesCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // The container builder decides whether there is anything to show; a null result maps to
        // (null, false) with no wrapping card.
        val subView =
            PendingActivitiesCardsContainer.Builder(activity, lead).build()
        return subView?.let { Pair(it.cardView, true) } ?: Pair(null, false)
    }

    override fun createProfileCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        actionController: ActionController?,
        viewModel: Common360ViewModel<Lead>
    ): Pair<View?, Boolean> {
        // The header action label is Edit and its click opens the lead editor through
        // openEditLead.
        val card = StandardCard.CardBuilder(activity)
            .apply {
                if (withHeader) {
                    withHeader()
                }
            }
            .setHeaderWithDefaults(
                cardConfig.name,
                null,
                activity.resources.getString(R.string.edit)
            ) {
                openEditLead(lead, activity, it)
            }
        // Shown read-only, restored from the view model's saved state and keyed by the tab and
        // card codes; the details view is added only when its builder returns one.
        val cardView = LeadDetailsCard.Builder(
            activity, lead, viewModel.savedState,
            tabConfig.code, cardConfig.code
        )
            .setReadOnly()
            .withStateHolder(actionController)
            .withLifecycleOwner(viewLifecycleOwner)
            .build()

        cardView?.let {
            card.addExtraView(it.getRootView())
        }
        val standardCard = card.build()
        // The footer edit action shows only when the lead may be edited and has no pending edit
        if (
            LeadDetailsActivityV2.canEditLead(lead, "edit_" + lead?.firstUpdateType)
            && lead?.hasPendingAction("edit") == false
        ) {
            // For a null lead the safe call yields null, which is not == false, so the footer
            // stays hidden; the permission key is "edit_" plus firstUpdateType, e.g. "edit_new"
            // for a lead whose firstUpdateType is "new".
            standardCard.binding.mFooterText.visible()
        } else {
            standardCard.binding.mFooterText.gone()
        }
        val subView = standardCard.rootView
        return Pair(subView, subView != null)
    }

    /**
     * A null lead cannot be edited, so a generic error toast is shown instead of starting the
     * editor.
     */
    private fun openEditLead(lead: Lead?, activity: FragmentActivity, view: View) {
        if (lead == null) {
            Toast.makeText(
                activity,
                activity.getStringWhitelabel(R.string.general_error_message), Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The editor finds the lead by its code under "input_code"; the result returns to the
        // activity's onActivityResult under the request code passed here.
        val intent = Intent(activity, EditLeadActivity::class.java)
        intent.putExtra("input_code", lead.code)
        activity.startActivityForResult(intent, 20513)
        // Replaces the default transition so the editor enters from the bottom while the current
        // screen holds.
        activity.overridePendingTransition(
            R.anim.enter_from_bottom,
            R.anim.hold_bottom
        )
    }

    override fun createReferralCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Only CardItemConfig carries cardMeta; the relationship is looked up by the name stored
        // under "referred_relationship_name", and the pair's second value marks it as a parent
        // relationship.
        if (cardConfig is CardItemConfig) {
            val relationship = CommonUtils.getRelationShipByNamePair(
                lead,
                cardConfig.cardMeta?.get(
                    "referred_relationship_name"
                )
            )
            val pair = relationship
            val rel = pair.first
            val isParentRel = pair.second
            if (rel != null) {
                val builder =
                    StandardCard.CardBuilder(activity).setHeaderWithDefaults(cardConfig.name)
                        .apply {
                            if (withHeader)
                                withHeader()
                        }
                val standardCard = builder.build()
                // For a parent relationship the field names are the entity codes of all the lead's
                // relationships, with a missing code kept as an empty string; otherwise no field
                // names are passed.
                val fieldNames = if (isParentRel && lead != null) {
                    lead.relationships?.map { it.entityCode ?: "" } ?: emptyList()
                } else {
                    emptyList<String>()
                }
                // The linked module container writes into the card's title view, footer layout and
                // footer text, and its root goes into the body only when build() returns a
                // container; the card is reported as shown either way.
                standardCard.binding.let {
                    LinkedModuleCardContainer.Builder(
                        activity,
                        viewModelStoreOwner,
                        viewLifecycleOwner,
                        lead,
                        null,
                        rel
                    )
                        .setTitleView(it.mTitleView)
                        .setContainer(it.mLayoutFooter)
                        .setFieldNames(fieldNames)
                        .setSubtitleView(it.mFooterText)
                        .build()?.let { container ->
                            it.mLayoutBody.addView(container.rootView)
                        }
                }
                return Pair(standardCard.rootView, true)
            }
        }
        // No usable relationship, or a config type without cardMeta, means no card at all.
        return Pair(null, false)
    }

    override fun createWidgetCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewModelFactory: NotesViewModel.ViewModelFactory?,
        withHeader: Boolean,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        val builder = StandardCard.CardBuilder(activity).apply {
            if (withHeader) {
                withHeader()
            }
        }.setHeaderWithDefaults(name = cardConfig.name)
            .withoutContent()
        val card = builder.build()
        // The Compose host fills the card body; its content is set only when a lead exists, so a
        // null lead leaves an empty body while the method still reports true.
        val composeView = ComposeView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
        val layout = card.binding.mLayoutBody
        // The compose content is set up only once the card body is attached to a window
        if (ViewCompat.isAttachedToWindow(layout)) {
            card.binding.mLayoutBody.addView(composeView)
            lead?.let {
                val moduleId = ConfigAccessor.getModuleByStartState(
                    it.firstUpdateType
                )?.code
                // Lowercasing with Locale.ROOT keeps the entity string independent of the device
                // locale, which could otherwise change letters such as "I".
                val spgEntity = "VO_DETAILS".lowercase(Locale.ROOT)
                // The SPG URL combines the code of the module matched by the lead's first update
                // type (null if none matches), the "vo_details" entity, the lead code and the card
                // code.
                val spgUrl = BaseUrls.getSpgV2Url(
                    moduleId, spgEntity, it.code, cardConfig.code
                )
                composeView.setContent {
                    SpgV2Card(spgUrl, cardConfig.code, iSpgV2ActionHandler = SpgActionHandler, actionController = actionController)
                }
            }
        } else {
            // The listener removes itself on its first attach, so the Compose view is added and
            // configured once even if the body is later detached and reattached; both branches run
            // the same setup.
            layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    layout.removeOnAttachStateChangeListener(this)
                    card.binding.mLayoutBody.addView(composeView)
                    lead?.let {
                        val moduleId = ConfigAccessor.getModuleByStartState(
                            it.firstUpdateType
                        )?.code
                        val spgEntity = "VO_DETAILS".lowercase(Locale.ROOT)
                        val spgUrl = BaseUrls.getSpgV2Url(
                            moduleId, spgEntity, it.code, cardConfig.code
                        )
                        composeView.setContent {
                            SpgV2Card(spgUrl, cardConfig.code, iSpgV2ActionHandler = SpgActionHandler, actionController = actionController)
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        return Pair(card.rootView, true)
    }

    override fun createSuggestionsCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        lifeCycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Header and content flags are set before the lead is checked, so a card without nudges
        // can still be created with just its header.
        val builder = StandardCard.CardBuilder(activity)
            .setHeaderWithDefaults(cardConfig.name)
            .withoutContent()
            .apply {
                if (withHeader) {
                    withHeader()
                }
            }
        if (lead != null) {
            // Nudges are requested only when a module matches the lead's first update type; the
            // entity type is "VO", paired with the lead code and that module's code.
            ConfigAccessor.getModuleByStartState(lead.firstUpdateType)?.let {
                val entity = NudgesRequestBody.NudgeRequestEntity(
                    "vo".uppercase(Locale.ROOT),
                    lead.code, it.code
                )
                val nudges = MyActions360Card.Builder(
                    activity, entity, tabConfig.code, cardConfig.code
                )
                    .setListener(actionController)
                    .setLifecycleOwner(lifeCycleOwner)
                    .build()
                nudges?.let {
                    builder.addExtraView(it.rootView)
                }
            }
        }
        // The flag follows createView, not whether nudges were found.
        val rootView = builder.createView()
        return Pair(rootView, rootView != null)
    }

    override fun createSummaryCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        val builder =
            StandardCard.CardBuilder(activity).apply { if (withHeader) withHeader() }
        // Summary content needs both a lead and a CardItemConfig, which carries the info list.
        if (lead != null && cardConfig is CardItemConfig) {
            val summaryCardBuilder =
                SummaryCardView.SummaryCardBuilder(activity, tabConfig.code, cardConfig.code)
            // The factory fills the summary builder from the config's info entries, using the
            // lead's last engagement and updates as data.
            SummaryCardFactory.addSummaryCards(
                cardConfig.info, summaryCardBuilder,
                lead.lastEngagement, lead.updates
            )
            val card = summaryCardBuilder.build()
            val subView = card?.root
            // The header name is set only when a summary view exists, so an empty summary card is
            // created without the configured name.
            if (subView != null) {
                builder.setHeaderWithDefaults(cardConfig.name)
                builder.addExtraView(subView)
            }
        }
        val rootView = builder.createView()
        return Pair(rootView, rootView != null)
    }

    override fun createUpcomingActivitiesCard(
        lead: Lead?,
        activity: androidx.fragment.app.FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Like the pending and completed activity cards, the container itself is the card; a null
        // build means (null, false).
        val card =
            NextActivityCardsContainer.Builder(activity, lead).build()
        return card?.let { Pair(it.root, true) } ?: Pair(null, false)
    }

    override fun createWidgetsCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        val builder =
            StandardCard.CardBuilder(activity).setHeaderWithDefaults(name = cardConfig.name)
                .withoutContent().apply { if (withHeader) withHeader() }
        // Widgets disabled for this lead's view360 data are filtered out before the SPG card is
        // built; a null widget list is passed through as null.
        if (cardConfig is CardItemConfig) {
            val card = SpgCard.Builder(
                activity,
                cardConfig.widgets?.filterNot {
                    VoCardsHelper.isComponentDisabled(it.code, lead?.view360)
                },
                tabConfig.code,
                cardConfig.code
            )
                .setActionHandler(actionController)
                .setLifecycleOwner(viewLifecycleOwner)
                .build()
            card?.let {
                // The SPG card is registered as the standard card's listener as well as supplying
                // the body view.
                builder.setStandardCardListener(it)
                builder.addExtraView(it.root)
            }
        }
        val rootView = builder.createView()
        return Pair(rootView, rootView != null)
    }

    override fun createBusinessCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // The business container supplies its own card view; nothing is wrapped here.
        val subView = BusinessCardContainer.Builder(activity, lead).build()
        return subView?.let { Pair(it.rootView, true) } ?: Pair(null, false)
    }

    override fun createCompletedActivitiesCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        fragment: Fragment?,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        val subView =
            RecentActivitiesCardsContainer.Builder(activity, lead).build()
        return subView?.let { Pair(it.cardView, true) } ?: Pair(null, false)
    }

    override fun createGoalsCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        // Goals cards are never rendered for a lead.
        return Pair(null, false)
    }

    override fun createGroupedCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        fragment: Fragment?,
        actionController: ActionController?,
        viewModel: Common360ViewModel<Lead>
    ): Pair<View?, Boolean> {
        val builder = StandardCard.CardBuilder(activity)
            .setHeaderWithDefaults(name = cardConfig.name).withoutContent()
            .apply { if (withHeader) withHeader() }
        if (cardConfig is CardItemConfig) {
            // Each non-null child config is rendered through createCardTypeViewAndStatus with a
            // new VO360Cards and isEnabled = true; only the child view is used, its status flag is
            // ignored, and a child that is itself grouped recurses the same way.
            cardConfig.cards?.forEach {
                it?.let { childConfig ->
                    val cardTypeViewResult = createCardTypeViewAndStatus(
                        lead, activity, tabConfig, childConfig,
                        actionController, viewModel, VO360Cards(),
                        lifecycleOwner, viewModelStoreOwner,
                        fragment, isEnabled = true
                    )
                    val childCardView: View? = cardTypeViewResult.first
                    childCardView?.let {
                        // Child views are tagged with the grouped card's code
                        it.tag = cardConfig.code
                        builder.addExtraView(it)
                    }
                }
            }
        }
        val rootView = builder.createView()
        return Pair(rootView, rootView != null)
    }

    override fun createHistoryCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        lifecycleOwner: LifecycleOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        val builder = StandardCard.CardBuilder(activity)
            .setHeaderWithDefaults(name = cardConfig.name)
            .apply { if (withHeader) withHeader() }
        // The card is built first so its root view can serve as the anchor for the history view.
        val card = builder.build()
        UpdatesHistoryCard.Builder(
            activity, lead,
            tabConfig.code,
            cardConfig.code
        )
            .setCardModel(actionController)
            .setLifecycleOwner(lifecycleOwner)
            .setAnchorView(card.rootView)
            .build()?.let {
                card.binding.mLayoutBody.addView(it.getRootView())
            }
        // Reported as shown even when the history builder returns null and the body stays empty.
        return Pair(card.rootView, true)
    }

    override fun createMappingCard(
        lead: Lead?,
        activity: FragmentActivity,
        tabConfig: TabConfig,
        cardConfig: BaseCardItemConfig,
        withHeader: Boolean,
        viewLifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        actionController: ActionController?
    ): Pair<View?, Boolean> {
        val builder = StandardCard.CardBuilder(activity)
            .setHeaderWithDefaults(name = cardConfig.name)
            .apply { if (withHeader) withHeader() }
        // Mapping content needs a MappingCardItemConfig and a non-null lead; otherwise the
        // prepared builder is discarded and no card is returned.
        if (cardConfig is MappingCardItemConfig && lead != null) {
            val card = builder.withoutContent().build()
            // The mapping view receives the card's binding along with the owners, lead, config and
            // tab code, and its root becomes the card body.
            val mappingParentCard = MappingCardParentView.Builder(
                viewLifecycleOwner, viewModelStoreOwner, activity, lead,
                cardConfig, tabConfig.code
            )
                .setBinding(card.binding)
                .setPresenter(actionController)
                .build()
            card.binding.mLayoutBody.addView(mappingParentCard.rootView)
            return Pair(card.rootView, true)
        }
        return Pair(null, false)
    }
}
