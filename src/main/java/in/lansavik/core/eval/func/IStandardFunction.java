/*
 * Contract for evaluation functions. execute computes a result from a parameter list, and
 * preprocessInputs first rewrites that list in place. It swaps symbolic standard values for live
 * ones, then applies each implementation's own defaults.
 */
package in.lansavik.core.eval.func;

import in.lansavik.core.config.model.function.binding.input.value.StandardValue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public interface IStandardFunction {


    /**
     * Names of the STD_PARAM constants that setStandardInputs replaces; any other constant passes
     * through unchanged.
     */
    List<String> STANDARD_VALUE = Arrays.asList("NOW", "TODAY");

    /**
     * Standard values are resolved before setDefaultInputs, so number conversion sees the
     * substituted time rather than the symbolic constant. The list must support set.
     */
    default void preprocessInputs(List<Object> inputs) throws ExecutionException {
        setStandardInputs(inputs);
        setDefaultInputs(inputs);
    }

    default void setStandardInputs(List<Object> inputs) {
        if (inputs == null) {
            return;
        }
        for (int index = 0; index < inputs.size(); index++) {
            Object eachInput = inputs.get(index);
            if (eachInput != null) {
                if (eachInput instanceof StandardValue.STD_PARAM && STANDARD_VALUE.contains(((StandardValue.STD_PARAM) eachInput).name())) {
                    switch (((StandardValue.STD_PARAM) eachInput).name()) {
                        case "NOW":
                            // NOW becomes whole epoch seconds as a Long, so 1,700,000,000,500 ms
                            // gives 1,700,000,000. TODAY becomes a Date object.
                            inputs.set(index, System.currentTimeMillis() / 1000);
                            break;
                        case "TODAY":
                            inputs.set(index, new Date());
                            break;
                        default:
                    }
                }
            }
        }
    }

    Object execute(List<Object> params) throws ExecutionException;

    void setDefaultInputs(List<Object> input) throws ExecutionException;
}
