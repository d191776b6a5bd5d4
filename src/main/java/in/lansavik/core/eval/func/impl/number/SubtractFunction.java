/*
 * Subtracts each later input from the first and returns the difference rounded to two places as a
 * "0.00" String, so [10, 3, 2.5] gives "4.50"; a null list returns the Double 0.0 instead, and an
 * empty list fails at get(0).
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.SUBTRACT)
public class SubtractFunction extends StandardFunctionImpl {
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return 0.0d;
        }

        preprocessInputs(inputs);

        Double sub = (Double) inputs.get(0);
        for (int i = 1; i < inputs.size(); i++) {
        	sub = sub - (Double) inputs.get(i);
        }
        final DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Utils.format((sub), 2));
    }

    @Override
    public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
        super.setDefaultsForNumbers(inputs);
    }
}
