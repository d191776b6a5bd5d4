/*
 * Read-only holder for an enabled flag, default first-update types, rejection reasons and a
 * rejection title. The class never assigns its fields itself, so the lists and title stay null and
 * enabled stays false until something outside these methods fills them.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class JalmeTorConfig {
    private List<String> defaultModuleFirstUpdateTypes;
    private List<CodeName> rejectionReasons;
    private String rejectionTitle;
    private boolean enabled;

    public List<String> getDefaultModuleFirstUpdateTypes() {
        return defaultModuleFirstUpdateTypes;
    }

    public List<CodeName> getRejectionReasons() {
        return rejectionReasons;
    }

    public String getRejectionTitle() {
        return rejectionTitle;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
