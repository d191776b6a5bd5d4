package in.lansavik.android.core.models.suggested;

/**
 * Where a lead, call or geofence came from, e.g. "suggestion".
 */
public class Source {

    private String id;
    private String type;

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
