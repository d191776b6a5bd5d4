/*
 * A webview menu item subtype that adds no fields or behaviour; both constructors pass their
 * arguments unchanged to WebviewMenuSectionItem.
 */
package in.lansavik.android.base.model.config;

import java.util.Map;

public class EmbeddedWebviewMenuSectionItem extends WebviewMenuSectionItem {

    public EmbeddedWebviewMenuSectionItem(String title, String url) {
        super(title, url);
    }

    public EmbeddedWebviewMenuSectionItem(String name, String title, String icon, String url, Map<String, String> requestParams) {
        super(name, title, icon, url, requestParams);
    }
}
