package in.lansavik.android.core.models.filters;

/**
 * Base for context filters, holding the filtered attribute and a type string shared by both
 * subclasses.
 */
public abstract class ContextFilter {

    private String filterAttribute;
    private String type;

    public String getFilterAttribute() {
        return filterAttribute;
    }

    public String getType() {
        return type;
    }

    /**
     * set filter attribute
     *
     * @param filterAttribute filter attribute
     */
    public void setFilterAttribute(String filterAttribute) {
        this.filterAttribute = filterAttribute;
    }

    /**
     * set type
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }
}
