/*
 * Holds manager-view settings: a page size, an enable flag, a ReportsShortcutConfig and a beta-tag
 * flag. Only the beta-tag flag has a setter.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.base.model.manager.ReportsShortcutConfig;

import com.google.gson.annotations.SerializedName;

public class ManagerViewConfig {
    /**
     * Starts at 10 and has no setter, so it stays 10 unless a value is assigned during
     * deserialization.
     */
    private int pageSize = 10;
    private boolean enable;
    private ReportsShortcutConfig reportsShortcut;
    /**
     * The serialized name is the same as the field name, so the JSON key is showBetaTag either
     * way.
     */
    @SerializedName("showBetaTag")
    private boolean showBetaTag;

    public int getPageSize() {
        return pageSize;
    }

    public ReportsShortcutConfig getReportsShortcut() {
        return reportsShortcut;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowBetaTag() {
        return showBetaTag;
    }

    public void setShowBetaTag(boolean showBetaTag) {
        this.showBetaTag = showBetaTag;
    }
}
