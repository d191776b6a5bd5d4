/*
 * One email participant, identified by an id and a name.
 */
package in.lansavik.android.core.models.calendar;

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
