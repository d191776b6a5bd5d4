/*
 * Geofence subtype that links a VymoObject with a Meeting schedule. The constructor only forwards
 * id, label, location and source to Geofence, so the object and the schedule both start null and
 * are attached later through their own setters, independently of each other.
 */
package in.lansavik.android.base.model.geofence;

import in.lansavik.android.base.model.inputfields.Meeting;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggested.Source;

public class VOMeetingGeofence extends Geofence {

    public VOMeetingGeofence(String id, String label, VymoLocation location,
                             Source source) {
        super(id, label, location, source);
    }

    private Meeting schedule;
    private VymoObject vo;

    public Meeting getSchedule() {
        return schedule;
    }

    public VymoObject getVo() {
        return vo;
    }

    public void setSchedule(Meeting schedule) {
        this.schedule = schedule;
    }

    public void setVo(VymoObject vo) {
        this.vo = vo;
    }
}
