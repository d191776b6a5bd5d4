/*
 * Hosts the drafts list screen. It sets up the toolbar and builds a DraftsListFragment from the
 * launch intent's extras. When DataController.isNewView() is true, the fragment goes to a
 * MainNavigationController; otherwise it is placed directly into frame_layout. The activity
 * registers with EventBus in onResume and unregisters in onDestroy. Its onEvent handlers set the
 * action bar titles or forward Event, IntValue and FragmentEntry to the controller, but only while
 * the lifecycle is at least STARTED. Back and Up go through the controller whenever one exists.
 */
package in.lansavik.android.base.drafts.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import events.EventBus;

import app.config.DataController;
import app.drafts.DraftsListFragment;
import app.navigation2.ActivitySpecHolder;
import app.ui.model.FragmentEntry;
import app.ui.model.IntValue;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.main.MainNavigationController;
import in.lansavik.android.core.models.dsm.Event;
import com.github.clans.fab.FloatingActionMenu;

public class DraftsListActivity extends BaseActivity implements BaseListFragment.ScrolledTillLast {
    private Toolbar toolbar;
    private MainNavigationController mainController;
    /**
     * Looked up in onCreate and handed to BaseActivity through getOfflineIndicatorView.
     */
    private View offlineIndicator;

    @Override
    protected View getOfflineIndicatorView() {
        return offlineIndicator;
    }


    @Override
    protected TabLayout getTabLayout() {
        // This screen has no tabs and no FAB menu, so both hooks return null.
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public FloatingActionMenu getFabMenu() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // mainController is only created on the new-view path; the old layout falls back to the
        // default back behaviour.
        if (mainController != null) {
            mainController.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drafts);
        offlineIndicator = findViewById(R.id.draft_offline_indicator);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar can return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        DraftsListFragment fragment = new DraftsListFragment();
        Fragment f = fragment.newInstance();
        // The fragment gets all of the activity's intent extras as its arguments, so whatever the
        // launcher passed reaches the list.
        f.setArguments(this.getIntent().getExtras());
        if (DataController.isNewView()) {
            mainController = new MainNavigationController(this, f, findViewById(R.id.container), null);
            mainController.initialize(true);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace swaps out any fragment already in frame_layout instead of stacking a second
            // list on top.
            ft.replace(R.id.frame_layout, f);
            ft.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Registration happens in onResume, so the check avoids unregistering when the activity
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEvent(ActivitySpecHolder holder) {
        // An event arriving below STARTED is dropped, so the bar keeps its old title and subtitle.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            getSupportActionBar().setTitle(holder.getActivitySpec().getTitle());
            getSupportActionBar().setSubtitle(holder.getActivitySpec().getSubTitle());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate behaves exactly like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen comes back, while registration lasts until onDestroy;
        // the check keeps it to one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEvent(Event e) {
        // Events reach the controller only on the new-view path and only while STARTED; otherwise
        // they are dropped, not queued.
        if(null != mainController && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            mainController.onEvent(e);
        }
    }

    public void onEvent(IntValue e) {
        if(null != mainController && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            mainController.onEvent(e);
        }
    }

    public void onEvent(FragmentEntry e) {
        if(null != mainController && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            mainController.onEvent(e);
        }
    }
}
