package in.lansavik.core.config.model.function.binding.input.value.context.deprecated;

import in.lansavik.core.config.model.function.binding.input.value.Value;

public class ContextValue extends Value {

    private String attribute;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
