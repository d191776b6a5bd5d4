/*
 * Deprecated event bundling a lead with an activity id. Because this class is itself named Lead,
 * the lead model must be referenced by its fully qualified name.
 */
package in.lansavik.android.core.models.events;

/**
 * Event carrying a lead and its activity id
 */
@Deprecated
public class Lead {
    private in.lansavik.android.core.models.leads.Lead lead;
    private String activityId;

    public Lead(in.lansavik.android.core.models.leads.Lead lead, String activityId) {
        this.lead = lead;
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }

    public in.lansavik.android.core.models.leads.Lead getLead() {
        return lead;
    }
}
