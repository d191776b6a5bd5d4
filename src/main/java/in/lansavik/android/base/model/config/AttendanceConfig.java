/*
 * Attendance options: whether approval is enabled, first and second dose flags, and a disclaimer
 * text. Only the two dose flags have setters; enableApproval and disclaimer are read-only here.
 */
package in.lansavik.android.base.model.config;

public class AttendanceConfig {
    public boolean isEnableApproval() {
        return enableApproval;
    }

    private boolean enableApproval;

    public boolean isFirstDose() {
        return firstDose;
    }

    public void setFirstDose(boolean firstDose) {
        this.firstDose = firstDose;
    }

    private boolean  firstDose;

    public boolean isSecondDose() {
        return secondDose;
    }

    public void setSecondDose(boolean secondDose) {
        this.secondDose = secondDose;
    }

    private boolean secondDose;

    public String getDisclaimer() {
        return disclaimer;
    }

    private String disclaimer ;


}
