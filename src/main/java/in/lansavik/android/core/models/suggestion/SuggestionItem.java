package in.lansavik.android.core.models.suggestion;

/**
 * Mutable card descriptor. All fields start null except cardState.
 */
public class SuggestionItem {

    private String key;

    private String suggestionId;

    private String type;

    private String actionType;

    /**
     * New items start ACTIVE. setCardState overwrites this with any value, including null.
     */
    private String cardState = Suggestion.ACTIVE;

    public String getActionType() {
        return actionType;
    }

    public String getCardState() {
        return cardState;
    }

    public String getKey() {
        return key;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public String getType() {
        return type;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
