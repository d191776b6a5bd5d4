/*
 * Abstract base for filters. It holds a filter attribute and a type that its subclasses share, and
 * it declares no abstract methods.
 */
package in.lansavik.android.base.model.filters;

public abstract class ContextFilter {
    private String filterAttribute;
    private String type;

    public String getFilterAttribute() {
        return filterAttribute;
    }

    public String getType() {
        return type;
    }

    public void setFilterAttribute(String filterAttribute) {
        this.filterAttribute = filterAttribute;
    }

    public void setType(String type) {
        this.type = type;
    }
}
