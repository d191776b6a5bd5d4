/*
 * Hosts a single list-style screen whose fragment is chosen by the intent's "list_type" extra.
 * Most fragments receive the intent extras as their arguments. The same extra decides whether the
 * floating action menu is set up or hidden, and a "filters_string" extra hides it in every case.
 * While resumed, the activity is registered on the default EventBus. An Event that carries a lead
 * opens the DSM bottom sheet. Search visibility follows the app config, and the GPS-mandatory
 * setting is reapplied on each window focus change.
 */
package in.lansavik.android.base.lead;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import calendar.CalendarFragment;
import calendar.CalendarItemListFragment;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import events.EventBus;

import app.config.DataController;
import app.settings.AppConfig;
import app.calendar.buttons.CoachUserListFragment2;
import app.dsm.DsmBottomSheetDialog;
import app.leadlist.FailedLeadsFragment;
import app.leadlist.LeadListFragment;
import backlog.BacklogListFragment;
import geo.LocationUtil;

import in.lansavik.android.base.common.FragmentWrapperActivity;
import in.lansavik.android.base.lead.insight.ui.InsightListFragment;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.performance.view.key.metrics.KeyMetricsDetailsFragment;
import in.lansavik.android.base.performance.view.key.metrics.KeyMetricsListFragment;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.dsm.Event;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.performance.key.metrics.UserProfileKeyMetricDetailCard;
import in.lansavik.android.core.models.performance.key.metrics.UserProfileKeyMetricListCard;
import com.github.clans.fab.FloatingActionMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListWrapperActivity extends FragmentWrapperActivity implements BaseListFragment.ScrolledTillLast {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Launches DSM BottomSheet Dialog
     *
     * @param context context
     * @param lead entity
     */
    public static void showDsmBottomSheet(AppCompatActivity context, Lead lead) {
        DialogFragment dialog = DsmBottomSheetDialog.newInstance(lead);
        // Not cancelable, so the sheet cannot be dismissed by back press or an outside touch.
        dialog.setCancelable(false);
        dialog.show(context.getSupportFragmentManager(), "DSMBottomSheetDialog");
    }

    /**
     * Neither tabs nor a toolbar are supplied for this wrapper.
     */
    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    /**
     * A missing "list_type" extra is logged and reported as a non-fatal crash, and null is
     * returned instead of a fragment.
     */
    @Override
    protected Fragment createFragment() {
        Intent i = getIntent();
        if (i == null || !i.hasExtra("list_type")) {
            Log.e("FWA", "returning null because there is not list_type in intent while launching ListWrapperActivity");
            Util.recordNonFatalCrash("returning null because there is not list_type in intent while launching ListWrapperActivity");
            return null;
        }
        Fragment fragment = null;
        switch (i.getStringExtra("list_type")) {
            // The leads, failed-leads, task, calendar, backlogs and users cases all forward the
            // full intent extras as fragment arguments.
            case "leads":
            case "exception_description_lead_list":
                fragment = new LeadListFragment();
                fragment.setArguments(i.getExtras());
                break;
            case "failed_leads":
                fragment = new FailedLeadsFragment();
                fragment.setArguments(i.getExtras());
                break;
            case "task":
                fragment = new CalendarItemListFragment();
                fragment.setArguments(i.getExtras());
                break;

            case "calendar":
                fragment = new CalendarFragment();
                fragment.setArguments(i.getExtras());
                break;

            case "backlogs":
                fragment = new BacklogListFragment();
                fragment.setArguments(i.getExtras());
                break;
            case "users":
                fragment = CoachUserListFragment2.newInstance();
                fragment.setArguments(i.getExtras());
                break;
            case "my-team":
                // For "my-team", the optional "data" extra is parsed as a string-to-string filter
                // map, which stays empty when absent. A "metrics" card type, in any case, opens
                // key metrics details. Any other card type opens an insight list titled "My Team".
                // An empty card type leaves the fragment null without logging.
                String cardType = i.getStringExtra("card_type");
                String data = i.getStringExtra("data");
                Map<String, String> filterPayload = new HashMap<>();
                if (!TextUtils.isEmpty(data)) {
                    Type filterMap = new TypeToken<Map<String, String>>() {}.getType();
                    filterPayload = Gson.getInstance().fromJson(data, filterMap);
                }
                if (!TextUtils.isEmpty(cardType)) {
                    fragment =
                            ("metrics".equalsIgnoreCase(cardType)) ?
                            KeyMetricsDetailsFragment.Companion.create(filterPayload) :
                            InsightListFragment.newInstance(
                                    StringUtils.getString(R.string.my_team),
                                    cardType,
                                    i.getStringExtra("start_state"),
                                    filterPayload,
                            null);
                }
                break;
            case "user_profile_key_metrics_details":
                // The "cards" extra is parsed into a detail card, whose filters, cards, groups,
                // chip filter and tab index seed the fragment's view model. Intent extras are not
                // set as arguments here. The container background is painted white.
                fragment = new KeyMetricsDetailsFragment();
                if (getIntent() != null && getIntent().getStringExtra("cards") != null) {
                    UserProfileKeyMetricDetailCard cards = Gson.getInstance().fromJson(i.getStringExtra("cards"), new TypeToken<UserProfileKeyMetricDetailCard>() {}.getType());
                    ((KeyMetricsDetailsFragment) fragment).initViewModel(cards.getFilterValue(), cards.getFilters(), cards.getCards(), cards.getGroups(), cards.getChipFilter(), cards.getTabIndex());
                }
                topLevelContainer.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case "user_profile_show_all_metrics":
                // The "cards" extra seeds the list fragment's view model in the same way, adding
                // skip and limit paging values and an empty list. The container background is
                // painted white.
                fragment = new KeyMetricsListFragment();
                if (getIntent() != null && getIntent().getStringExtra("cards") != null) {
                    UserProfileKeyMetricListCard cards = Gson.getInstance().fromJson(i.getStringExtra("cards"), new TypeToken<UserProfileKeyMetricListCard>() {}.getType());
                    ((KeyMetricsListFragment) fragment).initViewModel(cards.getFilterValue(), cards.getFilters(), cards.getCards(), cards.getGroups(), cards.getChipFilter(), cards.getSkip(), cards.getLimit(), new ArrayList<>());
                }
                topLevelContainer.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Unknown list types are logged and reported, and null is returned.
            default:
                String errorMsg = "returning null fragment for " +
                        i.getStringExtra("list_type");
                Log.e("FWA", errorMsg);
                Util.recordNonFatalCrash(errorMsg);
        }

        return fragment;
    }

    @Override
    protected void setupContent() {
        // Without a FAB view in the layout, menu setup is skipped entirely.
        final Intent i = getIntent();
        fabMenu = findViewById(R.id.fab);
        if (fabMenu == null) {
            Log.e(tag,
                    "initializeAndShowFab: FAB not initialised since the FAB ActionMenu is NULL!");
            return;
        }
        fabMenu.setClosedOnTouchOutside(true);

        UiUtil.paintFabMenu(this, fabMenu);

        // The leads list gets FAB actions for its "start_state". Tasks, backlogs and calendar get
        // lead actions with no start state. Every other list type hides the menu.
        switch (i.getStringExtra("list_type")) {
            case "leads":
                UiUtil.initializeFabForLeadsModule(this, fabMenu, i.getStringExtra("start_state"));
                break;
            case "task":
            case "backlogs":
            case "calendar":
                UiUtil.initializeFabForLeadsModule(this, fabMenu, null);
                break;

            default:
                fabMenu.setVisibility(View.GONE);
        }
        // Hide FabMenu in case of lead list filtered.
        if (i.getStringExtra("filters_string") != null) {
            this.fabMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public FloatingActionMenu getFabMenu() {
        return fabMenu;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.list_wrapper_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * EventBus callback: an Event carrying a lead opens the DSM bottom sheet over this activity.
     * Events without a lead are ignored.
     */
    @Override
    public void onEvent(Event event) {
        Lead lead = event.getLead();
        if (lead != null) {
            showDsmBottomSheet(this, lead);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens with the parent screen name as its start state, and the click is consumed.
        if (item.getItemId() == R.id.menu_search) {
            String startState = DataController.getParentScreenName();
            SearchActivity.start(this, startState);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause, paired with registering on resume, limits event delivery to
        // while the screen is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the search item follows the current config.
        menu.findItem(R.id.menu_search).setVisible(AppConfig.isSearchEnabled());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded so a second resume does not register the activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // An open action menu is closed before the activity stops.
        if (fabMenu != null && fabMenu.isOpened()) {
            fabMenu.close(false);
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The GPS-mandatory flag is reapplied on every focus change, before the superclass handler
        // runs.
        setShowLocationDialog(LocationUtil.isGpsMandatory());
        super.onWindowFocusChanged(hasFocus);
    }
}
