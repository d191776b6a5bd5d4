/*
 * One update record: name, date string, activity history, sync flag, timestamp, pending item id,
 * type, user code and input values. The date is kept as a String and the timestamp as a Date, and
 * this class never converts one to the other or checks that they agree.
 */
package in.lansavik.android.core.models.common;

import in.lansavik.android.core.models.calendar.ActivityHistory;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.Date;
import java.util.List;

public class Update {
    private String name;
    private String date;
    private ActivityHistory activityHistory;
    /**
     * Boxed, so null can mean the flag was never set; isSynced treats that case as synced.
     */
    private Boolean synced;
    private Date timestamp;
    private String pendingItemId;
    private String type;
    private String userCode;
    private List<InputFieldValue> inputs;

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
     * Returns true when synced is null, so a record never passed to setSynced reads as synced;
     * otherwise it unboxes the stored value.
     */
    public boolean isSynced() {
        if (synced == null) {
            return true;
        }

        return synced;
    }

    public void setActivityHistory(ActivityHistory activityHistory) {
        this.activityHistory = activityHistory;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the caller's list itself, so later additions to that list show up in getInputs.
     */
    public void setInputs(List<InputFieldValue> inputs) {
        this.inputs = inputs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPendingItemId(String pendingItemId) {
        this.pendingItemId = pendingItemId;
    }

    /**
     * Takes a primitive boolean, so once this is called, the field cannot go back to null through
     * this class.
     */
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
