/*
 * Leads section of a suggestion card with a message, a list of names and a states string; getNames
 * returns the stored list itself.
 */
package in.lansavik.android.base.model.suggestion.body;

import java.util.ArrayList;

public class SuggestionLeadsBody {

    private String message;
    private ArrayList<String> names;
    private String states;

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public String getStates() {
        return states;
    }
}
