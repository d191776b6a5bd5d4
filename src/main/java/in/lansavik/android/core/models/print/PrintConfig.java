/*
 * Read-only print settings: the list of available PrintTemplate entries and a flag marking
 * printing as disabled.
 */
package in.lansavik.android.core.models.print;

import java.util.List;

public class PrintConfig {

    private List<PrintTemplate> templates;
    private boolean disabled;

    public List<PrintTemplate> getTemplates() {
        return templates;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
