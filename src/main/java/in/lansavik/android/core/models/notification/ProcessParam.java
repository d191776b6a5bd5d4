package in.lansavik.android.core.models.notification;

/**
 * Parameters of a notification's process step.
 */
public class ProcessParam {

    private String[] sources;

    public String[] getSources() {
        return sources;
    }
}
