/*
 * Wraps a single ActionButtonParams, readable only through its getter.
 */
package in.lansavik.android.core.models.notification;

public class ActionParams {

    public ActionButtonParams getParams() {
        return params;
    }

    private ActionButtonParams params;
}
