/*
 * A webview menu item subtype that adds no fields or behaviour; both constructors pass their
 * arguments unchanged to WebviewMenuSectionItem.
 */
package in.lansavik.android.base.model.config;

import java.util.Map;

public class BrowserWebviewMenuSectionItem extends WebviewMenuSectionItem {

    public BrowserWebviewMenuSectionItem(String title, String url) {
        super(title, url);
    }

    public BrowserWebviewMenuSectionItem(String name, String title, String icon, String url, Map<String, String> requestParams) {
        super(name, title, icon, url, requestParams);
    }
}
