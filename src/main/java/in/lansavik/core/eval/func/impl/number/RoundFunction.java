/*
 * Rounds one number to the nearest whole value, or, given two inputs, to the nearest multiple of
 * the second; with any count other than two only the first input is used, and a null list returns
 * the Integer 0.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.ROUND)
public class RoundFunction extends StandardFunctionImpl {
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return 0;
        } else {
            this.preprocessInputs(inputs);
            if (inputs.size() == 2) {
                Double a = (Double) inputs.get(0);
                Double b = (Double) inputs.get(1);
                // Divides, rounds, then scales back: 17 and 5 give Math.round(3.4) = 3, and 3
                // times 5 = 15.0; a second input of zero gives 0.0.
                return (double) Math.round(Double.valueOf(a / b)) * b;
            } else {
                double v = (double) Math.round((Double) inputs.get(0));
                // Math.round already leaves v whole, so the Double branch is reached only when v
                // lies outside int range and the cast saturates.
                int truncateValue = (int) v;
                // whole values are returned as Integer, others as Double
                if ((v - truncateValue) == 0) {
                    return truncateValue;
                }
                return v;
            }
        }
    }

    @Override
    public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
        super.setDefaultsForNumbers(inputs);
    }
}
