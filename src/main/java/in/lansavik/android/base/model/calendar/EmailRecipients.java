/*
 * One email recipient, identified by an id and a display name.
 */
package in.lansavik.android.base.model.calendar;

public class EmailRecipients {
    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
