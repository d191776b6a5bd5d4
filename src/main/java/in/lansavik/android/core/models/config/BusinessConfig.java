/*
 * Holds a metrics array of code-name pairs, returned as the same instance.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.common.CodeName;

public class BusinessConfig {

    private CodeName[] metrics;

    public CodeName[] getMetrics() {
        return metrics;
    }
}
