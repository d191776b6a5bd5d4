/*
 * Negates EqFunction's result and inherits its default inputs, so a null list yields true and [2,
 * 2] yields false.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.NE)
public class NeFunction extends EqFunction {

	@Override
	public Object execute(List<Object> inputs) throws ExecutionException {
		return !(Boolean) super.execute(inputs);
	}

}
