/*
 * Pairs an error message with an expression held as an untyped Object, so callers must cast it
 * themselves.
 */
package in.lansavik.android.core.models.formulaframework;

public class Validation {

    private String errorMessage;
    private Object expression;

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getExpression() {
        return expression;
    }
}
