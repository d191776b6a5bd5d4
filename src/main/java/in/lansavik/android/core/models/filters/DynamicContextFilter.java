package in.lansavik.android.core.models.filters;

/**
 * Unlike StaticContextFilter, holds no fixed values; it names a source attribute and a source
 * namespace instead.
 */
public class DynamicContextFilter extends ContextFilter {

    private String sourceAttribute;
    private String sourceNamespace;

    public String getSourceAttribute() {
        return sourceAttribute;
    }

    public String getSourceNamespace() {
        return sourceNamespace;
    }

    /**
     * set source attribute
     *
     * @param sourceAttribute source attribute
     */
    public void setSourceAttribute(String sourceAttribute) {
        this.sourceAttribute = sourceAttribute;
    }

    /**
     * set source namespace
     *
     * @param sourceNamespace source namespace
     */
    public void setSourceNamespace(String sourceNamespace) {
        this.sourceNamespace = sourceNamespace;
    }
}
