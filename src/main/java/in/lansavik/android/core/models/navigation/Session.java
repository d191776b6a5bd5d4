package in.lansavik.android.core.models.navigation;

/**
 * An analytics session, named by the time in milliseconds at which it started.
 */
public class Session {

    private String id;

    public Session(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
