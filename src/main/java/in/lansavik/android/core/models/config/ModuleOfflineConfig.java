package in.lansavik.android.core.models.config;

import java.util.List;

/**
 * This class is responsible for collecting all Offline related configurations of a Module.
 */
public class ModuleOfflineConfig {

    /**
     * enabled has no setter and stays false unless populated otherwise. updatesAllowed is 0 when
     * unset. restrictedStates may be null, so check it before iterating.
     */
    private boolean enabled;
    /**
     * Total number of updates that can be performed offline
     */
    private int updatesAllowed;

    /**
     * List of restricted states where an update is not possible in offline mode
     */
    private List<String> restrictedStates;

    public List<String> getRestrictedStates() {
        return restrictedStates;
    }

    /**
     * Number of pending updates allowed while continuing offline usage
     */
    public int getUpdatesAllowed() {
        return updatesAllowed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRestrictedStates(List<String> restrictedStates) {
        this.restrictedStates = restrictedStates;
    }

    public void setUpdatesAllowed(int updatesAllowed) {
        this.updatesAllowed = updatesAllowed;
    }
}
