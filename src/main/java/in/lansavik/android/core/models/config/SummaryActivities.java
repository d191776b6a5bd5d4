/*
 * Mutable settings for summary activities: whether back-dated edits are allowed and how far back,
 * disabled days, a placeholder text, an enable flag and an alert message. Every field has a plain
 * getter and setter, so values can be set in any order. The boolean getters use a get prefix.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

public class SummaryActivities {

    /**
     * backDaysEditAllowed and backDaysEditLimit are independent; nothing checks one against the
     * other.
     */
    private boolean backDaysEditAllowed;
    /**
     * An Integer rather than an int, so null (no value set) is distinct from 0. Unboxing a null
     * result into an int throws NullPointerException.
     */
    private Integer backDaysEditLimit;
    /**
     * Explicitly null until setDisabledDays is called. The setter stores the caller's list itself,
     * so later changes to that list show here.
     */
    private List<String> disabledDays = null;
    private String placeholderText;
    private boolean enable;
    private String summarySendAlertMessage;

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
