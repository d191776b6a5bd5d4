/*
 * Goal-setting switch with a list of goal code and name pairs and a map from a string key to lists
 * of business metric code and names; it has no setters, so values arrive by reflection such as
 * Gson's.
 */
package in.lansavik.android.core.models.goals;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;
import java.util.Map;

public class GoalSettingConfig {
    private boolean enabled;
    private List<CodeName> goals;

    private Map<String, List<CodeName>> businessMetrics;

    public Map<String, List<CodeName>> getBusinessMetrics() {
        return businessMetrics;
    }

    public List<CodeName> getGoals() {
        return goals;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
