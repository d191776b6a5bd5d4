/*
 * Holds a status string and a list of Update records; having no setters, its own methods never
 * fill either field.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.model.common.Update;

import java.util.List;

public class TransmissionStatus {
    private String status;
    private List<Update> updates;

    public String getStatus() {
        return status;
    }

    public List<Update> getUpdates() {
        return updates;
    }
}
