/*
 * Holds a detection status code, its current state and a list of updates, all exposed read-only.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.model.common.Update;
import in.lansavik.android.core.models.calendar.Current;

import java.util.List;

public class DetectStatus {

    private String code;
    /**
     * Null is already the field default, so getUpdates returns null until the list is populated.
     */
    private List<Update> updates = null;
    private Current current;

    public String getCode() {
        return code;
    }

    public Current getCurrent() {
        return current;
    }

    public List<Update> getUpdates() {
        return updates;
    }
}
