/*
 * Holds an enabled flag and a list of field names whose behaviour is overridden. The list is
 * returned as stored, so it may be null.
 */
package in.lansavik.android.base.model.config;

import java.util.ArrayList;

public class InAppViewer {
    private boolean enabled;
    private ArrayList<String> overrideBehaviourFields;

    public ArrayList<String> getOverrideBehaviourFields() {
        return overrideBehaviourFields;
    }

    /**
     * Reads the enabled field directly.
     */
    public boolean isInAppViewerDisabled() {
        return enabled;
    }
}
