package in.lansavik.core.eval.func.impl.object;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.EQUALS)
public class EqualsFunction extends StandardFunctionImpl {

    /**
     * Every input is compared with the first as text, so 5 and "5" are equal.
     */
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return false;
        }

        preprocessInputs(inputs);

        for (int i = 1; i < inputs.size(); i++) {
            if (!matches((String) inputs.get(0), (String) inputs.get(i))) {
                return false;
            }
        }
        return true;
    }

    protected boolean matches(String first, String other) {
        return first == null ? other == null : first.equals(other);
    }

    @Override
    public void setDefaultInputs(List<Object> input) {
        for (int i = 0; i < input.size(); i++) {
            input.set(i, Utils.toString(input.get(i)));
        }
    }
}
