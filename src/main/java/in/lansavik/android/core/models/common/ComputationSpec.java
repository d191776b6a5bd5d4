/*
 * Read-only expression, read from the JSON key exp, plus its required inputs kept as one unparsed
 * string.
 */
package in.lansavik.android.core.models.common;

import com.google.gson.annotations.SerializedName;

public class ComputationSpec {
    @SerializedName("exp")
    private String expression;
    private String requiredInputs;

    public String getExpression() {
        return expression;
    }

    public String getRequiredInputs() {
        return requiredInputs;
    }
}
