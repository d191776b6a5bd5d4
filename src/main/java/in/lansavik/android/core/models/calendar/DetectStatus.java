/*
 * Detection status of a CalendarItem: a code, the current entry and a list of updates.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.common.Update;

import java.util.List;

public class DetectStatus {

    private String code;
    private Current current;
    /**
     * Starts null, not empty, so callers must check it before iterating.
     */
    private List<Update> updates = null;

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
