package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.Date;
import java.util.List;

/**
 * Activity editing related fields.
 */
public class Edit {

    /**
     * Activity edit date.
     */
    private Date date;

    /**
     * Activity edit input.
     */
    private List<InputFieldValue> inputs;

    /**
     * Returns activity edit date.
     *
     * @return activity edit date
     */
    public Date getDate() {
        // Both getters return stored values; with no setters here, either may be null unless
        // filled from outside.
        return date;
    }

    /**
     * Returns activity edit input.
     *
     * @return activity edit input
     */
    public List<InputFieldValue> getInputs() {
        return inputs;
    }
}
