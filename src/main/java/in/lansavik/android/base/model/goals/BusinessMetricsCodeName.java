/*
 * Extends CodeName with a list of nested CodeName entries, so one object carries an entry together
 * with its child entries.
 */
package in.lansavik.android.base.model.goals;

import in.lansavik.android.base.model.common.CodeName;

import java.util.List;

public class BusinessMetricsCodeName extends CodeName {
    /**
     * Null until setBusinessMetrics is called, and the getter returns the stored list itself
     * rather than a copy.
     */
    private List<CodeName> businessMetrics;

    public List<CodeName> getBusinessMetrics() {
        return businessMetrics;
    }

    public void setBusinessMetrics(List<CodeName> businessMetrics) {
        this.businessMetrics = businessMetrics;
    }
}
