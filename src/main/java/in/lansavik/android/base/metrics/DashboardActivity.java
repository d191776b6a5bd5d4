/*
 * Hosts a DashboardFragment as the screen's content through FragmentWrapperActivity, returns null
 * for both the tab layout and the toolbar, and adds no setup of its own in setupContent.
 */
package in.lansavik.android.base.metrics;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.common.FragmentWrapperActivity;

import app.dashboard.DashboardFragment;

public class DashboardActivity extends FragmentWrapperActivity {

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    protected void setupContent() {
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    protected Fragment createFragment() {
        return new DashboardFragment();
    }
}
