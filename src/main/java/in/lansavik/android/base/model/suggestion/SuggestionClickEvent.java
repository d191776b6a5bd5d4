package in.lansavik.android.base.model.suggestion;

import java.util.Map;

/**
 * Used to store a click event on a suggestion
 */
public class SuggestionClickEvent {

    /**
     * No getter. The map reference is stored as passed, not copied, so later edits by the caller
     * show through.
     */
    private Map<String, Object> actionData;
    // State of the suggestion
    String state;
    private String suggestionId;
    // Timestamp of the event
    private long timestamp;

    public String getSuggestionId() {
        return suggestionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setActionData(Map<String,Object> actionData) {
        this.actionData = actionData;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
