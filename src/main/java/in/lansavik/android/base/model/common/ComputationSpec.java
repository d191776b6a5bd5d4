/*
 * Holds an expression string and a required-inputs string, exposed only through getters, with no
 * setters or constructor.
 */
package in.lansavik.android.base.model.common;

import r9.c_2;

public class ComputationSpec{

    @c_2("exp")
    private String expression;

    public String getExpression() {
        return expression;
    }

    public String getRequiredInputs() {
        return requiredInputs;
    }

    private String requiredInputs;
}
