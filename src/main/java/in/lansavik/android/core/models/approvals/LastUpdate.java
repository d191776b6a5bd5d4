/*
 * Pairs a date, kept as a plain string, with a name.
 */
package in.lansavik.android.core.models.approvals;

public class LastUpdate {

    private String date;

    private String name;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }
}
