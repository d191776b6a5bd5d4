/*
 * Pairs a parameter name with the list of Filter choices for it.
 */
package in.lansavik.android.core.models.list;

import java.util.List;

public class FilterItem {
  private String param;
  private List<Filter> filters;

  public FilterItem(String param, List<Filter> filters) {
    // The list is stored as given, not copied.
    this.param = param;
    this.filters = filters;
  }

  public List<Filter> getFilters() {
    return filters;
  }

  public String getParam() {
    return param;
  }
}
