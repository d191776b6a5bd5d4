package in.lansavik.core.config.model.function.binding.input.value;

public class VariableValue extends Value {

    private String variable;

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }
}
