/*
 * Returns the second input when the first is Boolean TRUE, otherwise the third, with no
 * preprocessing of any input.
 */
package in.lansavik.core.eval.func.impl.logical;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.IF)
public class IfFunction extends StandardFunctionImpl {


    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {

        Object returnValue = null;

        // A null or empty list gives null.
        if (inputs == null || inputs.size() < 1) {
            return returnValue;
        }


        Object condition = inputs.get(0);


        // Only an actual Boolean TRUE picks the then-branch; null, FALSE or the string "true"
        // select the else-branch. A missing branch yields null, so [false, 1] returns null.
        if (condition == null || !(condition instanceof Boolean) || !condition.equals(Boolean.TRUE)) {
            if (inputs.size() >= 3) {
                returnValue = inputs.get(2);
            }
        } else if (inputs.size() >= 2) {
            returnValue = inputs.get(1);
        }

        return returnValue;
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {

    }
}
