/*
 * Partner goal-setting switch with a list of modules, each a BusinessMetricsCodeName carrying its
 * own metric list.
 */
package in.lansavik.android.core.models.goals;

import java.util.List;

public class PartnerGoalSettingConfig {
    private boolean enabled;
    private List<BusinessMetricsCodeName> modules;

    public List<BusinessMetricsCodeName> getModules() {
        return modules;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
