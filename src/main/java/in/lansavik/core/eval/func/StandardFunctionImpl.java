/*
 * Base class for the concrete functions, adding a graceful-execution flag and a helper that turns
 * every input into a number.
 */
package in.lansavik.core.eval.func;

import in.lansavik.core.eval.utils.Utils;

import java.util.List;

public abstract class StandardFunctionImpl implements IStandardFunction {


    /**
     * Off by default, so failed number conversions throw instead of becoming zero.
     */
    private boolean gracefullyExecute = false;

    /**
     * Replaces each element in place with the result of Utils.convertToDouble. On a failure it
     * throws EXEC_EXPECTED_NUMBER_NOT_FOUND, or in graceful mode writes 0.0 instead, so one bad
     * value among three still leaves a list of numbers.
     */
    protected void setDefaultsForNumbers(List<Object> input) throws ExecutionException {
        for (int index = 0; index < input.size(); index++) {
            Object value = input.get(index);
            try {
                Object number = Utils.convertToDouble(value);
                input.set(index, number);
            } catch (Exception e) {
                if (!shouldGracefullyExecute()) {
                    throw new ExecutionException("EXEC_EXPECTED_NUMBER_NOT_FOUND", "Expected number found " + value);
                } else {
                    input.set(index, 0D);
                }
            }
        }
    }

    public void setGracefullyExecute(boolean gracefullyExecute) {
        this.gracefullyExecute = gracefullyExecute;
    }

    public boolean shouldGracefullyExecute() {
        return gracefullyExecute;
    }


}
