/*
 * One report entry with a name, source, dashboard number and an app field.
 */
package in.lansavik.android.base.model.byobireports;

public class ByobiReportsListItem{
    private String name;
    private String source;
    private int dashboardNo;
    private int app;

    public int getDashboardNo() {
        return dashboardNo;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the raw int app field rather than a boolean, so callers compare the value
     * themselves.
     */
    public int isAvailableOnApp() {
        return app;
    }

    public String getSource() {
        return source;
    }
}
