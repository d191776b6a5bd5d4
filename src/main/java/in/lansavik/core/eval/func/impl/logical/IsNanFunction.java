/*
 * Tests whether the first input, once turned into text, parses as the floating-point NaN value.
 */
package in.lansavik.core.eval.func.impl.logical;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.IS_NAN)
public class IsNanFunction extends StandardFunctionImpl {

    /**
     * True only for a String that Double.parseDouble reads as NaN, such as "NaN". Unparsable text,
     * null and non-strings give false.
     */
    private boolean isNan(Object number) {
        if (number == null) {
            return false;
        }
        if (number instanceof String) {
            try {
                return Double.isNaN(Double.parseDouble((String) number));
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return Boolean.FALSE;
        }

        // The list needs at least one element, since get(0) follows without a size check.
        preprocessInputs(inputs);

        return isNan(inputs.get(0));
    }

    @Override
    public void setDefaultInputs(List<Object> input) {
        for (int i = 0; i < input.size(); i++) {
            if (input.get(i) != null) {
                input.set(i, Utils.toString(input.get(i)));
            }
        }
    }
}
