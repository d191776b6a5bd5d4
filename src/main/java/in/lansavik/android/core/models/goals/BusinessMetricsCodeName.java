/*
 * Extends CodeName with a nested list of CodeName entries, so one entry carries its own business
 * metrics; PartnerGoalSettingConfig keeps a list of these as its modules.
 */
package in.lansavik.android.core.models.goals;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class BusinessMetricsCodeName extends CodeName {
    private List<CodeName> businessMetrics;

    public List<CodeName> getBusinessMetrics() {
        return businessMetrics;
    }

    public void setBusinessMetrics(List<CodeName> businessMetrics) {
        this.businessMetrics = businessMetrics;
    }
}
