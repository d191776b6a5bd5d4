/*
 * Carries a user's status: last activity and last location times as longs, a location issue flag
 * with a reason text, and a logged-in flag. Each field is @ApiExposed under the snake_case key
 * given in @ApiField. The accessors keep the field names as they are, giving getLast_activity_time
 * and isLogged_in.
 */
package in.lansavik.android.base.model.manager.metrics;

import serialization.ApiExposed;
import serialization.ApiField;

public class UserInfoMetrics {

    /**
     * This is a primitive long, so an unset time reads as 0 rather than null.
     */
    @ApiExposed
    @ApiField("last_activity_time")
    private long last_activity_time;

    @ApiExposed
    @ApiField("last_location_on")
    private long last_location_on;

    /**
     * This is the only camelCase field, but its key is still location_issues_reason. It stays null
     * when unset, while location_issue defaults to false.
     */
    @ApiExposed
    @ApiField("location_issues_reason")
    private String locationIssuesReason;

    @ApiExposed
    @ApiField("location_issue")
    private boolean location_issue;

    @ApiExposed
    @ApiField("logged_in")
    private boolean logged_in;

    public long getLast_activity_time () {
        return this.last_activity_time;
    }

    public long getLast_location_on () {
        return this.last_location_on;
    }

    public String getLocationIssuesReason () {
        return this.locationIssuesReason;
    }

    public boolean isLocation_issue () {
        return this.location_issue;
    }

    public boolean isLogged_in () {
        return this.logged_in;
    }

    public void setLast_activity_time (long last_activity_time) {
        this.last_activity_time = last_activity_time;
    }

    public void setLast_location_on (long last_location_on) {
        this.last_location_on = last_location_on;
    }

    public void setLocationIssuesReason (String locationIssuesReason) {
        this.locationIssuesReason = locationIssuesReason;
    }

    public void setLocation_issue (boolean location_issue) {
        this.location_issue = location_issue;
    }

    public void setLogged_in (boolean logged_in) {
        this.logged_in = logged_in;
    }

}
