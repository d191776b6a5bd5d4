package in.lansavik.core.config.model.function.binding.input.value;

import in.lansavik.core.config.model.function.binding.Function;

public class FunctionValue extends Value {

    private Function function;

    public Function getFunction() {
        return function;
    }

    public void setFunction(Function function) {
        this.function = function;
    }
}
