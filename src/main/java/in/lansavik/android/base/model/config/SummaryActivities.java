/*
 * Mutable holder for summary-activity settings: an enable flag, whether back-dated edits are
 * allowed and their day limit, placeholder and alert texts, and a list of disabled days. Each
 * value has a getter and setter.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class SummaryActivities {

    private boolean enable;
    private boolean backDaysEditAllowed;
    private String placeholderText;
    private String summarySendAlertMessage;
    /**
     * Boxed, so it stays null until set; unboxing a null into an int throws a
     * NullPointerException.
     */
    private Integer backDaysEditLimit;
    /**
     * Explicitly null, so getDisabledDays returns null rather than an empty list until a list is
     * set.
     */
    private List<String> disabledDays = null;

    /**
     * Boolean getters here use the get prefix instead of is, so bean-style lookups by name must
     * expect getBackDaysEditAllowed and getEnable.
     */
    public boolean getBackDaysEditAllowed() {
        return backDaysEditAllowed;
    }

    public Integer getBackDaysEditLimit() {
        return backDaysEditLimit;
    }

    public List<String> getDisabledDays() {
        return disabledDays;
    }

    public boolean getEnable() {
        return enable;
    }

    public String getPlaceholderText() {
        return placeholderText;
    }

    public String getSummarySendAlertMessage() {
        return summarySendAlertMessage;
    }

    public void setBackDaysEditAllowed(boolean backDaysEditAllowed) {
        this.backDaysEditAllowed = backDaysEditAllowed;
    }

    public void setBackDaysEditLimit(Integer backDaysEditLimit) {
        this.backDaysEditLimit = backDaysEditLimit;
    }

    public void setDisabledDays(List<String> disabledDays) {
        this.disabledDays = disabledDays;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setPlaceholderText(String placeholderText) {
        this.placeholderText = placeholderText;
    }

    public void setSummarySendAlertMessage(String summarySendAlertMessage) {
        this.summarySendAlertMessage = summarySendAlertMessage;
    }
}
