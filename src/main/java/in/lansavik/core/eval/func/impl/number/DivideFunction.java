/*
 * Divides the first input by each later one in turn and rounds the quotient to three places with
 * Utils.format; the casts expect preprocessInputs to leave every element a Double.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.DIVIDE)
public class DivideFunction extends StandardFunctionImpl {

	@Override
	public Object execute(List<Object> inputs) throws ExecutionException {
		if (inputs == null) {
            return 0.0d;
        }

        preprocessInputs(inputs);

        Double divide = (Double)inputs.get(0);
        for (int i = 1; i < inputs.size(); i++) {
        	// A zero divisor sets the running quotient to 0.0 instead of dividing, so [10, 0, 5]
        	// and [10, 2, 0] both yield 0.
        	if((Double)inputs.get(i)==0)
        		divide=0.0d;
        	else
        		divide = divide / (Double)inputs.get(i);
        }
        return Utils.format((divide), 3);
	}

	@Override
	public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
		super.setDefaultsForNumbers(inputs);
	}

}
