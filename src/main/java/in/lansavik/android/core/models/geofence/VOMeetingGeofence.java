/*
 * A Geofence subtype with a caller-chosen type that carries a Meeting schedule and a VymoObject.
 * Both are null after construction and are set separately through setSchedule and setVo, in either
 * order.
 */
package in.lansavik.android.core.models.geofence;

import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggested.Source;

public class VOMeetingGeofence extends Geofence {

    private Meeting schedule;
    private VymoObject vo;

    public VOMeetingGeofence(String id, String type, VymoLocation location, Source source) {
        super(id, type, location, source);
    }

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
