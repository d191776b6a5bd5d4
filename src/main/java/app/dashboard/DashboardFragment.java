/*
 * Concrete dashboard screen that loads Dashboard models from the dashboard URL in BaseUrls and
 * opens DashboardActivity for drilldowns, with a fixed screen key, title and screen name.
 */
package app.dashboard;

import android.content.Intent;

import com.getvymo.android.R;

import in.lansavik.android.base.common.EmptyMarker;
import in.lansavik.android.base.metrics.DashboardActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.metrics.Dashboard;

public class DashboardFragment extends BaseDashboardFragment implements EmptyMarker {
    @Override
    protected Class<Dashboard> getModelClass() {
        return Dashboard.class;
    }

    @Override
    protected String getBaseUrl() {
        return BaseUrls.getDashboardUrl();
    }

    public String getSubScreenName() {
        return null;
    }

    @Override
    protected Intent createDrilldownIntent() {
        // Only the target activity is set here; BaseDashboardFragment adds the code, name,
        // drilldown parameter and dates as extras.
        return new Intent(getActivity(), DashboardActivity.class);
    }

    @Override
    protected String getScreenKey() {
        return "dashboards_fragment";
    }

    @Override
    protected int getTitleResId() {
        return R.string.dashboards;
    }

    @Override
    public String getScreenName(){
        return "Dashboard";
    }

}
