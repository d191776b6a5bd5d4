/*
 * Settings for the manager view: an enable flag, a page size, a reports shortcut and a beta-tag
 * flag.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.manager.ReportsShortcutConfig;

import com.google.gson.annotations.SerializedName;

public class ManagerViewConfig {

    private boolean enable;
    /**
     * Defaults to 10. If Gson builds this object through its implicit no-argument constructor, the
     * 10 stays when the JSON omits pageSize.
     */
    private int pageSize = 10;
    private ReportsShortcutConfig reportsShortcut;
    @SerializedName("showBetaTag")
    private boolean showBetaTag;

    public int getPageSize() {
        return this.pageSize;
    }

    public ReportsShortcutConfig getReportsShortcut() {
        return this.reportsShortcut;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public boolean isShowBetaTag() {
        return this.showBetaTag;
    }

    public void setShowBetaTag(boolean showBetaTag) {
        this.showBetaTag = showBetaTag;
    }
}
