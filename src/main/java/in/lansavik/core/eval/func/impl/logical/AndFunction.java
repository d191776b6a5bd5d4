/*
 * Logical AND over any number of Boolean inputs.
 */
package in.lansavik.core.eval.func.impl.logical;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.AND)
public class AndFunction extends StandardFunctionImpl {

    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return Boolean.FALSE;
        }
        preprocessInputs(inputs);

        boolean result = true;
        // Any non-Boolean element, including null, ends the call with FALSE at once. Otherwise
        // result stays true only while every element is true, so an empty list yields true and
        // [true, false, true] yields false.
        for (Object input : inputs) {
            if (!(input instanceof Boolean)) {
                return Boolean.FALSE;
            }
            if (result && ((Boolean) input)) {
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
