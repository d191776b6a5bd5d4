/*
 * Holds one metrics dashboard payload on top of the list-response base: a legend, a single overall
 * DashboardItem, the results list of DashboardItem rows and a drilldown parameter string. Each
 * getter returns the stored reference, which is null when unset.
 */
package in.lansavik.android.base.model.metrics;

import in.lansavik.android.base.model.list.ListResponse;
import in.lansavik.android.core.models.metrics.DashboardItem;
import in.lansavik.android.core.models.metrics.LegendItem;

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
