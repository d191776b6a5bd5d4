/*
 * Five read-only flags, one per settings menu entry (privacy policy, disclaimer, error-log report,
 * legal conditions, event logs); each reads false when never assigned.
 */
package in.lansavik.android.base.model.config;

public class SettingsMenuUiItems {
    private boolean privacyPolicy;
    private boolean disclaimer;
    private boolean reportErrorLogs;
    private boolean legalConditions;
    private boolean eventLogs;

    public boolean isPrivacyPolicy() {
        return privacyPolicy;
    }

    public boolean isDisclaimer() {
        return disclaimer;
    }

    public boolean isReportErrorLogs() {
        return reportErrorLogs;
    }

    public boolean isLegalConditions() {
        return legalConditions;
    }

    public boolean isEventLogs() {
        return eventLogs;
    }
}
