/*
 * Single flag saying whether a notification may be shown. It is true when an instance is
 * constructed, so showing is allowed unless the flag is set false.
 */
package in.lansavik.android.core.models.detect;

public class DetectNotification {

    private boolean show = true;

    public boolean canShow() {
        return show;
    }
}
