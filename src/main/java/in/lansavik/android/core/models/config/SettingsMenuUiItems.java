/*
 * Six independent boolean flags, one for each settings menu entry, each read through its own
 * is-getter. There are no setters or initializers, so each flag is false unless a value is written
 * from outside this class's methods.
 */
package in.lansavik.android.core.models.config;

public class SettingsMenuUiItems {
    private boolean supportEmail;
    private boolean privacyPolicy;
    private boolean reportErrorLogs;
    private boolean eventLogs;
    private boolean legalConditions;
    private boolean disclaimer;

    public boolean isDisclaimer() {
        return disclaimer;
    }

    public boolean isEventLogs() {
        return eventLogs;
    }

    public boolean isLegalConditions() {
        return legalConditions;
    }

    public boolean isPrivacyPolicy() {
        return privacyPolicy;
    }

    public boolean isReportErrorLogs() {
        return reportErrorLogs;
    }

    public boolean isSupportEmail() {
        return supportEmail;
    }
}
