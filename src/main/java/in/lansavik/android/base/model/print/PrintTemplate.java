/*
 * Describes one print template: a name, a code, a maximum print count, an image map, and its
 * content in two forms, a PrintTemplateHtml and a list of PrintData.
 */
package in.lansavik.android.base.model.print;

import java.util.List;
import java.util.Map;

import r9.c_2;

public class PrintTemplate {
    private String templateName, code;
    /**
     * Defaults to 0 when no value is assigned; the class has no setters.
     */
    private int maxPrintAllowed = 0;
    @c_2("template_html")
    private PrintTemplateHtml templateHTML;
    private Map<String, String> images;
    @c_2("template_json")
    private List<PrintData> templateJson;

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
