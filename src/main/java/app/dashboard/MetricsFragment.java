/*
 * Table dashboard screen that fetches from the custom metrics URL and turns on its options menu
 * once the view is ready.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.View;

import com.getvymo.android.R;

import in.lansavik.android.base.util.BaseUrls;

public class MetricsFragment  extends TableDashboardFragment {


    @Override
    protected int getTitleResId() {
        return R.string.table_dashboard_title;
    }

    @Override
    protected String getScreenKey() {
        return "metrics_fragment";
    }

    @Override
    protected String getUrl() {
        // No parameters are appended, so every load requests the same fixed URL.
        return BaseUrls.getCustomMetricsUrl();
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public String getScreenName() {
        return "MetricsDashboard";
    }
}
