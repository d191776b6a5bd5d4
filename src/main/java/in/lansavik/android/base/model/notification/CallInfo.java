/*
 * Read-only call record with a status, a type, a date and a length in seconds; with no setters,
 * durationSeconds reads 0 unless the field is filled by other means.
 */
package in.lansavik.android.base.model.notification;

import java.util.Date;

/**
 * Call info.
 */
public class CallInfo {

    private String status;
    private String type;
    private Date date;
    private long durationSeconds;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }
}
