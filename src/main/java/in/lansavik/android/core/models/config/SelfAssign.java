/*
 * Self-assignment settings: an enable flag and a string saying where it applies.
 */
package in.lansavik.android.core.models.config;

public class SelfAssign {
    /**
     * These are public string values. enableSelfAssignOn is a plain String, and nothing in this
     * class compares it with them.
     */
    public static final String UNASSIGNED = "UNASSIGNED";
    public static final String MANAGER = "MANAGER";
    public static final String BOTH = "BOTH";

    private boolean enableSelfAssign;
    private String enableSelfAssignOn;

    public String getEnableSelfAssignOn() {
        return enableSelfAssignOn;
    }

    public boolean isEnableSelfAssign() {
        return enableSelfAssign;
    }
}
