/*
 * Filter variant that adds a source attribute and a source namespace to the inherited attribute
 * and type. The sibling static filter lists fixed values instead. All fields start null.
 */
package in.lansavik.android.base.model.filters;

public class DynamicContextFilter extends ContextFilter {
    private String sourceAttribute;
    private String sourceNamespace;

    public String getSourceAttribute() {
        return sourceAttribute;
    }

    public String getSourceNamespace() {
        return sourceNamespace;
    }

    public void setSourceAttribute(String sourceAttribute) {
        this.sourceAttribute = sourceAttribute;
    }

    public void setSourceNamespace(String sourceNamespace) {
        this.sourceNamespace = sourceNamespace;
    }
}
