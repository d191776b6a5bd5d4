package in.lansavik.android.core.models.suggested;

/**
 * The lead a suggestion is acted on, with its current state.
 */
public class SuggestedLead {

    private String code;
    private String status;

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
