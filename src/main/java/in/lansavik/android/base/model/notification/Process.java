/*
 * Pairs an action string with a ProcessParam; both stay null until set, and getParam returns the
 * stored object rather than a copy.
 */
package in.lansavik.android.base.model.notification;

public class Process {

    private String action;
    private ProcessParam param;

    public String getAction() {
        return action;
    }

    public ProcessParam getParam() {
        return param;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setParam(ProcessParam param) {
        this.param = param;
    }
}
