/*
 * Read-only call settings: disposition and call-log objects, a pending-disposition message and
 * duration, several feature flags, and a minimum call duration. outcomeEnabled starts true and
 * minimumCallDuration starts at -1; every other flag starts false and pendingDispositionDuration
 * starts at 0. Since there are no setters, these starting values hold unless the fields are filled
 * directly.
 */
package in.lansavik.android.core.models.config;

public class Atc {
    private CallDisposition callDisposition;
    private CallLogs callLogs;
    private String pendingDispositionMessage;
    private boolean enable;
    private boolean outcomeEnabled = true;
    private boolean enableV2;
    private boolean enableClickToCall = false;
    private boolean businessMeet = false;
    /**
     * Starts at -1, a value distinct from a configured 0.
     */
    private int minimumCallDuration = -1;
    /**
     * The field and its getter share the name isStateUpdateMandatory, unlike the other flags.
     */
    private boolean isStateUpdateMandatory = false;
    private boolean callDetect = false;
    private int pendingDispositionDuration = 0;

    public CallDisposition getCallDisposition() {
        return callDisposition;
    }

    public CallLogs getCallLogs() {
        return callLogs;
    }

    public int getMinimumCallDuration() {
        return minimumCallDuration;
    }

    public int getPendingDispositionDuration() {
        return pendingDispositionDuration;
    }

    public String getPendingDispositionMessage() {
        return pendingDispositionMessage;
    }

    public boolean isBusinessMeet() {
        return businessMeet;
    }

    public boolean isCallDetect() {
        return callDetect;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isEnableClickToCall() {
        return enableClickToCall;
    }

    public boolean isEnableV2() {
        return enableV2;
    }

    public boolean isOutcomeEnabled() {
        return outcomeEnabled;
    }

    public boolean isStateUpdateMandatory() {
        return isStateUpdateMandatory;
    }
}
