package in.lansavik.android.core.models.navigation;

/**
 * One user journey: its id, its type and where it started.
 */
public class Journey {

    private String id;
    private String type;
    private String start;

    public String getId() {
        return id;
    }

    public String getStart() {
        return start;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setType(String type) {
        this.type = type;
    }
}
