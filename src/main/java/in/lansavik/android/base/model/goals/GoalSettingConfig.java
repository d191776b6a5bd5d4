/*
 * Read-only goal setting config: an enabled flag, business metrics grouped under string keys as
 * CodeName lists, and a list of goal CodeNames, all exposed through getters with no setters.
 */
package in.lansavik.android.base.model.goals;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;
import java.util.Map;

public class GoalSettingConfig {

    private boolean enabled;

    private Map<String, List<CodeName>> businessMetrics;

    private List<CodeName> goals;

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
