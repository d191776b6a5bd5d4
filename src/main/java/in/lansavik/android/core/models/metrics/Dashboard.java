/*
 * List response for a dashboard: an overall item, the per-row result items, a legend, and a
 * drilldown parameter string that pairs with DashboardItem.canDrilldown().
 */
package in.lansavik.android.core.models.metrics;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

public class Dashboard extends ListResponse {
    private String drilldownParam;
    private List<LegendItem> legend;
    private DashboardItem overall;
    private List<DashboardItem> results;

    public String getDrilldownParam() {
        return drilldownParam;
    }

    public List<LegendItem> getLegend() {
        return legend;
    }

    public DashboardItem getOverall() {
        return overall;
    }

    public List<DashboardItem> getResults() {
        return results;
    }
}
