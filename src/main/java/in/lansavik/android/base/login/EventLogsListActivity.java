/*
 * Hosts one list fragment under a toolbar with an up button. When the intent carries a non-empty
 * list_type extra it shows a TransitionLogFragment; otherwise it shows an EventLogsFragment. In
 * both cases the intent extras become the fragment's arguments. The fragment goes into
 * frame_layout through replace, so the container holds only that one fragment. BaseActivity gets
 * the offline indicator and the toolbar from here, and no tab layout.
 */
package in.lansavik.android.base.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import app.eventlogs.TransitionLogFragment;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.util.Util;
import com.github.clans.fab.FloatingActionMenu;

public class EventLogsListActivity extends BaseActivity implements BaseListFragment.ScrolledTillLast {
    private Toolbar toolbar;
    private View offlineIndicator;

    @Override
    protected View getOfflineIndicatorView() {
        return offlineIndicator;
    }

    /**
     * This screen has no tabs, so null is returned to BaseActivity.
     */
    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public FloatingActionMenu getFabMenu() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedINstanceState) {
        super.onCreate(savedINstanceState);
        setContentView(R.layout.activity_event_logs);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        Util.showUpButton(this, true);
        // Assigned only after setContentView, so getOfflineIndicatorView returns null before this
        // line.
        offlineIndicator = findViewById(R.id.main_offline_indicator);

        // Both checks must pass. An extra that is present but empty still selects the event logs
        // fragment.
        if (getIntent().hasExtra("list_type")
                && !TextUtils.isEmpty(getIntent().getStringExtra("list_type"))) {
            TransitionLogFragment transitionLogFragment = new TransitionLogFragment();
            transitionLogFragment.setArguments(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, transitionLogFragment);
            fragmentTransaction.commit();
        } else {
            EventLogsFragment eventLogsFragment = new EventLogsFragment();
            Fragment tempFragment = EventLogsFragment.newInstance();
            tempFragment.setArguments(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, tempFragment);
            fragmentTransaction.commit();
        }

    }

}
