/*
 * Shows the details screen for one lead. The base class fetches the lead and loadResponse parses
 * its JSON. bindResponse then picks the fragment for the content frame, and bindLead stores the
 * lead and builds the floating action menu, the edit button and the options menu from module
 * configuration. The integer selectedFragment, set through replaceFragment and selectFragment,
 * decides which floating controls and menu items are visible: 0 is the history content, 1 the
 * profile info, and 2 the history tab of partner modules in profile mode. Static helpers build
 * detail intents whose target class comes from VO360DetailActivity.getActivityClassFor and launch
 * them with REQUEST_CODE_ACTIVITY_DETAILS, while onActivityResult reloads the lead or shows a
 * celebration after child screens return.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import actions.LeadActions;
import leadstate.LeadStateUpdater;
import analytics.AnalyticsScreen;
import app.calls.PhoneUtil;
import app.celebration.CelebrationDialog;
import app.config.ConfigAccessor;
import app.config.DataController;
import de.greenrobot.event.EventBus;
import app.tracking.journey.JourneyManager;
import kotlin.Unit;
import launcher.ActivityLauncher;
import app.leadlist.ScrollRefreshFragment;
import app.ui.model.NamedToggle;
import app.lead.nav.DependentAttrs;
import app.settings.AppConfig;
import app.calendar.share.TeamsShareHelper;
import in.lansavik.android.base.action.VymoActionHandler;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.common.EnpsUtil;
import in.lansavik.android.base.goalsetting.GoalSettingActivity;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.lead.EditLeadActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.UpdateLeadActionTypeActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.phone.AtcCallHandler;
import in.lansavik.android.base.phone.AtcPopupActivityV2;
import in.lansavik.android.base.util.FabUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UIExtensionsKt;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.vo360.VO360DetailActivity;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.config.ModuleOfflineConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.reassign.ModuleRolePermissions;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.StringExtensionKt;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeadDetailsActivityV2 extends LeadDetailsActivityBase<Lead> implements ScrollRefreshFragment.RefreshListener, AnalyticsScreen , ChipsListener {

    /**
     * Position of the fragment now shown: 0 history content, 1 profile info, 2 partner history
     * tab. It is saved under "selected_fragment" and read by updateFabVisibility and
     * onPrepareOptionsMenu.
     */
    private int selectedFragment = 0;
    /**
     * Position shown before the latest replaceFragment. handleBack restores it after popping the
     * back stack, and it is saved under "last_selected_fragment".
     */
    private int lastSelectedFragment;

    /**
     * Key into the input field type map that canEditLead checks. bindLead replaces it with "edit_"
     * plus the lead's first update type, so a first update type of "x" gives "edit_x".
     */
    private String editActionKey = "edit";
    /**
     * When true, onPrepareOptionsMenu hides the call and profile menu items. On the first bind,
     * bindResponse sets it equal to profileMode.
     */
    private boolean hideProfileActions = true;
    /**
     * Lead last bound by bindLead or adopted after a child activity returns. It is null until the
     * first response arrives, which several methods check before use.
     */
    private Lead lead;
    /**
     * True when offline mode is enabled and the lead has a profile. bindResponse decides it only
     * while the back stack is empty, and onPrepareOptionsMenu then hides the call and profile
     * items.
     */
    private boolean profileMode;
    /**
     * Tabbed history fragment used in profile mode for non-partner modules; onProfileRefresh
     * reapplies branding on it when it is set.
     */
    private LeadHistoryTabFragment leadProfileFragment;
    /**
     * History fragment for non-profile mode, created in bindResponse just before
     * showContentFragment adds it.
     */
    @Deprecated
    private LeadHistoryFragment leadDetailsFragment;
    /**
     * Floating action menu that setupFabMenu rebuilds and updateFabVisibility shows or hides;
     * fabProfileEdit is the separate edit button, shown only at position 1.
     */
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabProfileEdit;

    /**
     * Set to true in onSaveInstanceState and cleared in initData and onResume. replaceFragment
     * checks it so that a transaction committed once the state has been saved allows state loss.
     */
    private boolean stateSaved = false;

    /**
     * Start of the current load in milliseconds, set in onCreate and onRefresh. trackDataLoaded
     * reports the time elapsed since then, and bindResponse tracks only when it is nonzero.
     */
    private long loadStartTime;

    /**
     * Reveals the content frame and hides the wrapper, loading and error views; bindLead calls it
     * once a lead is bound.
     */
    private void hideLoading() {
        findViewById(R.id.loading_and_error).setVisibility(View.GONE);
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.error).setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
    }

    /**
     * Inverse of hideLoading that also keeps the error view hidden; initData calls it so the
     * spinner shows until the first bind.
     */
    private void showLoading() {
        findViewById(R.id.loading_and_error).setVisibility(View.VISIBLE);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        findViewById(R.id.error).setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.GONE);
    }

    /**
     * Sends the "VO Detail Data Loaded" event, built on createAnalyticsEvent, with the elapsed
     * load time and a success flag. When a lead is known it adds the lead code and the module type
     * and code looked up from the lead's start state, overwriting the intent-based values. The
     * lead score and its bucket are added only when the profile has both. A load started at 1000
     * ms and finished at 1350 ms reports 350.
     */
    private void trackDataLoaded(boolean success) {
        Properties properties = createAnalyticsEvent();
        properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - loadStartTime);
        properties.put(InstrumentationManager.CustomEventProperties.loaded.toString(), success);
        if (lead != null) {
            properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), lead.getCode());
        }
        // getStartState dereferences lead, so the null check on lead must come first.
        if (lead != null && getStartState() != null) {
            ModulesListItem item = ConfigAccessor.getModuleByStartState(getStartState());
            if (item != null) {
                properties.put(InstrumentationManager.VOListProperties.module_type.toString(), item.getType());
                properties.put(InstrumentationManager.VOListProperties.module_code.toString(), item.getCode());
            }
            if (lead.getProfile() != null && lead.getProfile().getLeadScore() != null && lead.getProfile().getLeadScoreBucket() != null) {
                properties.put(InstrumentationManager.VOListProperties.lead_score.toString(), lead.getProfile().getLeadScore());
                properties.put(InstrumentationManager.VOListProperties.lead_score_bucket.toString(), lead.getProfile().getLeadScoreBucket());
            }
        }

        InstrumentationManager.trackEvent("VO Detail Data Loaded", properties);
    }

    /**
     * Asks LeadActions to validate any draft for the current lead, with onProfileRefresh as the
     * callback. bindLead calls it, and so does the draft branch of onActivityResult.
     */
    private void setupActions() {
        LeadActions.INSTANCE.validateDraft(getActivity(), lead, this::onProfileRefresh);
    }

    /**
     * VO360DetailActivity chooses the target class from the lead id, module type and start state.
     * The caller's extras go in first, so a "code" entry among them is replaced by leadId.
     */
    public static Intent createDetailIntent(Context context, String leadId, Bundle extras,String moduleType, String startState) {
        Intent intent = new Intent(context, VO360DetailActivity.getActivityClassFor(leadId , moduleType, startState));
        intent.putExtras(extras);
        intent.putExtra("code", leadId);
        return intent;
    }

    /**
     * Same as createDetailIntent but with no caller extras: only the lead code travels.
     */
    public static Intent createSimpleDetailIntent(Context context, String leadId, String moduleType, String startState) {
        Intent intent = new Intent(context, VO360DetailActivity.getActivityClassFor(leadId, moduleType, startState));
        intent.putExtra("code", leadId);
        return intent;
    }
    /**
     * Rebuilds the floating action menu from scratch. After removing existing buttons it calls, in
     * order, the self-assign helper, the set-goal option (when a module is configured),
     * relationship or create-module options, task options for task-enabled modules, and the
     * update-state and reassign helpers. visibilityValidate then settles the menu's visibility. It
     * returns early when the menu view is missing.
     */
    private void setupFabMenu(final Context context, final FloatingActionMenu fabMenu, final List<State> nextStates,
                              ModuleOfflineConfig offlineConfig) {
        if (fabMenu == null) {
            Log.e("LDAV2", "Warning: Fab Menu is null, contact support.");
            return;
        }

        // Clearing first keeps repeated binds, such as after onCacheRefreshSuccess, from stacking
        // duplicate buttons.
        if (fabMenu.getChildCount() > 0) {
            fabMenu.removeAllMenuButtons();
        }
        // The dependent attributes are built from this activity and the current lead, so lead must
        // already be set; bindLead assigns it before calling here.
        DependentAttrs dependentAttrs = new DependentAttrs(this, lead, null);
        final VymoActionHandler actionHandler = new VymoActionHandler(dependentAttrs);
        FabUtil fabUtil = FabUtil.INSTANCE;
        fabUtil.leadSelfAssign(fabMenu, actionHandler);
        ModulesListItem moduleListItem = ConfigAccessor.getModuleByStartState(getStartState());
        Lead response = getResponse();
        if (moduleListItem != null) {
            // The set-goal option takes the code and name from getResponse, while the relationship
            // branch below reads them from the bound lead field.
            UiUtil.addSetGoalFabOption(this, this.fabMenu, moduleListItem.getStartState(), response.getCode(), response.getName());
        }
        // Modules with referred relationships get relationship options. Otherwise the modules
        // keyed by the lead's first update type supply create options, when there are any.
        if (moduleListItem != null && moduleListItem.getReferredRelationships() != null && !moduleListItem.getReferredRelationships().isEmpty()) {
            UiUtil.addRelationsOptionsInFab(getActivity(), this.fabMenu, moduleListItem, lead.getCode(), lead.getName(),lead.getExcludeReferredModules());
        } else {
            Map<String, ModulesListItem> createModulesMap = ConfigAccessor.getModulesByKey(lead.getFirstUpdateType());
            if (createModulesMap != null && !createModulesMap.isEmpty()) {
                ArrayList<ModulesListItem> modulesListItems = new ArrayList<>(createModulesMap.values());
                UiUtil.addOptionsInFab(getActivity(), this.fabMenu, modulesListItems, false, lead);
            }
        }
        if (moduleListItem != null && moduleListItem.isTasksEnabled()) {
            UiUtil.initializeFabForTaskEnabledModule(this, fabMenu, response.getFirstUpdateType(), response.getFirstUpdateType(), response);
            fabUtil.quickTask(fabMenu, actionHandler);
        }
        fabUtil.fabUpdateState(fabMenu,actionHandler);
        fabUtil.leadReassign(fabMenu,actionHandler);
        UIExtensionsKt.visibilityValidate(fabMenu);
    }

    /**
     * Shows at most one of the two floating controls. Position 2 shows the menu when it holds more
     * than two children. Position 1 shows only the edit button, and only when canEditLead passes
     * and no edit is pending. Any other position shows the menu when a lead exists, has no pending
     * update and the menu holds more than two children. At position 0, a lead with a pending
     * "update" hides the menu even with five children.
     */
    private void updateFabVisibility(int currentSelectedFragment) {
        if (2 == currentSelectedFragment) {
            if (fabMenu.getChildCount() > 2) {
                fabMenu.setVisibility(View.VISIBLE);
            } else {
                fabMenu.setVisibility(View.GONE);
            }
            fabProfileEdit.setVisibility(View.GONE);
        } else if (1 == currentSelectedFragment) {
            fabMenu.setVisibility(View.GONE);
            if ( canEditLead(lead, editActionKey) && !lead.hasPendingAction("edit")) {
                fabProfileEdit.setVisibility(View.VISIBLE);
            } else {
                fabProfileEdit.setVisibility(View.GONE);
            }
        } else {
            if (lead != null && !lead.hasPendingAction("update") && (fabMenu.getChildCount() > 2)) {
                fabMenu.setVisibility(View.VISIBLE);
            } else {
                fabMenu.setVisibility(View.GONE);
            }
            fabProfileEdit.setVisibility(View.GONE);
        }
    }
    /**
     * check the lead belongs to any category which supports edit closed leads
     */
    public static boolean isEditableClosedLead(Lead lead) {
        if (lead != null) {
            List<ModulesListItem> modulesListItems = ConfigAccessor.getModuleList();
            if (modulesListItems != null) {
                for (ModulesListItem modulesListItem : modulesListItems) {
                    if (lead.getFirstUpdateType().equals(modulesListItem.getStartState())) {
                        return modulesListItem.isEditClosedProfile();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Puts the profile history tab or the details history fragment at position 0. The chosen
     * fragment must already exist, which bindResponse ensures by creating it just before the call.
     */
    private void showContentFragment(boolean profileMode) {
            if (profileMode) {
                replaceFragment(leadProfileFragment, 0);
            } else {
                replaceFragment(leadDetailsFragment, 0);
            }

    }
    /**
     * With more than one back stack entry it pops one fragment and restores the previous position.
     * With exactly one it finishes the activity instead of popping the first fragment, and with
     * none it falls back to the default back behaviour. Example: history (0) then profile (1)
     * gives two entries, so back pops to history and selects 0.
     */
    private void handleBack() {
        FragmentManager fm = getSupportFragmentManager();
        // backCount includes the initial.
        float backCount = fm.getBackStackEntryCount();
        if (backCount > 1) {
            fm.popBackStack();
            selectFragment(lastSelectedFragment);
        } else if (backCount == 1) {
            getActivity().finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Records the current position as the previous one and selects the new position, which
     * refreshes the floating controls and the menu. It then swaps the fragment into the content
     * frame and pushes the transaction onto the back stack so handleBack can pop it. Nothing is
     * committed once the activity is finishing.
     */
    private void replaceFragment(Fragment fragment, int pos) {
        lastSelectedFragment = selectedFragment;
        selectFragment(pos);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Committing after onSaveInstanceState throws IllegalStateException, so the transaction is
        // then committed allowing state loss instead.
        if (!isFinishing() && !stateSaved) {
            transaction.commit();
        } else if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Decides whether the edit action is offered. It fails when a sync is pending and call logging
     * is off, or when no input fields are configured under editActionKey. With fields present, an
     * explicit can_edit value on the lead decides, narrowed by the role's hide-edit flag when RBAC
     * is on. Without that value, and only when RBAC is off, partner leads, leads with next states
     * and leads in a module that edits closed profiles pass. For example, can_edit true with RBAC
     * on and hide-edit true gives false.
     */
    public static boolean canEditLead(Lead lead, String editActionKey) {
        // if there is any pending sync then check if call logging enabled
        if (DataController.hasPendingSync() && !ConfigAccessor.isCallLoggingEnabled()) return false;
        InputFieldType[] inputFieldTypes = ConfigAccessor.getInputFieldTypes().get(editActionKey);
        if (inputFieldTypes != null && inputFieldTypes.length > 0) {
            if (lead != null && lead.canEdit() != null) {
                boolean canEdit = lead.canEdit();
                if (AppConfig.isRbacEnabled()) {
                    // RBAC is enabled, check if the role allows us to edit
                    ModuleRolePermissions modulePermissions = LeadUtil.getModulePermissions(ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType()).getCode());
                    // A missing permission entry or hide-edit flag leaves the lead's own can_edit
                    // value in force.
                    if (modulePermissions != null && modulePermissions.isHideEdit() != null) {
                        return canEdit && !modulePermissions.isHideEdit();
                    }
                }
                return canEdit;
            } else if (!AppConfig.isRbacEnabled() && (lead != null && "PARTNER".equalsIgnoreCase(
                    lead.getType()) || LeadUtil.hasNextStates(lead))) {
                // lead without a can_edit value: partner leads and leads with transitions are editable
                return true;
            } else if (!AppConfig.isRbacEnabled() && isEditableClosedLead(lead)) {
                return true;
            }
        }
        return false;
    }


    /**
     * All launchers use request code REQUEST_CODE_ACTIVITY_DETAILS. The starting strings travel as JSON under "strings".
     */
    public static void startDetailActivity(Activity context, String leadCode, Map<String, String> startingStrings,
                                           Bundle extras, String moduleType, String startState) {
        Intent intent = createDetailIntent(context, leadCode, extras, moduleType, startState);
        // The map is added only when non-null, so a screen opened without one gets no "strings"
        // extra.
        if (startingStrings != null) {
            intent.putExtra("strings", Gson.getInstance().toJson(startingStrings));
        }
        context.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    /**
     * Same as startDetailActivity but with no caller extras: only the code and the optional
     * strings are passed.
     */
    public static void startSimpleDetailActivity(Activity context, String leadCode, Map<String, String> startingStrings,
                                           String moduleType, String startState) {
        Intent intent = createSimpleDetailIntent( context, leadCode, moduleType, startState );
        if (startingStrings != null) {
            intent.putExtra( "strings", Gson.getInstance().toJson( startingStrings ) );
        }
        context.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    /**
     * Launching through the fragment sends the result to that fragment's onActivityResult. The
     * source also travels as JSON, together with the end_source_on_destory and
     * end_journey_on_destory flags set to true.
     */
    public static void startDetailWithSource(final Fragment context, final String leadCode,final Source src, final Map<String, String> startingStrings, final String moduleType, String startState) {
        Intent intent = createSimpleDetailIntent(context.getActivity(), leadCode, moduleType,startState);
        if (startingStrings != null) {
            intent.putExtra("strings", Gson.getInstance().toJson(startingStrings));
        }
        intent.putExtra("source", Gson.getInstance().toJson( src ) );
        intent.putExtra("end_source_on_destory",true);
        intent.putExtra("end_journey_on_destory",true);
        context.startActivityForResult( intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS );
    }

    /**
     * Fragment counterpart of startDetailActivity. The fragment must be attached, because its
     * activity is used to build the intent.
     */
    public static void startDetailFromFragment(Fragment context, String leadCode,
                                               Map<String, String> startingStrings,
                                               Bundle extras, String moduleType, String startState) {
        Intent intent = createDetailIntent(context.getActivity(), leadCode, extras, moduleType,startState);
        if (startingStrings != null) {
            intent.putExtra("strings", Gson.getInstance().toJson(startingStrings));
        }
        context.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    /**
     * Fragment counterpart of startSimpleDetailActivity, likewise needing an attached fragment.
     */
    public static void startSimpleDetailFromFragment(Fragment context, String leadCode,
                                               Map<String, String> startingStrings,
                                               String moduleType, String startState) {
        Intent intent = createSimpleDetailIntent(context.getActivity(), leadCode, moduleType,startState);
        if (startingStrings != null) {
            intent.putExtra("strings", Gson.getInstance().toJson(startingStrings));
        }
        context.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    /**
     * Builds the intent from an already-loaded lead, using its first update type as the start
     * state and no module type. It adds the name when present and launches through
     * ActivityLauncher rather than directly.
     */
    public static void openLeadDetails(final Activity activity, Lead response, final Map<String, String> strings, final Bundle extras) {
        Intent intent = createDetailIntent(activity, response.getCode(), extras, null, response.getFirstUpdateType());
        if (strings != null) {
            intent.putExtra("strings", Gson.getInstance().toJson(strings));
        }
        if (response.getName() != null) {
            intent.putExtra("name", response.getName());
        }
        ActivityLauncher.getInstance().startActivityForResult(activity, intent, VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS);
    }

    /**
     * Stores the lead and wires everything that depends on it: the offline indicator time, a toast
     * for leads still pending "add", draft validation, FAB icon animation and the toggle listener
     * for the module type, the FAB menu, the module-specific edit key, the menu and the FAB
     * visibility. It finally posts a Lead event carrying the request id on EventBus. A null lead
     * leaves the screen untouched, including the loading view.
     */
    private void bindLead(Lead lead) {
        if (lead == null) return;
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setLastSyncTimeForOfflineIndicator(lead.getLastSyncTime());
        }
        if (lead.getPendingActions().contains("add")) {
            Toast.makeText(this, StringUtils.getString(R.string.details_will_available_after_lead_synced), Toast.LENGTH_SHORT).show();
        }
        hideLoading();
        // lead must be assigned before setupActions and setupFabMenu, which both read it.
        this.lead = lead;
        setupActions();
        ModulesListItem modulesListItem = ConfigAccessor.getModuleByStartState(getStartState());
        if (modulesListItem != null && modulesListItem.getType() != null) {
            String moduleType = modulesListItem.getType();
            if (moduleType.equals("PARTNER")) {
                fabMenu.setIconAnimated(true);
            } else {
                fabMenu.setIconAnimated(false);
            }
            UiUtil.addFabToggleListener((ViewGroup) findViewById(R.id.top_level_container), fabMenu, moduleType);
        }
        setupFabMenu(this, fabMenu, lead.getNextStates(), modulesListItem != null ? modulesListItem.getModuleOfflineConfig() : null );
        // Must run before invalidateOptionsMenu and updateFabVisibility so that canEditLead sees
        // the module-specific key.
        editActionKey = "edit_" + this.lead.getFirstUpdateType();
        invalidateOptionsMenu();
        updateFabVisibility(selectedFragment);
        EventBus.getDefault().post(new in.lansavik.android.core.models.events.Lead(lead, getRequestId()));
    }

    /**
     * Callback for draft validation and state updates that reapplies branding on the profile tab
     * fragment when one exists. It returns Unit.INSTANCE so it fits as a method reference where a
     * Kotlin callback returning Unit is expected.
     */
    private Unit onProfileRefresh() {
        if (leadProfileFragment != null) {
            leadProfileFragment.applyUpdatesBranding();
        }
        return Unit.INSTANCE;
    }

    /**
     * Updates the position and then refreshes floating control visibility and the options menu,
     * which both read selectedFragment.
     */
    private void selectFragment(int pos) {
        selectedFragment = pos;
        updateFabVisibility(selectedFragment);
        invalidateOptionsMenu();
    }

    public ChipsListener getDetailsHost() {
        return this;
    }

    public Lead getLead() {
        return lead;
    }

    @Override
    protected Lead loadResponse(String string) {
        return Gson.getInstance().fromJson(string, Lead.class);
    }

    /**
     * The lead's first update type serves as the module start state. lead must be bound first,
     * since it is dereferenced directly.
     */
    protected String getStartState() {
        return lead.getFirstUpdateType();
    }

    @Override
    protected void bindResponse(Lead lead) {
        if (lead != null) {
            if (VO360DetailActivity.isVo360Enabled(lead.getCode(), null,lead.getFirstUpdateType())) {
                VO360DetailActivity.start(getActivity(), lead.getCode(), getIntent().getExtras());
                finish();
            }
        }
        if (lead != null) {
            // An empty back stack means no content fragment has been added yet; later binds skip
            // this so the fragment the user is on stays.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                profileMode = ConfigAccessor.isOfflineModeEnabled() && lead.getProfile() != null;
                hideProfileActions = profileMode;
                boolean isVoCare = false;
                ModulesListItem moduleByFirstUpdateType = ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType());
                if (moduleByFirstUpdateType != null) {
                    // isVoCare is true only for modules whose type is PARTNER, compared
                    // case-insensitively.
                    isVoCare = "PARTNER".equalsIgnoreCase(moduleByFirstUpdateType.getType());
                }
                if (profileMode) {
                    if (!isVoCare) {
                        leadProfileFragment = new LeadHistoryTabFragment();
                        showContentFragment(profileMode);
                    } else {
                        fabMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.fab_add));
                        replaceFragment(new LeadHistoryTabFragment(), 2);
                    }
                } else {
                    leadDetailsFragment = new LeadHistoryFragment();
                    showContentFragment(profileMode);
                }
            }
        }
        bindLead(lead);
        if (loadStartTime != 0) {
            trackDataLoaded(true);
        }

    }

    /**
     * Opens the profile info at position 1, each fragment with an empty argument bundle.
     * tabbedModule true picks LeadInfoFragment and false picks LeadInfoTabFragment; the profile
     * menu item passes false.
     */
    public void showProfileFragment(boolean tabbedModule) {
        Bundle bundle = new Bundle();
        if (tabbedModule) {
            LeadInfoFragment profileInfo = new LeadInfoFragment();
            profileInfo.setArguments(bundle);
            replaceFragment(profileInfo,1);
        } else {
            LeadInfoTabFragment profileInfo = new LeadInfoTabFragment();
            profileInfo.setArguments(bundle);
            replaceFragment(profileInfo, 1);
        }
    }

    @Override
    public void onCacheRefreshSuccess(Lead lead) {
        if (isFinishing()) return;
        Util.showToast(this, getString(R.string.refreshing_the_details), Toast.LENGTH_SHORT);
        setResponse(lead);
        bindResponse(lead);
    }

    @Override
    public void onMeetingChip(MeetingChipEvent event) {

    }

    /**
     * Starts an activity journey flagged as carried forward; onCreate calls it once for each
     * creation.
     */
    public void startJourney() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startActivityJourney(this, bundle);
    }

    @Override
    protected String getTitleText() {
        String title = getResources().getString(R.string.lead_details);
        if (getStrings() != null && getStrings().containsKey("lead_details")) {
            title = getStrings().get("lead_details");
        }
        return title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lead_details_v2;
    }

    /**
     * The result arrives as REQUEST_CODE_ACTIVITY_UPDATE in onActivityResult.
     */
    public void openUpdateState(String action) {
        // Uses the loaded response rather than the bound lead field, and shows a general error
        // toast when nothing has loaded yet.
        Lead lead = getResponse();
        if (lead == null) {
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel( this, R.string.general_error_message ), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, UpdateLeadActionTypeActivity.class);
            intent.putExtra("input_code", lead.getCode());
            intent.putExtra("start_state", getResponse().getFirstUpdateType());
            intent.putExtra("next-state", action);
            intent.putExtra("code", lead.getCode());
            startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE);
        }
    }

    /**
     * Base analytics properties: the screen name, plus the module type and code of the module
     * matching the intent's "start_state" extra. Failing that, the intent's "module_type" and
     * "module_code" extras are used when a type is given.
     */
    public Properties createAnalyticsEvent() {
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        String stringExtra = getIntent().getStringExtra("start_state");
        ModulesListItem item = ConfigAccessor.getModuleByStartState(stringExtra);
        if (item != null) {
            analyticsProperties.put(InstrumentationManager.VOListProperties.module_type.toString(), item.getType());
            analyticsProperties.put(InstrumentationManager.VOListProperties.module_code.toString(), item.getCode());
        } else {
            String type = getIntent().getStringExtra("module_type");
            String moduleCode = getIntent().getStringExtra("module_code");
            if (type != null) {
                analyticsProperties.put(InstrumentationManager.VOListProperties.module_type.toString(), type);
                analyticsProperties.put(InstrumentationManager.VOListProperties.module_code.toString(), moduleCode);
            }
        }

        return analyticsProperties;
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        stateSaved = false;
        EventBus.getDefault().register(this);
        fabMenu = findViewById(R.id.fab);
        fabMenu.setClosedOnTouchOutside(true);
        fabProfileEdit = findViewById(R.id.fab_profile_edit);
        // Restoring through selectFragment also refreshes visibility before any lead is bound;
        // with no lead the menu stays hidden at position 0.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("selected_fragment")) {
                selectFragment(savedInstanceState.getInt("selected_fragment"));
            }
            if (savedInstanceState.containsKey("last_selected_fragment")) {
                lastSelectedFragment = savedInstanceState.getInt("last_selected_fragment");
            }
        }
        // The menu starts with the edit icon and no animation. bindLead later sets animation on
        // for partner modules, and bindResponse swaps in the add icon for partner profile mode.
        fabMenu.getMenuIconView().setImageDrawable(getResources().getDrawable(R.drawable.ic_edit));
        UiUtil.paintFabMenu(this, fabMenu);
        fabMenu.setIconAnimated(false);
        UiUtil.paintFabButton(fabProfileEdit, getResources().getDrawable(R.drawable.ic_edit ));
        fabProfileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lead lead = getResponse();
                if (lead == null) {
                    Toast.makeText(LeadDetailsActivityV2.this, StringExtensionKt.getStringWhitelabel(LeadDetailsActivityV2.this, R.string.general_error_message) , Toast.LENGTH_SHORT).show();
                } else {
                    // Request code 20513 is handled in onActivityResult together with the schedule
                    // and reassign results, which reload the lead.
                    getActivity().startActivityForResult(createEditIntent(), 20513);
                    getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
                }
            }
        });
        showLoading();
    }

    /**
     * Records a failed load with the time elapsed since the last load start.
     */
    public void onLoadFailed(String error) {
        trackDataLoaded(false);
    }

    @Override
    public String getRenderEventName() {
        return "VO Detail Rendered";
    }

    @Override
    public void onChipsEvent(ChipsEvent event) {
    }

    @Override
    protected void secureScreenIfNeeded() {
        ModulesListItem moduleListItem = ConfigAccessor.getModuleByStartState(getStartState());
        if (moduleListItem != null && moduleListItem.isDisableScreenShot()!=null && getActivity()!=null) {
            if (moduleListItem.isDisableScreenShot()) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 20513:
            case VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY:
            case VymoConstants.REQUEST_CODE_REASSIGN_LEAD:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                }
                //load the updated vo if present
                if (data != null && !data.hasExtra("clear_click")) {
                    reloadFor(getCode2());
                    EventBus.getDefault().post(getResponse());
                    lead = getResponse();
                }
                if( resultCode==Activity.RESULT_OK){
                    // The share sheet opens only when the extra is true; calendarItem stays null
                    // when no calendar_item JSON came back.
                    if(data!=null && data.hasExtra("show_share_bottom_sheet")&&  data.getExtras().getBoolean( "show_share_bottom_sheet" ) ){
                        CalendarItem calendarItem = null;
                        if(data.hasExtra("calendar_item")){
                            String json = data.getStringExtra("calendar_item");
                            calendarItem = Gson.getInstance().fromJson(json, CalendarItem.class);
                        }
                        TeamsShareHelper.share(this,calendarItem,data.getStringExtra("bottom_sheet_source"));
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_INPUTFIELD:
                // Pass on the activity result to the dialog fragment if required.
                SourceRouteUtil.passDataFromActivityToFragment(this, requestCode, resultCode, data);
                if (resultCode == Activity.RESULT_OK) {
                     // The callback registered under the returned code receives the selected
                     // options, and a true clear_click extra also makes it launch its plain
                     // intent.
                     if(getOptionCallbacks() != null && !getOptionCallbacks().isEmpty()){
                         if(data.hasExtra("code")){
                             if(null != getOptionCallbacks()){
                                 getOptionCallbacks().get(data.getStringExtra("code")).launchIntentForResult(data,data.getStringExtra("selected_options"));
                             }
                         }
                         if(data.hasExtra("clear_click")  && data.getExtras().getBoolean("clear_click")){
                             getOptionCallbacks().get(data.getStringExtra("code")).launchIntent(data);
                         }
                     }
                }
                break;
            case VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE:
                EnpsUtil.triggerEnpsEvent(this);
                // A draft result stops here: drafts are revalidated and neither the base handler
                // nor the celebration check runs.
                if (resultCode == VymoConstants.RESULT_CODE_DRAFT) {
                    setupActions();
                    break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                // no break: continues into the celebration check below
            case VymoConstants.REQUEST_GOAL_SETTING_ACTIVITY:
                // Only a successful result whose show_celebration extra is true shows the dialog,
                // using the goal setting celebration items.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("show_celebration") && data.getExtras().getBoolean("show_celebration")) {
                    // Start celebration dialog.
                    CelebrationDialog.show(this, GoalSettingActivity.getCelebrationItems(), false);
                }
                break;

            default:
                // Any other request code goes to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadStartTime = System.currentTimeMillis();
        startJourney();
        EnpsUtil.triggerEnpsEvent(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lead_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus string events for updated activity lists refresh the current lead by its code;
     * other strings are ignored.
     */
    public void onEvent(String action) {
        if ("atc_list_updated".equalsIgnoreCase(action) || "completed_activity_list_updated".equalsIgnoreCase(action)) {
            onRefresh(getCode2());
        }
    }

    @Override
    public void onFailure(String failureObject) {
        super.onFailure(failureObject);
        // offline (temp_) lead: hide the content and actions
        if (!TextUtils.isEmpty(getCode2()) && getCode2().startsWith("temp_")) {
            findViewById(R.id.content_frame).setVisibility(View.GONE);
            findViewById(R.id.fab).setVisibility(View.GONE);
            findViewById(R.id.fab_profile_edit).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.profile) {
            if (getResponse() != null) {
                showProfileFragment(false);
            }
        } else if (id == R.id.update_state) {
            LeadStateUpdater.updateState(getActivity(), getResponse(), null, "", this::onProfileRefresh);
        } else if (id == R.id.lead_call) {
            PhoneUtil.dialLead(lead, this);
        } else if (id == android.R.id.home) {
            handleBack();
            return true;
        } else if (id == R.id.check_in) {
            openUpdateState("check_in");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu m) {
        if (lead != null && !Util.isListEmpty(lead.getPhoneList())) {
            m.findItem(R.id.lead_call).setVisible(!hideProfileActions);
            UiUtil.paintMenuItemIcon(m.findItem(R.id.lead_call));
        } else {
            m.findItem(R.id.lead_call).setVisible( false );
        }
        if (1 == selectedFragment) {
            m.findItem(R.id.profile).setVisible(false);
        } else {
            m.findItem(R.id.profile).setVisible(!hideProfileActions);
            UiUtil.paintMenuItemIcon(m.findItem(R.id.profile));
        }
        // Check-in shows only when a check-in state matches the lead's last update type and the
        // lead has not checked in. Each non-matching check-in state hides it, and the first match
        // stops the loop. With check-in states A and B and last update type B, A hides the item
        // and B shows it.
        if ((lead != null)) {
            State[] states = ConfigAccessor.getStates();
            for (State state : states) {
                if (state.canCheckIn()) {
                    if (!state.getCode().equalsIgnoreCase(lead.getLastUpdateType()) || lead.hasCheckedIn()) {
                        m.findItem(R.id.check_in).setVisible(false);
                    } else {
                        m.findItem(R.id.check_in).setVisible(true);
                        UiUtil.paintMenuItemIcon(m.findItem(R.id.check_in));
                        break;
                    }
                }
            }
        }
        if (profileMode) {
            m.findItem(R.id.lead_call).setVisible(false);
            m.findItem(R.id.profile).setVisible(false);
        }
        return super.onPrepareOptionsMenu(m);
    }

    @Override
    protected void onResume() {
        stateSaved = false;
        super.onResume();
        if (AtcPopupActivityV2.isStopped && AtcPopupActivityV2.getCurrentCall() != null) {
            AtcCallHandler.launchAtcPopup(AtcPopupActivityV2.getCurrentCall(), false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        outState.putInt("selected_fragment", selectedFragment);
        outState.putInt("last_selected_fragment", lastSelectedFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh(String leadId) {
        loadStartTime = System.currentTimeMillis();
        if (lead != null && lead.isExternalSource()) {
            fetchData(leadId, true, true);
        } else {
            reloadWithFlag(leadId, true);
        }
    }
    @Override
    public String getScreenName() {
        return "vo_details";
    }

    @Override
    protected JsonHttpTask<Lead> createTask(String code, boolean clearCache, boolean reload) {
        return LeadUtil.createLeadTask(lead, code, clearCache, reload, this);
    }

    @Override
    protected Intent createEditIntent() {
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "vo_edit");
        bundle.putString("journey_start", "details_fab");
        JourneyManager.getInstance().startPlainJourney(bundle);
        Intent intent = new Intent(this, EditLeadActivity.class);
        intent.putExtra("end_journey_on_destory", true);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("input_code", lead.getCode());
        return intent;
    }
    /**
     * An enabled toggle with a non-empty name refreshes, using that name as the lead id.
     */
    public void onEvent(NamedToggle namedToggle) {
        if (namedToggle.getEnabled() && !TextUtils.isEmpty(namedToggle.getName())) {
            onRefresh(namedToggle.getName());
        }
    }
}
