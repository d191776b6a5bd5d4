/*
 * Activity attributes for a calendar item: action, activity name, engagement, recurrence,
 * disposition type and email direction. Only engagement and recurring have setters, so callers can
 * change these two after the object is built while the rest stay as loaded.
 */
package in.lansavik.android.base.model.calendar;

public class Attributes {
    private String action;

    private String activityName;

    private String engagement;

    private String recurring;

    private String dispositionType;

    private String emailDirection;

    public String getAction() {
        return action;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getDispositionType() {
        return dispositionType;
    }

    public String getEmail_direction() {
        return emailDirection;
    }

    public String getEngagement() {
        return engagement;
    }

    public String getRecurring() {
        return recurring;
    }

    public void setEngagement(String engagement) {
        this.engagement = engagement;
    }

    public void setRecurring(String recurring) {
        this.recurring = recurring;
    }
}
