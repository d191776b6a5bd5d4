/*
 * Builds a digit string from three parts: a four-digit day counter from today's date, the second
 * input zero-padded to a width chosen by the first, and the third plus optional fourth input
 * padded to three digits with a zero inserted after the first digit. Each input passes through
 * Utils.convertToDouble and is truncated to int. When every part fits its width, sizes 14, 15 and
 * 16 give exactly that many characters, e.g. 4 + 6 + 4 = 14.
 */
package in.lansavik.core.eval.func.impl.number;

import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunctionImpl;
import in.lansavik.core.eval.utils.Utils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class CollxTransactionNumberFunction extends StandardFunctionImpl {

    private static final int REFERENCE_YEAR = 2024;
    private static final int REFERENCE_MONTH = 1; // January
    private static final int REFERENCE_DAY = 1; // 1st day of the month

    /**
     * Taking the day count modulo 5000 keeps it under 5000, so "%04d" always gives four digits;
     * the counter wraps back to 0000 every 5000 days.
     */
    private static final int DAY_COUNTER_MODULO = 5000;
    private static final int CTN_SIZE_14 = 14;
    private static final int CTN_SIZE_15 = 15;
    private static final int CTN_SIZE_16 = 16;

    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        int ctnSize = ((Double)Utils.convertToDouble(inputs.get(0))).intValue();
        LocalDate referenceDate = LocalDate.of(REFERENCE_YEAR, REFERENCE_MONTH, REFERENCE_DAY);
        String dayCounter = String.format("%04d", Math.abs(ChronoUnit.DAYS.between(referenceDate, LocalDate.now()) % (long) DAY_COUNTER_MODULO));

        int transactionId = ((Double)Utils.convertToDouble(inputs.get(1))).intValue();

        int mandateId = ((Double)Utils.convertToDouble(inputs.get(2))).intValue();
        int ptdId = 0;
        if (inputs.size() > 3) {
            ptdId = ((Double)Utils.convertToDouble(inputs.get(3))).intValue();
        }
        // Mandate 12 and ptd 3 give "015", which becomes "0015"; a sum of 1000 or more formats to
        // four digits, and the helper below then throws IllegalArgumentException.
        String idSection = String.format("%03d", Math.abs(mandateId + ptdId));

        idSection = addZeroAtSecondPosition(idSection);

        String transactionSection = null;
        switch (ctnSize) {
            case CTN_SIZE_14:
                transactionSection = String.format("%06d", Math.abs(transactionId));
                break;
            case CTN_SIZE_15:
                transactionSection = String.format("%07d", Math.abs(transactionId));
                break;
            case CTN_SIZE_16:
                transactionSection = String.format("%08d", Math.abs(transactionId));
                break;
        }

        return dayCounter + transactionSection + idSection;
    }

    private static String addZeroAtSecondPosition(String input) {
        if (input.length() != 3) {
            throw new IllegalArgumentException("Input should be a 3-digit string.");
        }
        return input.substring(0, 1) + "0" + input.substring(1);
    }

    @Override
    public void setDefaultInputs(List<Object> inputs) throws ExecutionException {
        super.setDefaultsForNumbers(inputs);
    }
}
