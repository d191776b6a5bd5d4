package in.lansavik.android.core.models.suggestion;

import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.List;

public class SuggestionRequestList {
    private List<SuggestionClickEvent> cardCollapseState;

    /**
     * Starts empty and has no setter, so it is never null. Callers add requests through the
     * returned list.
     */
    private List<SuggestionRequest> suggestionRequests = new ArrayList<>();

    private boolean educated = false;

    private VymoLocation vymoLocation;

    /**
     * Created lazily like the SuggestionRequest lists, so this getter never returns null.
     */
    public List<SuggestionClickEvent> getCardCollapseState() {
        if (cardCollapseState == null) {
            cardCollapseState = new ArrayList<>();
        }
        return cardCollapseState;
    }

    public List<SuggestionRequest> getSuggestionRequests() {
        return suggestionRequests;
    }

    /**
     * The only writer of educated.
     */
    public void setEducationShown(boolean shown) {
        educated = shown;
    }

    public void setVymoLocation(VymoLocation vymoLocation) {
        this.vymoLocation = vymoLocation;
    }
}
