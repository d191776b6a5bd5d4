/*
 * Adds no fields or behavior to WebviewMenuSectionItem; both constructors forward their arguments
 * unchanged to the matching superclass constructors.
 */
package in.lansavik.android.core.models.config;

import java.util.Map;

public class BrowserWebviewMenuSectionItem extends WebviewMenuSectionItem {

    public BrowserWebviewMenuSectionItem(String icon_type, String icon) {
        super(icon_type, icon);
    }

    public BrowserWebviewMenuSectionItem(String actionName, String url, String popup, String desktopUrl, Map<String, String> desktopProperties) {
        super(actionName, url, popup, desktopUrl, desktopProperties);
    }

}
