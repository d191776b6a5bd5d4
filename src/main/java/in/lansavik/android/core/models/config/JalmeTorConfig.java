/*
 * Read-only holder for an on/off flag, a rejection title, a list of CodeName rejection reasons and
 * a list of default first-update type strings. It has no setters, so any unfilled field reads null
 * or false.
 */
package in.lansavik.android.core.models.config;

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
