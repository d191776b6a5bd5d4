package in.lansavik.android.core.models.suggestion;

import java.util.Map;

public class SuggestionClickEvent {

    /**
     * Package-private, so same-package classes can write it directly and bypass setState. It has
     * no getter.
     */
    String state;

    private String suggestionId;

    /**
     * Reads 0 until setTimestamp is called.
     */
    private long timestamp;

    private Map<String, Object> actionData;

    public String getSuggestionId() {
        return suggestionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setActionData(Map<String, Object> actionData) {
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
