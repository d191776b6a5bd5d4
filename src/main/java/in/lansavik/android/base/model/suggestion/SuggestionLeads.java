/*
 * Holds a list of names, a states string and a message, all read through getters. getNames hands
 * back the stored list itself, so changes to it also change this object.
 */
package in.lansavik.android.base.model.suggestion;

import java.util.ArrayList;

public class SuggestionLeads {
    private ArrayList<String> names;
    private String states;
    private String message;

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
