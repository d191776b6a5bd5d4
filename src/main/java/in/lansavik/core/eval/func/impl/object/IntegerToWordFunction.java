package in.lansavik.core.eval.func.impl.object;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.INTEGER_TO_WORD)
public class IntegerToWordFunction extends StandardFunctionImpl {

    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen",
            "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty",
            "Ninety"};

    private static final long CRORE = 10000000L;
    private static final long LAKH = 100000L;
    private static final long THOUSAND = 1000L;
    private static final long HUNDRED = 100L;

    /**
     * Writes the whole part of the first input in words with Indian units (it also serves
     * AMOUNT_TO_CURRENCY_INR); for example, 250000 gives "Two Lakh Fifty Thousand".
     */
    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null || inputs.isEmpty()) {
            return "";
        }

        preprocessInputs(inputs);

        return toWords(((Double) inputs.get(0)).longValue());
    }

    private String belowHundred(long number) {
        if (number < 20) {
            return UNITS[(int) number];
        }
        return TENS[(int) (number / 10)] + (number % 10 != 0 ? " " + UNITS[(int) (number % 10)] : "");
    }

    private String toWords(long number) {
        if (number == 0) {
            return "Zero";
        }
        if (number < 0) {
            return "Minus " + toWords(-number);
        }
        StringBuilder words = new StringBuilder();
        if (number >= CRORE) {
            words.append(toWords(number / CRORE)).append(" Crore ");
            number %= CRORE;
        }
        if (number >= LAKH) {
            words.append(belowHundred(number / LAKH)).append(" Lakh ");
            number %= LAKH;
        }
        if (number >= THOUSAND) {
            words.append(belowHundred(number / THOUSAND)).append(" Thousand ");
            number %= THOUSAND;
        }
        if (number >= HUNDRED) {
            words.append(UNITS[(int) (number / HUNDRED)]).append(" Hundred ");
            number %= HUNDRED;
        }
        if (number > 0) {
            words.append(belowHundred(number));
        }
        return words.toString().trim();
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {
        super.setDefaultsForNumbers(input);
    }
}
