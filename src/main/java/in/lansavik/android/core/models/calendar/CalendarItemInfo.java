/*
 * Holds the input field values that a CalendarItem exposes through getInfo.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.List;

public class CalendarItemInfo {

    private List<InputFieldValue> inputs;

    public List<InputFieldValue> getInputs() {
        return inputs;
    }
}
