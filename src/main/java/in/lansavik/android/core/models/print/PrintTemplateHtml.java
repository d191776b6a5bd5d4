/*
 * HTML layout: the raw markup plus a map from keys to the PrintContext that describes each value
 * to fill in.
 */
package in.lansavik.android.core.models.print;

import java.util.Map;

public class PrintTemplateHtml {

    private String htmlContent;
    private Map<String, PrintContext> htmlValues;

    public String getHtmlContent() {
        return htmlContent;
    }

    public Map<String, PrintContext> getHtmlValues() {
        return htmlValues;
    }
}
