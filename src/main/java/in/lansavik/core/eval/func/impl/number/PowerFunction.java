/*
 * Raises the first input to each later one from left to right and rounds to three places with
 * Utils.format, so [2, 3, 2] gives (2^3)^2 = 64, not 2^9 = 512; a single input comes back rounded,
 * and a null list gives 0.0.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.POWER)
public class PowerFunction extends StandardFunctionImpl {
	@Override
	public Object execute(List<Object> inputs) throws ExecutionException {
		if (inputs == null) {
			return 0.0d;
		}

		preprocessInputs(inputs);

		Double power = (Double) inputs.get(0);
		for (int i = 1; i < inputs.size(); i++) {
			power = Math.pow(power, (Double) inputs.get(i));
		}
		return Utils.format((power), 3);
	}

	@Override
	public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
		super.setDefaultsForNumbers(inputs);
	}
}
