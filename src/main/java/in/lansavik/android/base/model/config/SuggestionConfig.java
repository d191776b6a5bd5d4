/*
 * Settings for suggestions: enabled and broadcast flags, refresh intervals, decline and dismiss
 * reasons, and a new-UI flag; only enabled can be changed through a setter.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.base.model.suggested.DeclineReasons;
import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

import nc.a_2;
import nc.c_2;

public class SuggestionConfig {

    private boolean enabled;
    private boolean broadcastMessagesEnabled;
    /**
     * apiRefreshTime and locationDeltaRefresh are plain ints, so an unset value reads 0; this
     * class does not fix their units.
     */
    private int apiRefreshTime;
    private DeclineReasons declineReasons;
    private List<CodeName> dismissReasons;
    private int locationDeltaRefresh;

    @c_2("newUIEnabled")
    @a_2
    private boolean newUIEnabled;

    public int getApiRefreshTime() {
        return apiRefreshTime;
    }

    public DeclineReasons getDeclineReasons() {
        return declineReasons;
    }

    /**
     * Dismiss reasons are code-name pairs, while decline reasons use their own DeclineReasons
     * type.
     */
    public List<CodeName> getDismissReasons() {
        return dismissReasons;
    }

    public int getLocationDeltaRefresh() {
        return locationDeltaRefresh;
    }

    public boolean isBroadcastMessagesEnabled() {
        return broadcastMessagesEnabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isNewUIEnabled() {
        return newUIEnabled;
    }
}
