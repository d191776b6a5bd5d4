/*
 * Holds a metrics array of CodeName entries, and its getter returns that stored array itself.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.core.models.common.CodeName;

public class BusinessConfig {
    private CodeName[] metrics;

    public CodeName[] getMetrics() {
        return metrics;
    }
}
