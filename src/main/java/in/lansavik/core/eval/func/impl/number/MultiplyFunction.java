/*
 * Multiplies all inputs starting from 1.0 and returns the product rounded to two places as a
 * String, so an empty list yields "1.00", while a null list returns the Double 0.0.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.MULTIPLY)
public class MultiplyFunction extends StandardFunctionImpl {
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return 0.0d;
        }

        preprocessInputs(inputs);

        Double product = 1.0d;
        for (Object obj : inputs) {
            product = product * (double) obj;
        }
        // The "0.00" pattern always prints two decimals, e.g. a product of 2.5 becomes "2.50".
        final DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Utils.format(product, 2));
    }

    @Override
    public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
        super.setDefaultsForNumbers(inputs);
    }
}
