/*
 * Hosts the goals list screen and holds static helpers that GoalDetailsActivity uses for filters
 * and analytics. onCreate puts a GoalListFragment either inside a MainNavigationController, when
 * DataController.isNewView() is true, or straight into the frame layout. The activity registers on
 * the EventBus in onResume and unregisters in onDestroy. While registered, it updates the action
 * bar title from ActivitySpecHolder events and forwards other events to the navigation controller
 * only while the screen is at least started.
 */
package in.lansavik.android.base.goalsetting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.segment.analytics.Properties;

import events.EventBus;

import app.config.DataController;
import app.navigation2.ActivitySpecHolder;
import app.ui.model.FragmentEntry;
import app.ui.model.IntValue;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.main.MainNavigationController;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.dsm.Event;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GoalsActivity extends BaseActivity implements BaseListFragment.ScrolledTillLast {

    private Toolbar toolbar;

    public static final List<String> SOURCES =
            new ArrayList<>(Arrays.asList("hs_source", "hello_source", "coach_source"));
    private View offlineIndicator;
    /**
     * Set only in the new-view path. Back handling and event forwarding check it for null because
     * the other path leaves it unset.
     */
    private MainNavigationController homeDelegate;

    static void applyFilterValues(List<InputFieldType> filters, Map<String, String> filterValues) {

        // Does nothing when either argument is null. Fields whose code has no entry keep their
        // current value.
        if ((filters != null) && (filterValues != null)) {
            for (InputFieldType field : filters) {
                if (filterValues.containsKey(field.getCode())) {
                    field.setValue(filterValues.get(field.getCode()));
                }
            }
        }
    }

    static void trackFilterApplied(String fromScreen, Map<String, String> filterValues) {
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(
                InstrumentationManager.CustomEventProperties.screen.toString(), fromScreen);
        // The whole filter map is sent as one JSON string.
        analyticsProperties.put(
                InstrumentationManager.Coach.filter_value.toString(),
                Gson.getInstance().toJson(filterValues));
        InstrumentationManager.trackEvent(
                "Goal Filter Applied", analyticsProperties);
    }

    @Override
    protected View getOfflineIndicatorView() {
        return offlineIndicator;
    }

    @Override
    public void onBackPressed() {
        // With a navigation controller present, it decides what back does instead of the default
        // finish.
        if (homeDelegate != null) {
            homeDelegate.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button goes through the same back handling, including the navigation
            // controller.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        Util.showUpButton(this, true);
        offlineIndicator = findViewById(R.id.main_offline_indicator);
        Fragment goalsListControllerFragment = new GoalListFragment();
        // The fragment receives the activity's intent extras as its arguments.
        goalsListControllerFragment = GoalListFragment.newInstance();
        goalsListControllerFragment.setArguments(getIntent().getExtras());

        if (DataController.isNewView()) {
            homeDelegate =
                    new MainNavigationController(
                            this, goalsListControllerFragment, findViewById(R.id.container), null);
            homeDelegate.initialize(true);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, goalsListControllerFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // The check avoids unregistering when onResume never registered, for example if the
        // activity is destroyed before resuming.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEvent(ActivitySpecHolder activitySpecHolder) {
        // Registration lasts until onDestroy, so events can arrive while the screen is stopped;
        // updates are applied only once it is at least started.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            getSupportActionBar().setTitle(activitySpecHolder.getActivitySpec().getTitle());
            getSupportActionBar().setSubtitle(activitySpecHolder.getActivitySpec().getSubTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and the check keeps the activity from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEvent(Event event) {
        if (homeDelegate != null) {
            // Events are dropped, not queued, while the screen is below started or when there is
            // no navigation controller.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                homeDelegate.onEvent(event);
            }
        }
    }

    public void onEvent(IntValue intValue) {
        if (homeDelegate != null) {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                homeDelegate.onEvent(intValue);
            }
        }
    }

    public void onEvent(FragmentEntry fragmentEntry) {
        if (homeDelegate != null) {
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                homeDelegate.onEvent(fragmentEntry);
            }
        }
    }

    @Override
    public FloatingActionMenu getFabMenu() {
        return null;
    }
}
