/*
 * A concrete MenuSectionItem that adds nothing of its own; each constructor passes its arguments
 * straight to the matching MenuSectionItem constructor.
 */
package in.lansavik.android.core.models.config;

import java.util.Map;

public class StandardMenuSectionItem extends MenuSectionItem {
    public StandardMenuSectionItem(String code, String name) {
        super(code, name);
    }

    /**
     * The five-argument form also forwards icon, source and params unchanged.
     */
    public StandardMenuSectionItem(String code, String name, String icon, String source, Map<String, String> params) {
        super(code, name, icon, source, params);
    }
}
