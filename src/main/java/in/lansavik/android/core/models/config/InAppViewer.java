/*
 * Holds a list of override-behaviour field names and a boolean flag, both getter-only; the list is
 * returned as stored.
 */
package in.lansavik.android.core.models.config;

import java.util.ArrayList;

public class InAppViewer {

    private ArrayList<String> overrideBehaviourFields;
    private boolean enabled;

    public ArrayList<String> getOverrideBehaviourFields() {
        return overrideBehaviourFields;
    }

    public boolean isInAppViewerDisabled() {
        return enabled;
    }
}
