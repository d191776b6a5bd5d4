/*
 * Describes a call by type, status, date and a duration counted in whole seconds as a long; it has
 * getters only.
 */
package in.lansavik.android.core.models.notification;

import java.util.Date;

public class CallInfo {
    private String type;
    private long durationSeconds;
    private String status;
    private Date date;

    public Date getDate() {
        return date;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
