package in.lansavik.android.core.models.common;

import sd.c_2;

/**
 * The expression and its required inputs are both kept as raw strings.
 */
public class ComputationSpec {
    @c_2("exp")
    private String expression;
    private String requiredInputs;

    public String getExpression() {
        return expression;
    }

    public String getRequiredInputs() {
        return requiredInputs;
    }
}
