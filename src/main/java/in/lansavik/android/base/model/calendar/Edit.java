/*
 * Pairs a date with the input values submitted at that time; it has getters only.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.inputfields.InputFieldValue;

import java.util.Date;
import java.util.List;

public class Edit {
    private Date date;
    private List<InputFieldValue> inputs;

    public Date getDate() {
        return date;
    }

    public List<InputFieldValue> getInputs() {
        return inputs;
    }

}
