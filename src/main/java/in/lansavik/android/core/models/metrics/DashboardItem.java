/*
 * One dashboard row with a name, a code and its bars; canDrilldown returns the drilldown flag.
 */
package in.lansavik.android.core.models.metrics;

import java.util.List;

public class DashboardItem {
    private List<Bar> bars;
    private String name;
    private String code;
    /**
     * Primitive boolean, so the flag is false when the source omits it.
     */
    private boolean drilldown;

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
