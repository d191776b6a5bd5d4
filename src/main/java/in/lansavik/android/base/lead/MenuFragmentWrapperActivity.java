/*
 * Hosts one list, dashboard or settings fragment inside a bare wrapper screen that has no toolbar,
 * tabs or floating menu of its own. A caller starts it for a result through startFromActivity or
 * startFromFragment, which store a "list_type" key in the extras. The overridden createFragment
 * hook passes the launch intent to createFragmentFromIntent, which turns that key into a fragment.
 * The options menu holds a single search entry: its visibility is recomputed on each prepare, and
 * tapping it opens SearchActivity. Each window focus change also refreshes whether the location
 * dialog should be shown.
 */
package in.lansavik.android.base.lead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.feed.ActivityFeedFragment;
import app.integrations.UserProfileFragment;
import app.dashboard.DashboardFragment;
import app.dashboard.MetricsFragment;
import app.dashboard.MetricsFragment2;
import app.dashboard.TableDashboardFragment;
import app.leadlist.ReferralListFragment;
import app.notification.NotificationListFragment;
import app.config.DataController;

import calendar.CalendarItemListFragment;
import calendar.RelationsTaskListFragment;
import calendar.RelationshipsVoListFragment;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.segment.analytics.Properties;

import app.disposition2.DispositionListFragment;

import app.settings.AppConfig;

import geo.LocationUtil;

import jalmetor.JalmetorPendingDispositionsFragment;

import in.lansavik.android.base.bi.ReportsListFragment;
import in.lansavik.android.base.common.FragmentWrapperActivity;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.login.EventLogsFragment;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.phone.AtcListFragment;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.util.VymoConstants;
import com.github.clans.fab.FloatingActionMenu;

import targets.TargetsFragment;

public class MenuFragmentWrapperActivity extends FragmentWrapperActivity implements BaseListFragment.ScrolledTillLast {
    /**
     * Does nothing when the activity is null or already finishing. The caller's bundle must be
     * non-null and is changed in place: "list_type" is written into it. Both start methods use
     * request code REQUEST_CODE_LOAD_LIST, so results come back under the same code.
     */
    public static void startFromActivity(Activity activity, String listType, Bundle bundle) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, MenuFragmentWrapperActivity.class);
        bundle.putString("list_type", listType);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
    }

    /**
     * Works like startFromActivity, but the fragment starts the activity, so Android delivers the
     * result to that fragment's onActivityResult. The bundle passed in still gets "list_type"
     * written into it.
     */
    public static void startFromFragment(Fragment fragment, String listType, Bundle bundle) {
        Intent intent = new Intent(fragment.getActivity(), MenuFragmentWrapperActivity.class);
        bundle.putString("list_type", listType);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
    }

    /**
     * Picks the fragment class from "list_type". Almost every branch hands the whole extras bundle
     * to the fragment as its arguments. For example, "metrics" yields a MetricsFragment whose
     * arguments hold the caller's extras. The result is null when the intent is null, has no
     * "list_type", or carries an unknown value, and each of those cases logs and records a
     * non-fatal report first.
     */
    public static Fragment createFragmentFromIntent(Intent data) {
        Fragment fragment = null;
        if (data == null || !data.hasExtra("list_type")) {
            Log.e("FWA", "returning null because there is not list_type in intent while launching ListWrapperActivity");
            Util.recordNonFatalCrash("returning null because there is not list_type in intent while launching ListWrapperActivity");
            return fragment;
        }
        String listType = data.getStringExtra("list_type");
        // getStringExtra returns null if the key holds a non-String value, and a Java switch on a
        // null String throws NullPointerException.
        switch (listType) {
            case "recent_activity":
                fragment = new ActivityFeedFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "notifications":
                fragment = new NotificationListFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "reports":
                fragment = new ReportsListFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "settings":
                fragment = new UserProfileFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "call_logs":
                // The analytics event is recorded every time a call-logs fragment is built, before
                // the fragment exists.
                final Properties properties = new Properties();
                properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "atc_list");
                InstrumentationManager.trackEvent("Call Logs Clicked", properties);
                fragment = new AtcListFragment();
                // The extra goes onto the intent before getExtras() is copied, so the fragment's
                // arguments include "source". When this runs through createFragment, the
                // activity's own launch intent is changed as well.
                data.putExtra("source", "main_source");
                fragment.setArguments(data.getExtras());
                break;
            case "relations_task_list":
                fragment = new RelationsTaskListFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "calendar_items_list":
                fragment = new CalendarItemListFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "event_logs":
                fragment = new EventLogsFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "metrics":
                fragment = new MetricsFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "dashboards":
                fragment = new DashboardFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "metrics_dashboard":
                fragment = new MetricsFragment2();
                fragment.setArguments(data.getExtras());
                break;
            case "table":
                fragment = new TableDashboardFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "relations_vo_list":
                fragment = new RelationshipsVoListFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "call_disposition":
                fragment = new DispositionListFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "jalmetor_disposition":
                fragment = new JalmetorPendingDispositionsFragment();
                fragment.setArguments(data.getExtras());
                break;
            case "referal":
                fragment = new ReferralListFragment();
                // Both flags are put on the intent before the copy, so the referral fragment
                // receives them. The keys must match, spelling included, whatever the fragment
                // reads.
                data.putExtra("screen_rendered_event_on_destroy", true);
                data.putExtra("end_journey_on_destory", true);
                fragment.setArguments(data.getExtras());
                break;
            case "targets":
                fragment = new TargetsFragment();
                fragment.setArguments(data.getExtras());
                break;
            // "Coach_V1" builds the same DashboardFragment as "dashboards", with the same
            // arguments.
            case "Coach_V1":
                fragment = new DashboardFragment();
                fragment.setArguments(data.getExtras());
                break;
            // An unknown type falls through with fragment still null, and that null is what gets
            // returned.
            default:
                Log.e("FWA", "returning null fragment for " + data.getStringExtra("list_type"));
                Util.recordNonFatalCrash("returning null fragment for " + data.getStringExtra("list_type"));
                break;

        }
        return fragment;
    }

    /**
     * Search shows only when the config enables it and the screen is not "settings". A null intent
     * or a missing "list_type" counts as not settings, so search stays visible in those cases.
     */
    private boolean isSearchMenuVisible() {
        Intent intent = getIntent();
        boolean visible = intent == null ||
                !intent.hasExtra("list_type") || !"settings"
                .equals(intent.getStringExtra("list_type"));
        return AppConfig.isSearchEnabled() && visible;
    }

    @Override
    protected TabLayout getTabLayout() {
        // Returning null means the wrapper provides no tab layout of its own.
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    protected Fragment createFragment() {
        return createFragmentFromIntent(getIntent());
    }

    /**
     * Deliberately empty: the fragment supplies all of the content.
     */
    @Override
    protected void setupContent() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        // list_wrapper_menu has to contain menu_search, because onPrepareOptionsMenu calls
        // setVisible on findItem's result without a null check.
        menuInflater.inflate(R.menu.list_wrapper_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_search) {
            // The search screen receives the parent screen name currently held by DataController.
            SearchActivity.start(this, DataController.getParentScreenName());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on each menu preparation, so a change to the search config or the list type is
        // reflected the next time the menu is shown.
        menu.findItem(R.id.menu_search).setVisible(isSearchMenuVisible());
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public FloatingActionMenu getFabMenu() {
        // Returning null means this screen has no floating action menu.
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flag is updated before super runs, on focus gain and on focus loss alike, so the
        // base class sees the current GPS-mandatory setting.
        setShowLocationDialog(LocationUtil.isGpsMandatory());
        super.onWindowFocusChanged(hasFocus);
    }
}
