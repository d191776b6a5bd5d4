/*
 * Adds all inputs starting from 0.0 and returns the total rounded to two places as a "0.00"
 * String, so [1.5, 2] gives "3.50" and an empty list gives "0.00"; a null list returns the Double
 * 0.0 rather than a String.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.SUM)
public class SumFunction extends StandardFunctionImpl {
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return 0.0d;
        }

        preprocessInputs(inputs);

        Double sum = 0.0d;
        for (Object obj : inputs) {
            sum += (double) obj;
        }
        final DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Utils.format((sum), 2));
    }

    @Override
    public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
        super.setDefaultsForNumbers(inputs);
    }
}
