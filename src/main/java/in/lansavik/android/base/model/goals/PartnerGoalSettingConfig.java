/*
 * Read-only partner goal config holding an enabled flag and a list of BusinessMetricsCodeName
 * modules, exposed through getters with no setters.
 */
package in.lansavik.android.base.model.goals;

import in.lansavik.android.core.models.goals.BusinessMetricsCodeName;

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
