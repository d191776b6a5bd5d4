/*
 * A ContextFilter whose values are a fixed set of strings; the set reference is stored and
 * returned as passed, without copying.
 */
package in.lansavik.android.core.models.filters;

import java.util.Set;

public class StaticContextFilter extends ContextFilter {

    private Set<String> filterValue;

    public Set<String> getFilterValue() {
        return filterValue;
    }

    /**
     * set filter value
     *
     * @param filterValue filter value
     */
    public void setFilterValue(Set<String> filterValue) {
        this.filterValue = filterValue;
    }

}
