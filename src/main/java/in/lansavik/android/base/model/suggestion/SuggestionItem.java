/*
 * Describes one suggestion card by id, key, type and action type, plus a card state that
 * setCardState can change.
 */
package in.lansavik.android.base.model.suggestion;

public class SuggestionItem {

    private String actionType;
    /**
     * Defaults to the same text as Suggestion.ACTIVE, so a new item reads as active until
     * setCardState stores another state.
     */
    private String cardState = "active";
    private String key;
    private String suggestionId;
    private String type;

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
