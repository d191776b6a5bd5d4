package in.lansavik.android.core.models.geofence;

import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggested.Source;

/**
 * A fence the server asks the app to watch; type names the kind (calendar_item, vo_location,
 * vo_meeting) and picks the subclass when read.
 */
public class Geofence {

    private String id;
    private String type;
    private VymoLocation location;
    private Source source;

    public Geofence(String id, String type, VymoLocation location, Source source) {
        this.id = id;
        this.type = type;
        this.location = location;
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }
}
