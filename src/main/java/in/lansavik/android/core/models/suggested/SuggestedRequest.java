package in.lansavik.android.core.models.suggested;

/**
 * Plain mutable holder. Every field starts null and stays null until its setter runs.
 */
public class SuggestedRequest {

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
