/*
 * Collects suggestion requests together with card collapse events, a location and an education
 * flag. The request list starts empty, and the collapse list is created on its first read. The
 * location and education flag can only be written here.
 */
package in.lansavik.android.base.model.suggestion;

import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggestion.SuggestionClickEvent;
import in.lansavik.android.core.models.suggestion.SuggestionRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SuggestionRequestList {

    private List<SuggestionClickEvent> cardCollapseState;

    private VymoLocation vymoLocation;

    private List<SuggestionRequest> suggestionRequests = new ArrayList<>();

    private boolean educated = false;

    /**
     * Creates the list lazily on first access, so callers can add to it directly and never see
     * null. Later calls return the same list, so additions persist.
     */
    public List<SuggestionClickEvent> getCardCollapseState() {
        if(cardCollapseState == null)
            cardCollapseState = new ArrayList<>();
        return cardCollapseState;
    }

    public List<SuggestionRequest> getSuggestionRequests() {
        return suggestionRequests;
    }

    /**
     * Writes the educated field, which has no getter in this class.
     */
    public void setEducationShown(boolean educated) {
        this.educated = educated;
    }

    public void setVymoLocation(VymoLocation vymoLocation) {
        this.vymoLocation = vymoLocation;
    }
}
