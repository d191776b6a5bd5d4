/*
 * Suggestion and notification settings: refresh intervals, dismiss and decline reasons,
 * notification paging, highlight settings and feature flags. Only enabled has a setter; everything
 * else is read-only through getters.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.suggested.DeclineReasons;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SuggestionConfig {
    private List<CodeName> dismissReasons;
    /**
     * The refresh values are plain ints with no unit fixed here and no lower bound; a missing
     * value reads as 0.
     */
    private int apiRefreshTime;
    private int locationDeltaRefresh;
    private boolean enabled;
    @SerializedName("newUIEnabled")
    @Expose
    private boolean newUIEnabled;
    private DeclineReasons declineReasons;
    private boolean broadcastMessagesEnabled;
    /**
     * Reads as the int default of 0 when unset; nothing here treats 0 specially.
     */
    private int notificationLimitPerPage;
    private HighlightNotification highlightNotification;

    public int getApiRefreshTime() {
        return apiRefreshTime;
    }

    public DeclineReasons getDeclineReasons() {
        return declineReasons;
    }

    public List<CodeName> getDismissReasons() {
        return dismissReasons;
    }

    public HighlightNotification getHighlightNotification() {
        return highlightNotification;
    }

    public int getLocationDeltaRefresh() {
        return locationDeltaRefresh;
    }

    public int getNotificationLimitPerPage() {
        return notificationLimitPerPage;
    }

    public boolean isBroadcastMessagesEnabled() {
        return broadcastMessagesEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNewUIEnabled() {
        return newUIEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
