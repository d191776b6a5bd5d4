package in.lansavik.core.eval.func.impl.logical;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.IS)
public class SameAsFunction extends StandardFunctionImpl {

    /**
     * Gives back the first input as it is, after NOW and TODAY are resolved.
     */
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null || inputs.isEmpty()) {
            return null;
        }
        preprocessInputs(inputs);
        return inputs.get(0);
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {

    }
}
