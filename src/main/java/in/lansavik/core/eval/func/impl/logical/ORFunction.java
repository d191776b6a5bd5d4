/*
 * Logical OR over any number of Boolean inputs.
 */
package in.lansavik.core.eval.func.impl.logical;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.OR)
public class ORFunction extends StandardFunctionImpl {

    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return Boolean.FALSE;
        }

        preprocessInputs(inputs);

        boolean result = false;
        // A non-Boolean element, null included, returns FALSE at once even if an earlier element
        // was true, so [true, "x"] gives false. Otherwise result latches to true once any element
        // is true, and an empty list gives false.
        for (Object input : inputs) {
            if (!(input instanceof Boolean)) {
                return Boolean.FALSE;
            }
            if (result || ((Boolean) input)) {
                result = true;
                continue;
            }
            result = false;
        }

        return result;
    }

    @Override
    public void setDefaultInputs(List<Object> input) {

    }
}
