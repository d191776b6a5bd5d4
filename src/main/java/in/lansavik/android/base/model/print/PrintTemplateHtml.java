/*
 * Pairs an HTML content string with a map from String keys to PrintContext entries.
 */
package in.lansavik.android.base.model.print;

import java.util.Map;

public class PrintTemplateHtml {
    private String htmlContent;
    private Map<String, PrintContext> htmlValues ;


    public String getHtmlContent() {
        return htmlContent;
    }

    public Map<String, PrintContext> getHtmlValues() {
        return htmlValues;
    }
}
