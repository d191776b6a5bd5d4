/*
 * Holds whether self-assignment is on and a string saying where it is enabled.
 */
package in.lansavik.android.base.model.config;

public class SelfAssign {
    private boolean enableSelfAssign;
    /**
     * String codes kept beside enableSelfAssignOn; this class never compares them with it.
     */
    public static final String UNASSIGNED = "UNASSIGNED";
    public static final String MANAGER = "MANAGER";
    public static final String BOTH = "BOTH";
    private String enableSelfAssignOn;

    public String getEnableSelfAssignOn() {
        return enableSelfAssignOn;
    }

    public boolean isEnableSelfAssign() {
        return enableSelfAssign;
    }
}
