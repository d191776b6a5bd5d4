/*
 * Shows a paged, server-loaded list of leads for one configured module, chosen by the
 * "start_state" argument, on top of BaseListFragment's paging and recycler. Loaded data flows
 * through onDataLoaded or onCacheRefreshSuccess into renderLeads, which resets paging, binds rows,
 * saves them to preferences and then sets up the long-press bulk actions for the module. A long
 * press opens NextStateBottomSheet, and its answers come back under the "state" result key.
 * onStateResult and handleNextState then use the pendingState field to step from an action choice
 * to a target-state choice and on to BulkVoListActivity or a refusal dialog. Network errors,
 * failed bulk updates, drafts, a prioritisation tooltip and analytics events are handled
 * alongside.
 */
package app.leadlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.base.bulklist.ui.BulkVoListActivity;
import in.lansavik.android.base.drafts.view.DraftsListActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.lead.NextStateBottomSheet;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.listV2.BaseList;
import in.lansavik.android.base.listV2.BaseListHelper;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.offline.PendingActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.Leads;
import in.lansavik.android.core.models.leads.ModuleLeads;
import in.lansavik.android.core.models.list.BaseListViewType;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import app.drafts.DraftsListFragment;
import callbacks.LeadsListCallback;
import app.pages.state.PageLink;
import app.tracking.journey.JourneyManager;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.ui.model.FragmentEntry;

/**
 * Also receives cache-refresh callbacks: a success re-renders the list, a failure drops to the
 * base failure view, and a skip does nothing.
 */
public class LeadListFragment extends BaseListFragment<Leads> implements View.OnClickListener, LeadsListCallback<Leads> {

    /**
     * Holds the first state chosen in the bottom sheet while a two-step "Update" flow is open. It
     * is null whenever no flow is in progress.
     */
    private State pendingState;
    /**
     * Lazily filled module config for analytics. A null lookup is not remembered, so the lookup is
     * tried again on the next call.
     */
    private ModulesListItem cachedModuleItem;

    @Override
    protected Class getResponseClass() {
        // Any non-empty start state parses the response as ModuleLeads. A null or empty start
        // state parses it as plain Leads.
        String startState = getStartState();
        if (startState != null && !startState.isEmpty()) {
            return ModuleLeads.class;
        }
        return Leads.class;
    }

    protected void updateBulkSelectView(Leads forceGatewayLeads) {
        // Broadcast is read before the null check on the module, because ConfigAccessor is given
        // the looked-up module as it is, even when that is null.
        final boolean isBroadcastEnabled = ConfigAccessor.isBroadcastEnabledForModule(ConfigAccessor.getModuleByStartState(getStartState()));
        // Stores the JSON of the current page's results through DataController on every render,
        // whether or not bulk actions turn out to be enabled.
        DataController.saveCachedStringEta(Gson.getInstance().toJson(forceGatewayLeads.getResults()));
        ModulesListItem module = ConfigAccessor.getModuleByStartState(getStartState());
        // With no module for this start state, the bulk view and the long-click listener are left
        // as they were.
        if (null != module) {
            boolean isBulkUpdateEnabled = module.isBulkActionEnabled();
            View bulkSelectView = getView().findViewById(R.id.bulk_select_view);
            if (isBroadcastEnabled || isBulkUpdateEnabled) {
                bulkSelectView.setVisibility(View.VISIBLE);
                // When both flags are on, bulk update wins here. Broadcast then shows up as the
                // "Share Content" option inside the sheet, via buildActionOptions.
                getRecyclerView().setOnItemLongClickListener(type -> {
                    Lead lead = (Lead) ((BaseListViewType.LeadListViewType) type).getItem().getListItemObject();
                    if (isBulkUpdateEnabled) {
                        ArrayList<String> acceptableActions = buildActionOptions(lead);
                        // An empty option list means no sheet is shown and the long press has no
                        // effect.
                        if (!Util.isListEmpty(acceptableActions)) {
                            NextStateBottomSheet.showDialog((AppCompatActivity) getActivity(), "LLF", lead, acceptableActions);
                            // Registered after showing the sheet so that the sheet's answer under
                            // key "state" is routed to onStateResult. It is tied to this
                            // fragment's lifecycle.
                            registerStateResultListener();
                        }
                    } else if (isBroadcastEnabled) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "action_content_share");
                        bundle.putString("source", "LLF");
                        bundle.putBoolean("fetch_lead", true);
                        // fetch_lead is true here and false in launchBulkActivity, where a
                        // specific lead code is passed instead.
                        BulkVoListActivity.start(getActivity(), bundle);
                    }
                });
            } else {
                // Turning the feature off also removes the long-click handler, so a listener from
                // an earlier render cannot linger.
                bulkSelectView.setVisibility(View.GONE);
                getRecyclerView().setOnItemLongClickListener(null);
            }
        }
    }

    private void registerStateResultListener() {
        // Registering again under the same "state" key replaces the earlier listener, so
        // re-registering each time a sheet opens leaves only one active listener.
        getActivity().getSupportFragmentManager().setFragmentResultListener("state", this, (requestKey, bundle) -> onStateResult(requestKey, bundle));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.calendaritem_list_fragment;
    }

    public void showBulkNotPossibleDialog(String nextStateString) {
        AlertDialog.Builder alert_builder = new AlertDialog.Builder(getActivity());
        alert_builder.setTitle(getString(R.string.no_leads_found));
        alert_builder.setMessage(getString(R.string.bulk_updates_not_possible, nextStateString));
        alert_builder.setPositiveButton(R.string.ok, (dialog, which) -> dismissDialog(dialog, which));
        // Not cancelable, so only the OK button, through dismissDialog, can close it.
        alert_builder.setCancelable(false);
        alert_builder.show();
    }

    @Override
    protected String getNoItemsMessage() {
        // Because setLoading is overridden below, this call only records a "VO List Data Loaded"
        // analytics event with loaded set to false.
        setLoading(false);
        ModulesListItem item = ConfigAccessor.getModuleByStartState(getStartState());
        // Priority order: the module-specific message comes first, then the special "all" start
        // state, then a generic text.
        if (item != null && !TextUtils.isEmpty(item.getName())) {
            return CommonUtils.INSTANCE.getConfigString(R.string.no_result_found, item.getName());
        } else if ("all".equalsIgnoreCase(getStartState())) {
            return CommonUtils.INSTANCE.getConfigString(R.string.calendar_item_list_error_string);
        }
        return CommonUtils.INSTANCE.getConfigString(R.string.no_items);
    }

    @Override
    protected void secureScreenIfNeeded() {
        ModulesListItem listItem = ConfigAccessor.getModuleByStartState(getStartState());
        // isDisableScreenShot returns a Boolean, so it is null-checked before it is unboxed in the
        // final test.
        if (listItem != null && listItem.isDisableScreenShot() != null && getActivity() != null && listItem.isDisableScreenShot()) {
            // FLAG_SECURE stops screenshots and stops the window from showing on non-secure
            // displays.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected boolean showDraftMenu() {
        ModulesListItem item = ConfigAccessor.getModuleByStartState(getStartState());
        // Drafts need to be enabled on both the module and the global features config.
        return item != null && item.isDraftSaveEnabled() && ConfigAccessor.getFeaturesConfig3().isDraftSaveEnabled();
    }

    @Override
    protected Class<Leads> getModelClass() {
        return Leads.class;
    }

    private void launchBulkActivity(String action, State next_state, Lead lead) {
        Bundle args = new Bundle();
        // The share action passes a null state, so only the state-change flow sends "state" as
        // JSON together with "next_state" as the state's code.
        if (next_state != null) {
            args.putString("state", Gson.toJson(next_state));
            args.putString("next_state", next_state.getCode());
        }
        args.putString("action", action);
        args.putString("source", "LLF");
        args.putString("code", lead.getCode());
        args.putBoolean("fetch_lead", false);
        BulkVoListActivity.start(getActivity(), args);
    }

    @Override
    protected void onListItemClick(BaseListViewType viewPosition) {
        // Assumes every row is a LeadListViewType whose item object is a Lead. Any other row type
        // would fail this cast.
        ListItemViewModel leadItemHolder = ((BaseListViewType.LeadListViewType) viewPosition).getItem();
        Bundle extras = new Bundle();
        // This reads the raw argument, not getStartState(), but the value is the same.
        extras.putString("start_state", getArguments().getString("start_state"));
        extras.putBoolean("screen_rendered_event_on_destroy", true);
        extras.putBoolean("end_journey_on_destory", true);
        Lead lead = (Lead) leadItemHolder.getListItemObject();
        LeadDetailsActivityV2.startDetailActivity(getActivity(), lead.getCode(), null, extras, null, lead.getFirstUpdateType());

    }

    @Override
    protected int getTitleResId() {
        return R.string.leads;
    }

    @Override
    protected String getScreenKey() {
        return "leads_list_fragment";
    }

    @Override
    protected String getUrl() {
        // The exception-description list loads a bulk-details URL built from the lead ids and
        // suggestion meta in the arguments. Otherwise the URL is chosen by start state, or the
        // generic leads URL is used.
        if (getListType() != null && "exception_description_lead_list".equals(getListType())) {
            return BaseUrls.getLeadDetailsBulkUrl(getLeadIds(), getSuggestionMeta());
        }
        if (getStartState() != null) {
            return BaseUrls.getLeadsUrlByState(getStartState());
        }
        return BaseUrls.getLeadsUrl();
    }

    private void renderLeads(Leads leads) {
        // Search and filter meta are cleared before every render, including cache refreshes.
        this.clearSearch();
        clearFilterMeta();
        // A null response or null results only resets the title count. Rows, paging and bulk views
        // are not touched.
        if (leads == null || leads.getResults() == null) {
            setTitleWithCount(0);
        } else {
            if (leads.isServedDefault()) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.default_list_data_served_text), Toast.LENGTH_SHORT).show();
            }
            // Paging is restarted at page 0 with the server's total, then the page text and
            // buttons are updated from this page's size.
            this.moveToPage(0, leads.getTotal());
            if (!TextUtils.isEmpty(leads.getCountType())) {
                this.setCountType(leads.getCountType());
                this.setupInfoTooltip();
            }
            this.updatePageText(leads.getResults().size(), true);
            this.updatePagingButtons();
            List<ListItemViewModel> listItemViewModels = toListItems(leads.getResults());
            // refreshFirstPage runs as the completion callback, so the list scrolls back to the
            // top after the new rows are bound.
            loadLeadListViews(BaseListHelper.INSTANCE.getListData(listItemViewModels), this::refreshFirstPage);
            // Rows are saved only when a preference name is set and the page is not empty. An
            // empty page leaves the previous saved copy in place.
            if (this.getPrefName() != null && leads.getResults().size() > 0) {
                saveLeadsToPrefs(leads.getResults());
            }
            if (this.isVisible() && this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                // With the overridden setLoading, this only sends the loaded-true analytics event,
                // and only while the fragment is visible and at least STARTED.
                setLoading(true);
            }

            // Bulk options depend on the module config and are rebuilt after each render.
            updateBulkSelectView(leads);
        }
    }

    private void refreshFirstPage() {
        scrollToPosition(0);
    }

    private void saveLeadsToPrefs(List<Lead> leads) {
        if (leads != null) {
            Util.putObjectToSharedPrefs(leads, getPrefName());
        }
    }

    @Override
    protected void onNetworkErrorView(TextView view) {
        super.onNetworkErrorView(view);
        ModulesListItem listItem = ConfigAccessor.getModuleByStartState(getStartState());
        if (listItem == null) {
            return;
        }
        // Pages inside the locally cached range get a clickable message. For example, with 2
        // cached pages and a page size of 20, a skip of 0, 20 or 40 qualifies, while 60 keeps the
        // base error view.
        int cachedPageCount = ConfigAccessor.getCachedPagesCount(getStartState());
        int skip = getStartIndex();
        if (skip <= (cachedPageCount * this.pageSize)) {
            String message = getString(R.string.cant_view_this, listItem.getName());
            SpannableString spanableText = new SpannableString(message);
            // Tapping the link opens a fresh LeadListFragment with the same arguments minus
            // category and subtitle. This drops the category filter that addExtraParams would
            // otherwise send.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    if (getActivity() != null) {
                        Bundle args = new Bundle();
                        args.putAll(getArguments());
                        args.remove("category_code");
                        args.remove("category");
                        args.remove("subtitle");
                        args.putBoolean("frag_pop", true);
                        Fragment fragment = new LeadListFragment();
                        fragment.setArguments(args);
                        de.greenrobot.event.EventBus.getDefault().post(
                                new FragmentEntry(fragment, false, false, true));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

            };
            // The click and bold spans cover the text from the last occurrence of the new-line
            // string resource up to the end of the message.
            int boldStartIndex = spanableText.toString().lastIndexOf(getString(R.string.new_line_cant_view_this));
            StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
            spanableText.setSpan(clickableSpan, boldStartIndex, spanableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableText.setSpan(boldStyleSpan, boldStartIndex, spanableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spanableText);
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.black));
            view.setLinkTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.vymo_red));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14sp));
            view.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        setTitleWithCount(0);
        setHasOptionsMenu(true);
        setupListeners(true);
        // Page size comes from the config for this start state. addExtraParams sends the same
        // value as "limit".
        setPageSize(ConfigAccessor.getListPageSize(getStartState()));
    }

    private ArrayList<String> buildActionOptions(Lead lead) {
        final ArrayList<String> acceptableActions = new ArrayList<>();
        final ModulesListItem listItem = ConfigAccessor.getModuleByStartState(getStartState());
        // For example, with broadcast on and a lead that has next states, the result is ["Share
        // Content", "Update"]. With broadcast off and no next states, it is empty.
        final boolean isBroadcastEnabled = ConfigAccessor.isBroadcastEnabledForModule(listItem);
        if (isBroadcastEnabled) {
            acceptableActions.add("Share Content");
        }
        if (!Util.isListEmpty(lead.getNextStates())) {
            acceptableActions.add("Update");
        }
        return acceptableActions;
    }

    private void onStateResult(String requestKey, Bundle bundle) {
        // The sheet returns both the state and the lead as JSON strings, and they are parsed back
        // here.
        final String stateString = bundle.getString("state");
        final String leadString = bundle.getString("lead");

        State state = Gson.getInstance().fromJson(stateString, State.class);
        Lead lead = Gson.getInstance().fromJson(leadString, Lead.class);

        // Step one: with no flow open, a chosen state starts one. A missing state is ignored.
        if (pendingState == null) {
            if (state != null) {
                pendingState = state;
                handleNextState(state, lead);
            }
        } else {
            // Step two, when "Update" is pending: a chosen target state is carried out. A missing
            // state cancels back to the first action menu.
            if (state != null) {
                handleNextState(state, lead);
            } else {
                // No state selected: show the action options again
                pendingState = null;
                // Rebuilds the options from the returned lead, so the same Share Content/Update
                // choices appear again.
                ArrayList<String> acceptableActions = buildActionOptions(lead);
                NextStateBottomSheet.showDialog((AppCompatActivity) getActivity(), "LLF", lead, acceptableActions);
                registerStateResultListener();
            }
        }
    }

    private void handleNextState(State state, Lead lead) {
        // The synthetic option names are matched first. Any other name is treated as a real target
        // state for a bulk update.
        switch (state.getName()) {
            case "Share Content":
                launchBulkActivity("action_content_share", null, lead);
                pendingState = null;
                break;
            case "Update":
                // Passing null for the actions asks the sheet for the lead's target states.
                // pendingState stays set, so the next result is handled as step two.
                NextStateBottomSheet.showDialog((AppCompatActivity) getActivity(), "LLF", lead, null);
                registerStateResultListener();
                break;
            default:
                // DataController decides whether a bulk update to this state is allowed. If it is
                // not, the user only sees the not-possible dialog.
                if (DataController.bulkUpdateLeadsForState(state)) {
                    launchBulkActivity("mmd", state, lead);
                } else {
                    showBulkNotPossibleDialog(state.getName());
                }
                pendingState = null;
                break;
        }
    }

    void updateActionBarTitle() {
        if (getListType() != null && "exception_description_lead_list".equals(getListType())) {
            String tag = getTag();
            // The title was stored under this fragment's tag in onActivityCreated. Without a
            // stored entry, the action bar title is left unchanged.
            if (SourceRouteUtil.getActivitySpecHashMap().get(tag) != null) {
                String activityTitle = SourceRouteUtil.getActivitySpecHashMap().get(tag).getTitle();
                if (activityTitle != null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(activityTitle);
                }
            }
        }
    }

    protected void clearFilterMeta() {
        // Sends a CLEAR meta flag to the recycler, which renderLeads relies on before it binds new
        // rows.
        getRecyclerView().applyMeta(new Pair<>(BaseList.Contract.MetaKey.CLEAR, Boolean.TRUE));
    }

    @Override
    public com.segment.analytics.Properties getAnalyticsProperties() {
        com.segment.analytics.Properties properties = new com.segment.analytics.Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        if (cachedModuleItem == null) {
            cachedModuleItem = ConfigAccessor.getModuleByStartState(getStartState());
        }
        if (cachedModuleItem != null) {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(), cachedModuleItem.getType());
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(), cachedModuleItem.getCode());
            // The category code is added only when a module was found.
            if (!TextUtils.isEmpty(this.categoryCode)) {
                properties.put(InstrumentationManager.VOListProperties.category_code.toString(), this.categoryCode);
            }
        }
        return properties;
    }

    @Override
    public String getScreenName() {
        return "vo_list";
    }

    /**
     * Hook for subclasses that want to map leads to row models differently.
     */
    protected List<ListItemViewModel> toListItems(List<Lead> leads) {
        return LeadListItemView.toListItemModels(leads);
    }

    protected String getStartState() {
        // Unlike the other argument getters, this assumes arguments are present.
        return getArguments().getString("start_state");
    }

    @Override
    protected void addExtraParams(Map<String, String> params) {
        // categoryCode takes precedence. The numeric category is sent only when there is no code
        // and a "category" argument exists.
        if (this.categoryCode != null) {
            params.put("category_code", this.categoryCode);
        } else if (getArguments() != null && getArguments().containsKey("category")) {
            params.put("category", Integer.toString(category));
        }
        if (getArguments() != null && getArguments().containsKey("mex")) {
            params.put("mex", getArguments().getString("mex"));
        }
        if (getArguments() != null) {
            if (getArguments().containsKey("metric_cta")) {
                params.put("metric_cta", getArguments().getString("metric_cta"));
            }
            if (getArguments().containsKey("drilldown_filters")) {
                params.put("drilldown_filters", getArguments().getString("drilldown_filters"));
            }
        }
        // Paging parameters are always added. For example, a page size of 20 on the third page
        // sends limit=20 and skip=40, provided getSkip reports 40.
        params.put("list_limit", "true");
        params.put("limit", Integer.toString(ConfigAccessor.getListPageSize(getStartState())));
        params.put("skip", Integer.toString(getSkip()));

    }

    /**
     * Static helper so the dialog button lambda does not capture the fragment.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onCacheRefreshFailure(String data) {
        // Failures that arrive after the view is destroyed are dropped, which avoids touching
        // views that no longer exist.
        if (!viewDestroyed) {
            setLoading(false);
            super.onFailure(null);
        }
    }

    @Override
    public String getAnalyticsEventName() {
        return "VO List Rendered";
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected void onDataLoaded(Leads data) {
        // Leads are passed to LeadUtil.cacheExternalLeads before rendering, so that step sees the
        // raw results.
        LeadUtil.cacheExternalLeads(data.getResults());
        updateActionBarTitle();
        renderLeads(data);
        ModulesListItem currentModule = ConfigAccessor.getModuleByStartState(getStartState());
        // The education dialog appears only for a non-empty page, a module with prioritisation
        // enabled, and a user who has not seen it yet.
        if (data.getResults() != null && data.getResults().size() > 0
                && currentModule != null && currentModule.getLeadPrioritisationConfig() != null
                && currentModule.getLeadPrioritisationConfig().isEnabled()
                && !DataController.isLeadPrioritisationEducationSeen()) {
            UserEducationDialogFragment dialogFragment = UserEducationDialogFragment.newInstance(currentModule.getStartState());
            // Dismissal leads on to the filter tooltip through onPrioritisationFinished.
            dialogFragment.setOnDismissListener(this::onPrioritisationFinished);
            dialogFragment.show(getParentFragmentManager(), UserEducationDialogFragment.class.getName());
        }
    }

    @Override
    public void onCacheRefreshSkipped(Leads data) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerJourneyCarry();
        String tag = getTag();
        // Registers this tag's start state, and for exception lists its title, so
        // updateActionBarTitle can restore the title later.
        SourceRouteUtil.addActivitySpecModule(tag, getStartState());

        if (getListType() != null && "exception_description_lead_list".equals(getListType())) {
            String title = getTitleName();
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            SourceRouteUtil.addActivitySpecTitle(tag, title);
        }
        showTeamFilterToast(getScreenName());
        CommonUtils.INSTANCE.setActionBarTitle(tag, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 from the bulk flow sends the user to the failed-leads list. This check
        // is separate from the filter check and does not stop super from being called.
        if (resultCode == 101) {
            handleFailedBulkLeads(data);
        }
        if (REQ_CODE_FILTERS == requestCode && Activity.RESULT_OK == resultCode) {
            // Applying filters restarts paging from the first page.
            resetPaging();
            hidePaging(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleFailedBulkLeads(Intent data) {
        if (getActivity() != null) {
            // This is the fragment's own arguments Bundle, changed in place. After this runs,
            // getListType() here also returns "failed_leads".
            Bundle args = getArguments();
            String[] bulkLeadCodes = data.getStringArrayExtra("failed_vo_bulk_leads");
            if (args != null) {
                args.putString("list_type", "failed_leads");
                args.remove("category_code");
                args.remove("category");
                args.remove("subtitle");
                args.putBoolean("mmd", true);
                args.putStringArray("failed_vo_bulk_leads", bulkLeadCodes);
                // Filters are carried forward only when at least one is set.
                if (this.getFilterValues() != null && !this.getFilterValues().isEmpty()) {
                    //add filter values in next activity only the there are filters present
                    args.putString("filter_values", Gson.getInstance().toJson(this.getFilterValues()));
                }
                Intent intent = new Intent(getActivity(), ListWrapperActivity.class);
                // FLAG_ACTIVITY_MULTIPLE_TASK is set together with the copied arguments.
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtras(args);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pending) {
            startActivityForResult(new Intent(getActivity(), PendingActivity.class), VymoConstants.REQUEST_CODE_ACTIVITY_PENDING);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_draft) {
            Intent draftList = new Intent(getActivity(), DraftsListActivity.class);
            PageLink filter = new PageLink(getStartState(), false, null);
            draftList.putExtra(DraftsListFragment.FILTER_KEY, Gson.getInstance().toJson(filter));
            // In the new view on the main screen, drafts open as a fragment through EventBus.
            // Otherwise they open DraftsListActivity with the same extras.
            if (DataController.isNewView() && FilterUtil.getScreenName(getActivity()).equals("main_activity_v2")) {
                final DraftsListFragment draftsListFragment = new DraftsListFragment();
                draftsListFragment.setArguments(draftList.getExtras());
                de.greenrobot.event.EventBus.getDefault().post(new FragmentEntry(draftsListFragment, true, true, true));
            } else {
                startActivity(draftList);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getListType(){
        return getArguments() != null ? getArguments().getString("list_type") : null;
    }

    private String getTitleName(){
        return (getArguments() != null) ? getArguments().getString("title_name") : null;
    }

    private List<String> getLeadIds(){
        Type stringListType = new TypeToken<List<String>>() {
        }.getType();
        // The "lead_ids" argument is parsed as a JSON array of strings for the bulk-details URL.
        return  Gson.getInstance().fromJson(getArguments().getString("lead_ids"), stringListType);
    }

    private String getSuggestionMeta(){
        return (getArguments() != null) ? getArguments().getString("suggestion_meta") : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void scheduleTooltip() {
        // Posting to the current looper delays the tooltip until after the pending dismissal work
        // has run.
        new Handler(Looper.myLooper()).post(this::showFilterTooltip);
    }

    private void showFilterTooltip() {
        // The tooltip is shown only when the filters menu item exists in the activity's view tree.
        View menuView = getActivity().findViewById(R.id.menu_filters);
        if (menuView != null) {
            // Anchored below the filters menu, closed by a touch anywhere, and shown with an
            // overlay and an arrow.
            Tooltip.Builder builder = new Tooltip.Builder(101)
                    .anchor(menuView, Tooltip.Gravity.BOTTOM)
                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
                    .text(StringUtils.getString(R.string.lead_prioritisation_filter_message))
                    .fadeDuration(200)
                    .maxWidth(600)
                    .showDelay(4)
                    .fitToScreen(true)
                    .withOverlay(true)
                    .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                    .withArrow(true)
                    .withStyleId(R.style.LeadPrioritisationToolTip)
                    .build();
            Tooltip.make(getActivity(), builder).show();
        }
    }

    private void onPrioritisationFinished() {
        // Schedule tooltip after popup dismissed
        scheduleTooltip();
    }

    @Override
    protected void setTitleWithCount(int count) {
        String finalTitle = null;
        // An override title is cut just before its first "(". For example, "My Leads (%d)" becomes
        // "My Leads ", so no count is shown.
        if (getStringOverrides() != null && getStringOverrides().containsKey(getScreenKey())) {
            String title = getStringOverrides().get(getScreenKey());
            finalTitle = title.substring(0, title.indexOf("("));
        } else {
            finalTitle = getActivity().getResources().getString(getTitleResId(), count);
        }
        getActivity().setTitle(finalTitle);
        // The goals flag replaces whichever title was just set.
        if (getArguments().getBoolean("is_goals")) {
            getActivity().setTitle(R.string.achieved_list);
        }
    }

    @Override
    protected void setLoading(boolean loading) {
        com.segment.analytics.Properties properties = getAnalyticsProperties();
        // time_to_load is the time in milliseconds since lastLoadTime, which is set elsewhere.
        properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), (System.currentTimeMillis() - lastLoadTime));
        properties.put(InstrumentationManager.CustomEventProperties.skip.toString(), getSkip());
        properties.put(InstrumentationManager.CustomEventProperties.limit.toString(), pageSize);
        properties.put(InstrumentationManager.CustomEventProperties.loaded.toString(), loading);
        if (getUserFilter() != null) {
            properties.put(InstrumentationManager.FilterProperties.user_filter_value.toString(), getUserFilter());
        }
        ModulesListItem module = ConfigAccessor.getModuleByStartState(getStartState());
        if (module != null) {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(), module.getType());
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(), module.getCode());
        }
        // Does not call the base method, so loading state is only reported to analytics here.
        InstrumentationManager.trackEvent("VO List Data Loaded", properties);
    }

    @Override
    public void onCacheRefreshSuccess(Leads data) {
        // Cache refreshes are ignored after the view is destroyed, for the FailedLeadsFragment
        // subclass, and for activity tenants.
        if (viewDestroyed || this instanceof FailedLeadsFragment || ConfigAccessor.isActivityTenant()) {
            return;
        }
        Toast.makeText(getActivity(), getActivity().getString(R.string.refreshing_the_list), Toast.LENGTH_SHORT).show();
        renderLeads(data);
    }

    public void registerJourneyCarry() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_journey_carried_forward", true);
        // Marks the journey as carried forward into this fragment, and records whether several
        // journeys share the screen.
        bundle.putBoolean("is_multi_journey_on_same_screen", JourneyManager.getInstance().isMultiJourney());
        JourneyManager.getInstance().startFragmentJourney(this, bundle);
    }

}
