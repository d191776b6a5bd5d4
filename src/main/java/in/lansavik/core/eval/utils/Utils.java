package in.lansavik.core.eval.utils;

import in.lansavik.core.config.model.function.binding.Output;
import in.lansavik.core.eval.CONSTANTS;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class Utils {

    /**
     * The output's variable, or CONSTANTS.DEF_OUTPUT when the function names none.
     */
    public static String getOutputVar(Output output) {
        if (output == null || output.getVariable() == null || output.getVariable().isEmpty()) {
            return CONSTANTS.DEF_OUTPUT;
        }
        return output.getVariable();
    }

    /**
     * Numbers, numeric strings and dates (as epoch millis) become a Double; anything else throws.
     */
    public static Object convertToDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            return Double.parseDouble(((String) value).trim());
        }
        if (value instanceof Date) {
            return (double) ((Date) value).getTime();
        }
        throw new IllegalArgumentException("Not a number: " + value);
    }

    /**
     * Rounds half up to the given number of decimal places.
     */
    public static Double format(Double value, int places) {
        if (value.isNaN() || value.isInfinite()) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static String toString(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
