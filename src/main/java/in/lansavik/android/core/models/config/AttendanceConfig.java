/*
 * Attendance settings: an approval flag, a disclaimer and two dose flags. Only the dose flags have
 * setters, so enableApproval and the disclaimer keep false and null unless the fields are filled
 * directly.
 */
package in.lansavik.android.core.models.config;

public class AttendanceConfig {
    private boolean enableApproval;
    private boolean firstDose;
    private String disclaimer;
    private boolean secondDose;

    public String getDisclaimer() {
        return disclaimer;
    }

    public boolean isEnableApproval() {
        return enableApproval;
    }

    public boolean isFirstDose() {
        return firstDose;
    }

    public boolean isSecondDose() {
        return secondDose;
    }

    public void setFirstDose(boolean firstDose) {
        this.firstDose = firstDose;
    }

    public void setSecondDose(boolean secondDose) {
        this.secondDose = secondDose;
    }
}
