/*
 * Pairs an action string with a ProcessParam; in this package the name shadows java.lang.Process.
 */
package in.lansavik.android.core.models.notification;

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
