package in.lansavik.android.core.models.manager.metrics;

import sd.a_2;
import sd.c_2;

/**
 * The primitive fields default to false and 0 when never set, so an unset state looks the same as
 * a real false or 0.
 */
public class UserInfoMetrics {
    @a_2
    @c_2("logged_in")
    private boolean logged_in;

    @a_2
    @c_2("last_activity_time")
    private long last_activity_time;

    @a_2
    @c_2("last_location_on")
    private long last_location_on;

    @a_2
    @c_2("location_issue")
    private boolean location_issue;

    /**
     * Kept apart from location_issue. Nothing here keeps the reason and the flag consistent.
     */
    @a_2
    @c_2("location_issues_reason")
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
