/*
 * Collects click events for one suggestion in six lists split by event kind, plus its id and a
 * timestamp. The list getters create their lists on first call, so callers record events by adding
 * to the returned list; equality and hashing use only suggestionId.
 */
package in.lansavik.android.base.model.suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionRequest {

    private List<SuggestionClickEvent> accept;
    private List<SuggestionClickEvent> callClicked;
    private List<SuggestionClickEvent> decline;
    private List<SuggestionClickEvent> detailClicked;
    private List<SuggestionClickEvent> locationClicked;
    private List<SuggestionClickEvent> seen;
    private String suggestionId;
    private long timestamp;

    /**
     * Two requests with equal suggestionId match even when their timestamps and event lists
     * differ; this request's suggestionId must be non-null because it is dereferenced directly,
     * while a null on the other side just yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SuggestionRequest that = (SuggestionRequest) o;

        return suggestionId.equals(that.suggestionId);
    }

    /**
     * Creates an empty ArrayList on first call and then returns that same stored list, so adds on
     * the result stay in this request; the other list getters work alike.
     */
    public List<SuggestionClickEvent> getAccept() {
        if (null == accept) {
            accept = new ArrayList<>();
        }
        return accept;
    }

    public List<SuggestionClickEvent> getCallClicked() {
        if (null == callClicked) {
            callClicked = new ArrayList<>();
        }
        return callClicked;
    }

    public List<SuggestionClickEvent> getDecline() {
        if (null == decline) {
            decline = new ArrayList<>();
        }
        return decline;
    }

    public List<SuggestionClickEvent> getDetailClicked() {
        if (null == detailClicked) {
            detailClicked = new ArrayList<>();
        }
        return detailClicked;
    }

    public List<SuggestionClickEvent> getLocationClicked() {
        if (null == locationClicked) {
            locationClicked = new ArrayList<>();
        }
        return locationClicked;
    }

    public List<SuggestionClickEvent> getSeen() {
        if (null == seen) {
            seen = new ArrayList<>();
        }
        return seen;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return suggestionId.hashCode();
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
