package in.lansavik.android.core.models.suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups one suggestion's click events, with a separate list for each kind of interaction.
 */
public class SuggestionRequest {
    private List<SuggestionClickEvent> callClicked;
    private List<SuggestionClickEvent> locationClicked;
    private List<SuggestionClickEvent> detailClicked;
    private List<SuggestionClickEvent> accept;
    private List<SuggestionClickEvent> decline;
    private List<SuggestionClickEvent> seen;

    private String suggestionId;

    private long timestamp;

    /**
     * Equality and hashCode use only suggestionId. Click lists and timestamp are ignored, so two
     * requests for one suggestion collide in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuggestionRequest request = (SuggestionRequest) o;
        // suggestionId must be set before comparing or hashing. A null id throws
        // NullPointerException here and in hashCode.
        return suggestionId.equals(request.suggestionId);
    }

    /**
     * Each list getter creates an empty list on first call. It therefore never returns null, and
     * callers add events in place.
     */
    public List<SuggestionClickEvent> getAccept() {
        if (accept == null) {
            accept = new ArrayList<>();
        }
        return accept;
    }

    public List<SuggestionClickEvent> getCallClicked() {
        if (callClicked == null) {
            callClicked = new ArrayList<>();
        }
        return callClicked;
    }

    public List<SuggestionClickEvent> getDecline() {
        if (decline == null) {
            decline = new ArrayList<>();
        }
        return decline;
    }

    public List<SuggestionClickEvent> getDetailClicked() {
        if (detailClicked == null) {
            detailClicked = new ArrayList<>();
        }
        return detailClicked;
    }

    public List<SuggestionClickEvent> getLocationClicked() {
        if (locationClicked == null) {
            locationClicked = new ArrayList<>();
        }
        return locationClicked;
    }

    public List<SuggestionClickEvent> getSeen() {
        if (seen == null) {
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
