package in.lansavik.core.eval.func.impl.object;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.CONCAT)
public class StringConcatFunction extends StandardFunctionImpl {

    /**
     * Joins the inputs as text in order; null inputs add nothing.
     */
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return "";
        }

        preprocessInputs(inputs);

        StringBuilder builder = new StringBuilder();
        for (Object input : inputs) {
            if (input != null) {
                builder.append(Utils.toString(input));
            }
        }
        return builder.toString();
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {

    }
}
