package in.lansavik.android.core.models.suggestion.body;

import java.util.ArrayList;

public class SuggestionLeadsBody {
    private String message;

    private ArrayList<String> names;

    private String states;

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, possibly null. Caller changes alter this body.
     */
    public ArrayList<String> getNames() {
        return names;
    }

    public String getStates() {
        return states;
    }
}
