package in.lansavik.core.eval.func.impl.object;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.NOT_EQUALS)
public class NotEqualsFunction extends EqualsFunction {

    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        return !(Boolean) super.execute(inputs);
    }
}
