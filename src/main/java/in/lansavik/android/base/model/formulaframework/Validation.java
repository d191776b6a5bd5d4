package in.lansavik.android.base.model.formulaframework;

/**
 * Read-only: no setters, so fields stay null unless written reflectively.
 */
public class Validation {

  private Object expression; // untyped; may hold a value of any type
  private String errorMessage;

  public String getErrorMessage() {
    return errorMessage;
  }

  public Object getExpression() {
    return expression;
  }
}
