package in.lansavik.core.config.model.function.binding.input;

import in.lansavik.core.config.model.function.binding.input.value.Value;

public class Input {

    private Value value;

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }
}
