/*
 * Produces a digit string of the requested length: trailing digits of the current time followed by
 * a random number from SecureRandom. Lengths 3 to 9 use epoch seconds plus a two-digit suffix from
 * 10 to 99. Lengths 10 to 16 use epoch milliseconds plus a three-digit suffix from 100 to 999.
 * Lengths 17 to 22 use the whole millisecond string plus a suffix of length minus 13 digits. Any
 * other length returns an empty string.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class TransactionNumberFunction extends StandardFunctionImpl {
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        Random secureRandom = new SecureRandom();
        int length = ((Double) Utils.convertToDouble(inputs.get(0))).intValue();
        String timePart;
        if (length <= 9 && length >= 3) {
            long currentTimeMillis = System.currentTimeMillis() / 1000L;
            timePart = String.valueOf(currentTimeMillis);
            timePart = timePart.substring(timePart.length() - (length - 2));
            return timePart + (10 + secureRandom.nextInt(90));
        } else if (length <= 16 && length >= 10) {
            long currentTimeMillis = System.currentTimeMillis();
            timePart = String.valueOf(currentTimeMillis);
            timePart = timePart.substring(timePart.length() - (length - 3));
            return timePart + (100 + secureRandom.nextInt(900));
        } else if (length <= 22 && length >= 17) {
            long currentTimeMillis = System.currentTimeMillis();
            timePart = String.valueOf(currentTimeMillis);
            // The suffix lies in [10^(n-14), 10^(n-13)), so length 17 adds a number from 1000 to
            // 9999, and with a 13-digit millisecond count the result has 17 characters.
            return timePart + (((int) Math.pow(10, length - 14)) + secureRandom.nextInt(((int) Math.pow(10, length - 13)) - ((int) Math.pow(10, length - 14))));
        }
        return "";
    }

    @Override
    public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
        super.setDefaultsForNumbers(inputs);
    }
}
