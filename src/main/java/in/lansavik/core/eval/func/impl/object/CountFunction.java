package in.lansavik.core.eval.func.impl.object;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.COUNT)
public class CountFunction extends StandardFunctionImpl {

    /**
     * Counts the inputs that have a value; task-vos inputs arrive here as one input per VO.
     */
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return 0;
        }

        int count = 0;
        for (Object input : inputs) {
            if (input != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {

    }
}
