/*
 * Print template with a code, a name, two layout forms (a PrintData list and a PrintTemplateHtml),
 * a map of named image strings and a print limit, all read-only.
 */
package in.lansavik.android.core.models.print;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class PrintTemplate {

    private String code;
    private String templateName;
    /**
     * The SerializedName annotations map the JSON keys template_json and template_html onto these
     * fields; changing either string stops that field from being filled.
     */
    @SerializedName("template_json")
    private List<PrintData> templateJson;
    private Map<String, String> images;
    /**
     * Starts at 0 and keeps that value whenever no other value is assigned.
     */
    private int maxPrintAllowed = 0;
    @SerializedName("template_html")
    private PrintTemplateHtml templateHTML;

    public String getCode() {
        return code;
    }

    public Map<String, String> getImages() {
        return images;
    }

    public int getMaxPrintAllowed() {
        return maxPrintAllowed;
    }

    public PrintTemplateHtml getTemplateHTML() {
        return templateHTML;
    }

    public List<PrintData> getTemplateJson() {
        return templateJson;
    }

    public String getTemplateName() {
        return templateName;
    }
}
