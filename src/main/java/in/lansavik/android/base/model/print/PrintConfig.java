package in.lansavik.android.base.model.print;

import java.util.List;

/**
 * A config that stores the print configuration for the app.
 */
public class PrintConfig {
    /**
     * disabled is false and templates is null unless populated.
     */
    private List<PrintTemplate> templates;
    private boolean disabled;

    public List<PrintTemplate> getTemplates() {
        return templates;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
