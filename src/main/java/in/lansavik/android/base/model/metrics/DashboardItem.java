/*
 * Dashboard entry with a code, a name and a list of Bar entries, read through getters only. The
 * drilldown flag is read through canDrilldown rather than an is-prefixed getter.
 */
package in.lansavik.android.base.model.metrics;

import java.util.List;

public class DashboardItem {
    private List<Bar> bars;
    private String code;
    private boolean drilldown;
    private String name;

    public DashboardItem() {}

    public boolean canDrilldown() {
        return drilldown;
    }
    public List<Bar> getBars() {
        return bars;
    }
    public String getCode() {
        return code;
    }
    public String getName() {
        return name;
    }
}
