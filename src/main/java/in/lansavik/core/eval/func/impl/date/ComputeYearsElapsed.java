/*
 * Counts the full years between a millisecond timestamp and the current moment, counting the way
 * an age is counted.
 */
package in.lansavik.core.eval.func.impl.date;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;
import in.lansavik.core.eval.func.ExecutionException;
import in.lansavik.core.eval.func.StandardFunction;
import in.lansavik.core.eval.func.StandardFunctionImpl;

import java.util.Calendar;
import java.util.List;

@StandardFunction(func = STANDARD_FUNCTION.COMPUTE_YEARS_ELAPSED)
public class ComputeYearsElapsed extends StandardFunctionImpl {


    /**
     * Subtracts calendar years, then removes one if the current month and day fall before the
     * input's. For example, today on the 10th and the input on the 11th of the same month 24 years
     * back gives 24 minus 1, which is 23. Both calendars use the default time zone.
     */
    private int yearsElapsed(long date) {
        Calendar now = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(date);
        int year1 = now.get(Calendar.YEAR);
        int month1 = now.get(Calendar.MONTH);
        int day1 = now.get(Calendar.DAY_OF_MONTH);
        int year2 = dob.get(Calendar.YEAR);
        int month2 = dob.get(Calendar.MONTH);
        int day2 = dob.get(Calendar.DAY_OF_MONTH);
        int years_diff = year1 - year2;
        if (month1 < month2 || (month1 == month2 && day1 < day2)) years_diff--;
        return years_diff;
    }



    @Override
    public Object execute(List<Object> inputs) throws ExecutionException {
        if (inputs == null) {
            return null;
        }

        // The first element's text must parse as a long and is read as epoch milliseconds; any
        // further elements are ignored.
        long input = Long.parseLong(inputs.get(0).toString());

        return yearsElapsed(input);
    }

    @Override
    public void setDefaultInputs(List<Object> input) throws ExecutionException {
        setStandardInputs(input);
    }
}
