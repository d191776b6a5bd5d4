/*
 * Filter variant that adds a fixed set of string values. The set is stored and returned as given
 * and starts null.
 */
package in.lansavik.android.base.model.filters;

import java.util.Set;

public class StaticContextFilter extends ContextFilter {
    private Set<String> filterValue;

    public Set<String> getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(Set<String> filterValue) {
        this.filterValue = filterValue;
    }
}
