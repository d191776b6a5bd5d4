/*
 * Exposes one flag; show starts true, so an instance whose field is never changed makes canShow
 * return true.
 */
package in.lansavik.android.base.model.detect;

public class DetectNotification {

    private boolean show = true;

    public boolean canShow() {
        return show;
    }
}
