/*
 * Report entry with a dashboard number, a name and a source.
 */
package in.lansavik.android.core.models.byobireports;

public class ByobiReportsListItem {
    private int app;
    private int dashboardNo;
    private String name;
    private String source;

    public int getDashboardNo() {
        return dashboardNo;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    /**
     * Despite the is-prefix, this returns the int field app rather than a boolean, so callers
     * receive the raw number.
     */
    public int isAvailableOnApp() {
        return app;
    }
}
