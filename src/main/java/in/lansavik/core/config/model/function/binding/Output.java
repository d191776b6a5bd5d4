/*
 * Pairs a param name with a variable name for a function's output; both are plain strings that
 * nothing here validates.
 */
package in.lansavik.core.config.model.function.binding;

public class Output {
    private String param;
    private String variable;

    public String getParam() {
        return param;
    }

    public String getVariable() {
        return variable;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }
}
