/*
 * Records one update on an item: its name, type, a date string, a timestamp, the input values
 * given, a user code, a pending item id, an activity history and a synced flag. Accessors store
 * and return values as given, except isSynced, which counts an unknown state as synced.
 */
package in.lansavik.android.base.model.common;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.core.models.calendar.ActivityHistory;

import java.util.Date;
import java.util.List;

public class Update {
    private String name;
    /**
     * Kept as a string beside the separate Date timestamp; this class neither parses nor compares
     * the two.
     */
    private String date;
    private List<InputFieldValue> inputs;
    private String type;
    private String pendingItemId;
    private String userCode;
    private ActivityHistory activityHistory;
    /**
     * Boxed so it can be null; the setter only ever stores true or false.
     */
    private Boolean synced;
    private Date timestamp;


    public ActivityHistory getActivityHistory() {
        return activityHistory;
    }

    public String getDate() {
        return date;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

    public String getName() {
        return name;
    }

    public String getPendingItemId() {
        return pendingItemId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * Null and true both read as synced, so only an explicit setSynced(false) makes this return
     * false.
     */
    public boolean isSynced() {
        return synced == null || synced;
    }

    public void setActivityHistory(ActivityHistory activityHistory) {
        this.activityHistory = activityHistory;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPendingItemId(String pendingItemId) {
        this.pendingItemId = pendingItemId;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
