/*
 * Returns true when every input has the same numeric value after preprocessInputs, comparing each
 * element with the first one; a null list gives false, and an empty or one-element list gives
 * true.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;
import java.util.ListIterator;

@StandardFunction(func = STANDARD_FUNCTION.EQ)
public class EqFunction extends StandardFunctionImpl {
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return false;
        }

        preprocessInputs(inputs);

        Object prev = null;
        ListIterator<Object> iterator = inputs.listIterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (prev == null) {
                prev = obj;
            } else if ((double) prev != (double) obj) {
            	return false;
            }
        }

        return true;
    }

    @Override
    public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
        super.setDefaultsForNumbers(inputs);
    }
}
