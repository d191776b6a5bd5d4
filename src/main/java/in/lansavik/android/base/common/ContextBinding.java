package in.lansavik.android.base.common;

import app.view.CardView;

import in.lansavik.android.core.models.filters.ContextFilter;

import java.util.List;

/**
 * The class encapsulates the model for a single binding in the ContextManager. This is
 * essentially a set of filters bound to a target field which is to be filtered with the filters.
 */
public class ContextBinding {

  /**
   * May be null; ContextManager then skips setFilters and clearing for this binding.
   */
  private CardView target;
  private String code;
  /**
   * Codes whose bindings are cleared and refreshed when this field changes. May be null or empty.
   */
  private List<String> dependentFields;

  private List<ContextFilter> contextFilters;

  public ContextBinding(
      CardView target, String code, List<String> dependentFields, List<ContextFilter> filters) {
    this.target = target;
    this.code = code;
    this.dependentFields = dependentFields;
    this.contextFilters = filters;
  }

  public List<String> getDependentFields() {
    return dependentFields;
  }

  public List<ContextFilter> getContextFilters() {
    return contextFilters;
  }

  public CardView getTarget() {
    return target;
  }

  public void setDependentFields(List<String> dependentFields) {
    this.dependentFields = dependentFields;
  }
}
