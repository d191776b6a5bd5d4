package in.lansavik.android.core.models.print;

/**
 * Text style of a printed line, in CSS terms.
 */
public class PrintStyleAttribute {

    private String fontSize;
    private String fontWeight;
    private String textDecoration;

    public String getFontSize() {
        return fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getTextDecoration() {
        return textDecoration;
    }
}
