/*
 * Gson-mapped status of one user: whether they are logged in, the times of their last activity and
 * last location, and whether location has an issue, along with the reason text.
 */
package in.lansavik.android.core.models.manager.metrics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoMetrics {
    /**
     * Primitive boolean, so an absent key reads as false rather than unknown.
     */
    @Expose
    @SerializedName("logged_in")
    private boolean logged_in;

    /**
     * Primitive long, so a missing JSON key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("last_activity_time")
    private long last_activity_time;

    /**
     * Also a primitive long that defaults to 0 when the key is missing.
     */
    @Expose
    @SerializedName("last_location_on")
    private long last_location_on;

    /**
     * False when the key is missing; locationIssuesReason is a separate field and stays null
     * unless the JSON supplies it.
     */
    @Expose
    @SerializedName("location_issue")
    private boolean location_issue;

    @Expose
    @SerializedName("location_issues_reason")
    private String locationIssuesReason;

    public long getLast_activity_time() {
        return last_activity_time;
    }

    public long getLast_location_on() {
        return last_location_on;
    }

    public String getLocationIssuesReason() {
        return locationIssuesReason;
    }

    public boolean isLocation_issue() {
        return location_issue;
    }

    public boolean isLogged_in() {
        return logged_in;
    }

    public void setLast_activity_time(long last_activity_time) {
        this.last_activity_time = last_activity_time;
    }

    public void setLast_location_on(long last_location_on) {
        this.last_location_on = last_location_on;
    }

    public void setLocationIssuesReason(String locationIssuesReason) {
        this.locationIssuesReason = locationIssuesReason;
    }

    public void setLocation_issue(boolean location_issue) {
        this.location_issue = location_issue;
    }

    public void setLogged_in(boolean logged_in) {
        this.logged_in = logged_in;
    }
}
