package in.lansavik.core.eval.func.impl.object;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.StandardFunction;

@StandardFunction(func = STANDARD_FUNCTION.EQUALS_IGNORE_CASE)
public class EqualsIgnoreCaseFunction extends EqualsFunction {

    @Override
    protected boolean matches(String first, String other) {
        return first == null ? other == null : first.equalsIgnoreCase(other);
    }
}
