/*
 * Per-module offline limits: a list of restricted state names and an int count of allowed updates.
 * Both values can be set.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class ModuleOfflineConfig {

    private List<String> restrictedStates;
    /**
     * Defaults to 0 until a setter assigns it.
     */
    private int updatesAllowed;

    public List<String> getRestrictedStates() {
        return restrictedStates;
    }

    public int getUpdatesAllowed() {
        return updatesAllowed;
    }

    public void setRestrictedStates(List<String> restrictedStates) {
        this.restrictedStates = restrictedStates;
    }

    public void setUpdatesAllowed(int updatesAllowed) {
        this.updatesAllowed = updatesAllowed;
    }
}
