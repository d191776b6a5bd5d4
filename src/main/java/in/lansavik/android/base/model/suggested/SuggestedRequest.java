package in.lansavik.android.base.model.suggested;

/**
 * Contains the action for which the request is called,
 * a reason and the SuggestedLead the request is about.
 */
public class SuggestedRequest {

    /**
     * No defaults or checks: each field stays null until its setter runs, and setters accept null.
     */
    private String action;
    private SuggestedLead lead;
    private String reason;

    public String getAction() {
        return action;
    }

    public SuggestedLead getLead() {
        return lead;
    }

    public String getReason() {
        return reason;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLead(SuggestedLead lead) {
        this.lead = lead;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
