/*
 * Geofence subtype tied to one VymoObject: the constructor forwards id, label, location and source
 * to Geofence, and the object is attached afterwards through setVo, so getVo returns null until
 * then.
 */
package in.lansavik.android.base.model.geofence;

import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggested.Source;

public class VOLocationGeofence extends Geofence {

    public VOLocationGeofence(String id, String label, VymoLocation location,
                              Source source) {
        super(id, label, location, source);
    }

    private VymoObject vo;

    public VymoObject getVo() {
        return vo;
    }

    public void setVo(VymoObject vo) {
        this.vo = vo;
    }

}
