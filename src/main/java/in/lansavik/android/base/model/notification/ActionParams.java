/*
 * Wraps a single ActionButtonParams object under the params field.
 */
package in.lansavik.android.base.model.notification;

public class ActionParams {
    private ActionButtonParams params;

    public ActionButtonParams getParams() {
        return params;
    }
}
