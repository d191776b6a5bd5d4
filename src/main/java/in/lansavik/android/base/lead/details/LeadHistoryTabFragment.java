/*
 * Builds and refreshes the history tab of a lead's details screen, laid out as a stack of cards
 * over an expandable updates list. The lead comes from the host activity when the view is created.
 * It is replaced later by EventBus refresh events whose activity id matches the host's request id.
 * Each render or refresh goes through refreshAllCards, which redraws every card in a fixed order
 * from the shared lead field. Pulling to refresh only asks the inherited refreshListener to reload
 * by lead code. The spinner stops when refreshLead later accepts the reloaded lead. EventBus
 * registration follows the view lifecycle: register in onViewCreated, unregister in onDestroyView.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import actions.LeadActions;
import card.BusinessCardView;
import card.NextActivityCardView;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.databinding.NbaCardBinding;
import de.greenrobot.event.EventBus;
import app.leadlist.LeadListItemView;
import app.leads.list2.LeadListItemMapper;
import app.myactions.MyActionsCard;
import util.NameFormatter;
import app.nba.card.NbaCardView;
import scan.ScanConfigHelper;
import app.ui.model.LabeledToggle;
import app.ui.leadupdates.UpdatesHistoryCard;

import in.lansavik.android.base.dsa.DsaLeadDetails;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.vo360.ui.cards.business.BusinessCardContainer;
import in.lansavik.android.base.vo360.ui.cards.nextactivity.NextActivityCardsContainer;
import in.lansavik.android.base.vo360.ui.cards.note.NotesCardContainer;
import in.lansavik.android.base.vo360.ui.cards.pendingactivities.PendingActivitiesCardsContainer;
import in.lansavik.android.base.vo360.ui.cards.recentactivities.RecentActivitiesCardsContainer;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.nudges.NudgesRequestBody;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.features.notes.viewmodel.NotesViewModel;

import java.util.List;
import java.util.Locale;

public class LeadHistoryTabFragment extends InjectableLeadDetailsFragment {
    /**
     * Current lead that every render method reads; stays null until the host activity supplies
     * one.
     */
    private Lead lead;
    private SwipeRefreshLayout swipeRefreshLayout;

    private BusinessCardView businessCardHelper;
    private NextActivityCardView nextActivityHelper;
    private NextActivityCardView lastEngagementHelper;
    private LeadButtonsSection meetingCardHelper;
    private MyActionsCard myActionsPresenter;

    private ExpandableListView updatesList;
    /**
     * Written by updateUpdatesLabel and read by applyUpdatesBranding, so the label must be bound
     * first within a refresh.
     */
    private boolean hasUpdates;
    private View rootView;
    private View nbaView;
    private NbaCardBinding nbaBinding;

    private LeadListItemView leadActionsPresenter;
    private LinearLayout draftItemContainer;
    private long lastRefreshTime;

    /**
     * Package-private so LeadDetailsNotesBinder can set it; renderNotesCard hands it to the notes
     * card builder.
     */
    NotesViewModel.ViewModelFactory notesViewModel;

    /**
     * Creates the reusable card presenters that renderMeetingCards fills on each refresh, so it
     * must run before the first refreshAllCards. The two NextActivityCardView instances differ
     * only in the key passed to them.
     */
    private void initCardHelpers() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        meetingCardHelper = new LeadButtonsSection(inflater, getActivity());

        // The meeting-date view's background is handed to UiUtil together with white as the colour
        // to apply.
        Drawable bg = meetingCardHelper.getRootView().findViewById(R.id.txt_meeting_date).getBackground();
        UiUtil.getBackgroundDrawableAfterApplyingColor(bg, ContextCompat.getColor(getActivity(), android.R.color.white));
        businessCardHelper = new BusinessCardView(inflater);
        nextActivityHelper = new NextActivityCardView(inflater, getActivity(), "next_activity");
        lastEngagementHelper = new NextActivityCardView(inflater, getActivity(), "last_engagement");
    }

    /**
     * Binds the next-best-action card once; updateNba later only toggles its visibility and
     * rebinds data.
     */
    private void bindNbaCard(View parent) {
        nbaView = parent.findViewById(R.id.nba_card);
        nbaBinding = DataBindingUtil.bind(nbaView);
        NbaCardView.NbaCardBinder.applyDashedBorder(nbaBinding);
    }

    /**
     * Reads the lead only from a LeadDetailsActivityV2 host; for any other host the current lead
     * is kept.
     */
    private void restoreLeadFromActivity(Activity activity) {
        if (activity instanceof LeadDetailsActivityV2) {
            lead = ((LeadDetailsActivityV2) activity).getLead();
        }
    }

    /**
     * Accepts a refreshed lead only if it is non-null and has the same code as the current lead,
     * ignoring case. For example, with "L1" loaded, "l1" is accepted and "L2" is rejected. If no
     * lead is loaded yet, any non-null lead is taken.
     */
    private void refreshLead(Lead l) {
        if (l == null || (lead != null && !lead.getCode().equalsIgnoreCase(l.getCode()))) {
            Log.e("LHF", "lead is null/this is referral lead in event");
            return;
        }
        lead = l;
        refreshAllCards(rootView, l.getUpdates());
        // Stops the spinner started by the pull-to-refresh listener; rejected leads leave it
        // running.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void renderMeetingCards(View view) {
        if (lead == null) {
            return;
        }
        LinearLayout meetingCardsContainer = view.findViewById(R.id.meeting_card);
        // Cleared first so repeated refreshes do not stack duplicate cards.
        meetingCardsContainer.removeAllViews();

        // The order is - pending, meeting, business, next activity, last engagement
        PendingActivitiesCardsContainer.Companion.renderPendingActivities(getActivity(), meetingCardsContainer, lead);
        // The result says whether the meeting card was shown and is passed on to the next-activity
        // card renderer.
        boolean isNextActivityCardShown = NextActivityCardsContainer.Companion.renderMeetingCard(getActivity(), meetingCardsContainer, meetingCardHelper, lead);
        BusinessCardContainer.Companion.bindBusinessCard(getActivity(), meetingCardsContainer, businessCardHelper, lead);
        NextActivityCardsContainer.Companion.renderNextActivityCard(getActivity(), meetingCardsContainer, nextActivityHelper, isNextActivityCardShown, lead);
        RecentActivitiesCardsContainer.Companion.renderLastEngagement(getActivity(), meetingCardsContainer, lastEngagementHelper, lead);
    }

    private void updateLeadActions() {
        // A null view model means there is nothing to show for this lead, so the whole action row
        // is hidden rather than left stale.
        ListItemViewModel model = LeadListItemMapper.INSTANCE.toListItemViewModel(lead);
        if (model != null) {
            leadActionsPresenter.getRootView().setVisibility(View.VISIBLE);
            leadActionsPresenter.showItem(false, true, getActivity(), model, !DataController.isDsaUser(),
                    false,
                    false,
                    true,
                    false,
                    ((LeadDetailsActivityV2) getActivity()).getSource());
        } else {
            leadActionsPresenter.getRootView().setVisibility(View.GONE);
        }
    }

    private void updateUpdatesLabel(View rootView, List<Update> updates) {
        CustomTextView updateLabel = rootView.findViewById(R.id.updates_label);
        // The header binder reports whether the lead has updates; that result drives branding of
        // the draft container.
        hasUpdates = UpdatesHistoryCard.UpdatesHelper.bindHeader(updateLabel,
                getActivity(), lead, updatesList);
    }

    /**
     * Shows the next-best-action card only when the lead has a non-empty action; otherwise it is
     * hidden.
     */
    private void updateNba() {
        if (lead == null) {
            return;
        }
        if (TextUtils.isEmpty(lead.getNextBestAction())) {
            nbaView.setVisibility(View.GONE);
            return;
        }
        nbaView.setVisibility(View.VISIBLE);
        NbaCardView.NbaCardBinder.bind(nbaBinding, getActivity(), lead.getNextBestAction(), lead.getNbaContext(), lead.getStartState());
    }

    /**
     * Reads lead without a null check; its only caller, refreshAllCards, is reached only with a
     * lead set. The card is built only when notes scanning is enabled for the module matched by
     * the lead's start state, and the container is cleared first so it holds a single notes card.
     */
    private void renderNotesCard(View view) {
        ModulesListItem currentModule = ConfigAccessor.getModuleByStartState(lead.getStartState());
        if (ScanConfigHelper.INSTANCE.isNotesScanEnabled(currentModule)) {
            String prefix = NameFormatter.INSTANCE.formatName(lead.getName(),
                    currentModule.getName());
            LinearLayout cardContainer = view.findViewById(R.id.notes_card_container);

            if (cardContainer.getChildCount() > 0) {
                cardContainer.removeAllViews();
            }

            NotesCardContainer.Builder notesCard = new NotesCardContainer.Builder(getActivity(),
                    notesViewModel, lead.getCode(),  prefix);
            cardContainer.addView(notesCard.build());
        }
    }

    /**
     * Skips rendering unless a lead is loaded, suggestions are enabled for its module, the
     * fragment is attached and the new UI is on.
     */
    private void renderMyActionsCard(View view) {

        if (lead == null || !ConfigAccessor.isSuggestionsEnabledForModule(lead.getStartState()) || getActivity() == null || !ConfigAccessor.isNewUiEnabled()) {
            return;
        }

        LinearLayout myActionsContainer = view.findViewById(R.id.my_actions_card);
        if(myActionsContainer.getChildCount() > 0){
            myActionsContainer.removeAllViews();
        }

        // The presenter and its nudge request are built once and reused on later refreshes. Its
        // module is looked up from the lead's first update type, not its start state.
        if(myActionsPresenter == null){
            ModulesListItem module = ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType());
            NudgesRequestBody.NudgeRequestEntity nudgeRequestEntity = new NudgesRequestBody.NudgeRequestEntity("vo".toUpperCase(Locale.ROOT), lead.getCode(), module.getCode(), null);
            myActionsPresenter = new MyActionsCard(getActivity(), nudgeRequestEntity);
        }
        // Re-inflated on every refresh before it is added to the freshly cleared container.
        myActionsPresenter.inflateView();

        myActionsContainer.addView(myActionsPresenter.getView());
    }

    /**
     * Uses one renderer per container; the render flag is false for embedded list cards and true
     * for referral relationships.
     */
    private void renderEmbeddedLists(View view) {
        if (lead == null) {
            return;
        }
        // Embedded list cards first, then referral relationships
        LinearLayout containerView = view.findViewById(R.id.embed_list_cards);
        LeadEmbedCardsRenderer embedCardsRenderer = new LeadEmbedCardsRenderer(containerView, lead, this);
        embedCardsRenderer.render(false);
        containerView = view.findViewById(R.id.referral_relationship_container);
        embedCardsRenderer = new LeadEmbedCardsRenderer(containerView, lead, this);
        embedCardsRenderer.render(true);
    }

    /**
     * Order matters: updateUpdatesLabel sets hasUpdates before applyUpdatesBranding reads it.
     */
    private void refreshAllCards(View view, List<Update> updates) {
        updateUpdatesLabel(view, updates);
        updateLeadActions();
        applyUpdatesBranding();
        renderMeetingCards(view);
        renderMyActionsCard(view);
        populateReferrals(view, lead);
        updateNba();
        renderEmbeddedLists(view);
        renderNotesCard(view);
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Branding applies only under LeadDetailsActivityV2; it uses the updates header and the
     * hasUpdates flag from the last label bind.
     */
    protected void applyUpdatesBranding() {
        if (getActivity() instanceof LeadDetailsActivityV2) {
            LeadDetailsActivityV2 activity = (LeadDetailsActivityV2) getActivity();
            View headerView = rootView.findViewById(R.id.updates_label);
            LeadActions.INSTANCE.applyBranding(activity, draftItemContainer, hasUpdates,
                    headerView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        lastRefreshTime = System.currentTimeMillis();
        // Inflated without a parent; the view hierarchy is kept in rootView for the later lookups
        // made by the refresh methods.
        rootView = inflater.inflate(R.layout.lead_history_tab_v2, null);
        updatesList = rootView.findViewById(R.id.updates);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh does nothing before a lead is loaded. Otherwise it records the time,
        // flags the actions card for an initial load, shows the spinner and requests a reload by
        // code.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (lead != null) {
                    lastRefreshTime = System.currentTimeMillis();
                    if (myActionsPresenter != null) {
                        myActionsPresenter.setInitialLoad(true);
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    refreshListener.onRefresh(lead.getCode());
                }
            }
        });

        activity.setTitle(R.string.details);
        UiUtil.addBrandingColorToRefreshSpinner(swipeRefreshLayout);
        UpdatesHistoryCard.UpdatesHelper helper = UpdatesHistoryCard.UpdatesHelper;
        helper.setupGroupExpansion(updatesList);
        View headerView = helper.createHeaderView(updatesList, inflater);
        // Card helpers and the NBA binding must exist before refreshAllCards runs below.
        initCardHelpers();
        leadActionsPresenter = new LeadListItemView(inflater, getActivity());
        LinearLayout listItem = ((LinearLayout) headerView);
        // Inserted at index 0 so the lead's action row sits above the rest of the updates header.
        listItem.addView(leadActionsPresenter.getRootView(), 0);
        draftItemContainer = headerView.findViewById(R.id.draft_item_container);
        bindNbaCard(rootView);
        // Renders immediately when the host already holds a lead; otherwise the cards stay empty
        // until a refresh event arrives.
        restoreLeadFromActivity(getActivity());
        if (lead != null) {
            refreshAllCards(rootView, lead.getUpdates());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated so events stop arriving once the views are
        // gone.
        EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);
        // A DsaLeadDetails host has its up button hidden and is asked to refresh its lead.
        if(getActivity() instanceof DsaLeadDetails) {
            Util.showUpButton(getActivity(), false);
            ((DsaLeadDetails) getActivity()).refreshLead(true);
        }
    }

    /**
     * A toggle event that is enabled triggers a reload of the current lead by code.
     */
    public void onEvent(LabeledToggle labeledToggle) {
        if (labeledToggle.getEnabled()) {
            refreshListener.onRefresh(lead.getCode());
        }
    }

    /**
     * The event's own lead is not used. On a matching event, the lead is re-read from the host
     * activity and the cards are redrawn from it.
     */
    public void onEvent(in.lansavik.android.core.models.events.Lead leadRefreshEvent) {
        if (getActivity() instanceof LeadDetailsActivityV2) {
            LeadDetailsActivityV2 dActivity = (LeadDetailsActivityV2) getActivity();
            String id = dActivity.getRequestId();
            // Both ids must be non-empty and equal, ignoring case, so events meant for other
            // screens are ignored.
            if(!TextUtils.isEmpty(id) && !TextUtils.isEmpty(leadRefreshEvent.getActivityId()) && id.equalsIgnoreCase(leadRefreshEvent.getActivityId())) {
                restoreLeadFromActivity(getActivity());
                refreshLead(lead);
            }
        }
    }
}
