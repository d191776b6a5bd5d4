/*
 * Holds a status string and a list of Update entries; the class has getters only and never assigns
 * either field.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.common.Update;

import java.util.List;

public class TransmissionStatus {
    private String status;
    private List<Update> updates;

    public String getStatus() {
        return this.status;
    }

    public List<Update> getUpdates() {
        return this.updates;
    }
}
