/*
 * A Geofence subtype whose type string the caller chooses; it carries one VymoObject that stays
 * null until setVo is called.
 */
package in.lansavik.android.core.models.geofence;

import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggested.Source;

public class VOLocationGeofence extends Geofence {

    private VymoObject vo;

    public VOLocationGeofence(String id, String type, VymoLocation location, Source source) {
        super(id, type, location, source);
    }

    public VymoObject getVo() {
        return vo;
    }

    public void setVo(VymoObject vo) {
        this.vo = vo;
    }
}
