package in.lansavik.android.core.models.calendar;

/**
 * Model to hold attributes information.
 */
public class Attributes {

    /**
     * Action.
     */
    private String action;

    /**
     * Activity name.
     */
    private String activityName;

    /**
     * Whether task disposed.
     */
    private Boolean disposed = null;

    /**
     * Disposition type.
     */
    private String dispositionType;

    /**
     * Email direction.
     */
    private String emailDirection;

    /**
     * Engagement.
     */
    private String engagement;

    /**
     * Recurrence information of calendar item.
     */
    private String recurring;

    /**
     * Returns action.
     *
     * @return action.
     */
    public String getAction() {
        return action;
    }

    /**
     * Returns activity name.
     *
     * @return activity name.
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * Whether this task is disposed.
     *
     * @return disposed flag, may be null.
     */
    public Boolean getDisposed() {
        // Boxed so that a missing value stays null, which is different from false; unboxing it to
        // boolean without a null check throws.
        return disposed;
    }

    /**
     * Returns disposition type.
     *
     * @return disposition type.
     */
    public String getDispositionType() {
        return dispositionType;
    }


    /**
     * Returns email direction.
     *
     * @return email direction.
     */
    public String getEmail_direction() {
        // The getter name differs from the field it reads, emailDirection.
        return emailDirection;
    }

    /**
     * Returns engagement.
     *
     * @return engagement.
     */
    public String getEngagement() {
        return engagement;
    }

    /**
     * Returns recurrence information of calendar item.
     *
     * @return recurrence information of calendar item.
     */
    public String getRecurring() {
        // Recurrence is kept as a raw string; this class does not parse it.
        return recurring;
    }

    /**
     * To set engagement information.
     *
     * @param engagement engagement information.
     */
    public void setEngagement(String engagement) {
        // Only engagement and recurring have setters; the other attributes are read-only here.
        this.engagement = engagement;
    }

    /**
     * To set recurring information.
     *
     * @param recurring recurrence information of calendar item
     */
    public void setRecurring(String recurring) {
        this.recurring = recurring;
    }
}
