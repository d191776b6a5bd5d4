/*
 * Adds no behaviour of its own: both constructors pass their arguments straight to
 * WebviewMenuSectionItem, so it differs only by type.
 */
package in.lansavik.android.core.models.config;

import java.util.Map;

public class EmbeddedWebviewMenuSectionItem extends WebviewMenuSectionItem {

    public EmbeddedWebviewMenuSectionItem(String code, String title) {
        super(code, title);
    }

    public EmbeddedWebviewMenuSectionItem(String code, String title, String iconUrl, String key, Map<String, String> params) {
        super(code, title, iconUrl, key, params);
    }

}
