/*
 * Pairs a name with a date that is kept as an unparsed String.
 */
package in.lansavik.android.base.model.approvals;

public class LastUpdate {
    private String name;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    private String date;
}
