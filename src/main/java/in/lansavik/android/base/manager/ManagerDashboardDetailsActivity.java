/*
 * Shows the coach user list screen inside a toolbar activity with a floating action menu. In the
 * new view the fragment runs under a MainNavigationController that takes back presses and EventBus
 * events. Otherwise the fragment is placed directly in a frame layout and those events are
 * dropped. The activity registers on the default EventBus when resumed and unregisters only on
 * destroy, so each handler first checks that the lifecycle is at least STARTED.
 */
package in.lansavik.android.base.manager;

import app.calendar.buttons.CoachUserListFragment2;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import events.EventBus;

import app.config.DataController;
import app.navigation2.ActivitySpecHolder;
import app.ui.model.FragmentEntry;
import app.ui.model.IntValue;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.main.MainNavigationController;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.dsm.Event;
import com.github.clans.fab.FloatingActionMenu;

public class ManagerDashboardDetailsActivity extends BaseActivity implements BaseListFragment.ScrolledTillLast {

    private Toolbar toolbar;

    /**
     * Returned to BaseActivity through getOfflineIndicatorView; assigned in onCreate.
     */
    private View offlineIndicator;

    private FloatingActionMenu fabMenu;

    @Override
    protected View getOfflineIndicatorView() {
        return offlineIndicator;
    }

    /**
     * This screen has no tabs.
     */
    @Override
    protected TabLayout getTabLayout() {
    return  null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public FloatingActionMenu getFabMenu() {
        return fabMenu;
    }

    /**
     * Set only in the new view; null means the fragment was added with a plain transaction.
     */
    private MainNavigationController fragmentHost;

    @Override
    public void onBackPressed() {
        // In the new view the navigation controller gets back presses first.
        if(fragmentHost != null) {
            fragmentHost.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_dashboard_details1);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setVisibility(View.VISIBLE);
        fabMenu = (FloatingActionMenu)findViewById(R.id.fab_menu);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Util.showUpButton(this, true);
        offlineIndicator = findViewById(R.id.main_offline_indicator);

        new CoachUserListFragment2();
        Fragment coachUserListFragment = CoachUserListFragment2.newInstance();
        // The fragment receives the launching intent's extras. In the new view the same extras
        // also get remove_padding set to true and are set again.
        coachUserListFragment.setArguments(getIntent().getExtras());

        if (DataController.isNewView()) {
            Bundle args = getIntent().getExtras();
            args.putBoolean("remove_padding", true);
            coachUserListFragment.setArguments(args);
            // The controller is built around the container view and initialised at once.
            fragmentHost = new MainNavigationController(this, coachUserListFragment, findViewById(R.id.container), null);
            fragmentHost.initialize(true);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame_layout,coachUserListFragment);
            ft.commit();
        }

        // The fab starts with no module; onEvent(ActivitySpecHolder) sets one later.
        UiUtil.initializeFabForLeadsModule(this, fabMenu, null);
        UiUtil.paintFabMenu(this, fabMenu);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Updates the action bar title and subtitle and rebuilds the fab for the spec's module; this
     * is skipped while the activity is below STARTED.
     */
    public void onEvent(ActivitySpecHolder holder) {
        if (this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            getSupportActionBar().setTitle(holder.getActivitySpec().getTitle());
            getSupportActionBar().setSubtitle(holder.getActivitySpec().getSubTitle());
            UiUtil.initializeFabForLeadsModule(this, fabMenu, holder.getActivitySpec().getModule());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves as back, so the navigation controller pops first when present.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Guarded because onResume can run several times while the registration lasts until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Event, IntValue and FragmentEntry are forwarded to the navigation controller only in the new
     * view and while started; otherwise they are dropped.
     */
    public void onEvent(Event event) {
        if(fragmentHost != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            fragmentHost.onEvent(event);
        }
    }

    public void onEvent(IntValue value) {
        if(fragmentHost != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            fragmentHost.onEvent(value);
        }
    }

    public void onEvent(FragmentEntry entry) {
        if(fragmentHost != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            fragmentHost.onEvent(entry);
        }
    }
}
