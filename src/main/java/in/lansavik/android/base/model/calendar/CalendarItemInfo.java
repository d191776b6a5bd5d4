/*
 * Holds only a list of input values, exposed through a getter with no setter.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.inputfields.InputFieldValue;

import java.util.List;

public class CalendarItemInfo {
    private List<InputFieldValue> inputs;

    public List<InputFieldValue> getInputs() {
        return inputs;
    }
}
