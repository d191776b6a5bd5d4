/*
 * Numeric strict less-than test on the first two inputs.
 */
package in.lansavik.core.eval.func.impl.logical;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.LT)
public class LesserThanFunction extends StandardFunctionImpl {
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return Boolean.FALSE;
        }
        // Converts every element to a number before the size check. Conversion failures therefore
        // throw even for short lists, unless graceful mode is on.
        preprocessInputs(inputs);
        // Fewer than two inputs give FALSE; elements past the second are ignored.
        if (inputs.size() < 2) {
            return Boolean.FALSE;
        }

        // Both values are compared as Doubles after conversion; for example, 5 and 5 give false,
        // while 4 and 5 give true.
        return (Double) inputs.get(0) < (Double) inputs.get(1);
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {
        setDefaultsForNumbers(input);
    }
}
