/*
 * Negates a single Boolean input and returns FALSE for anything else.
 */
package in.lansavik.core.eval.func.impl.logical;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.NOT)
public class NotFunction extends StandardFunctionImpl {


    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return Boolean.FALSE;
        }
        // Checked before preprocessing, so zero inputs or several inputs return FALSE without
        // touching the list.
        if (inputs.size() != 1) {
            return Boolean.FALSE;
        }

        preprocessInputs(inputs);

        // Null or non-Boolean values, such as the string "false", give FALSE rather than being
        // negated.
        if (!(inputs.get(0) instanceof Boolean)) {
            return Boolean.FALSE;
        }

        return !(Boolean) inputs.get(0);
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {

    }
}
