package in.lansavik.core.eval.func.impl.object;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.Collection;
import java.util.List;
import java.util.Map;

@StandardFunction(func = STANDARD_FUNCTION.IS_EMPTY)
public class IsEmptyFunction extends StandardFunctionImpl {

    /**
     * Tests the first input: null, blank text, or an empty list or map is empty.
     */
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null || inputs.isEmpty()) {
            return true;
        }

        preprocessInputs(inputs);

        Object value = inputs.get(0);
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            return ((String) value).trim().isEmpty();
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return false;
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {

    }
}
