/*
 * Menu section item whose disabled state depends on its code: isDisabled returns true when the
 * code matches one of the built-in codes listed in ignoredMenuItems. Both constructors pass their
 * arguments straight to MenuSectionItem.
 */
package in.lansavik.android.base.model.config;

import java.util.Map;

public class DefaultMenuSectionItem extends MenuSectionItem {

    public static final String NOTIFICATION = "notification";
    public static final String USER_PROFILE = "settings";
    private static final String LEADS = "leads";
    private static final String CALENDAR = "calendar";
    private static final String BACKLOGS = "backlogs";
    private static final String RECENT_ACTIVITY = "recent_activity";
    private static final String NOTIFICATIONS = "notifications";
    private static final String DASHBOARD = "dashboards";
    private static final String TABLE = "table";


    public DefaultMenuSectionItem(String code, String name) {
        super(code, name);
    }

    public DefaultMenuSectionItem(String code, String name, String icon, String description, Map<String, String> relationshipData) {
        super(code, name, icon, description, relationshipData);
    }

    /**
     * Builds the list on each call and compares with equals, so matching is exact and
     * case-sensitive. For example, "notifications" and "settings" match, while "notification" and
     * "table" do not. code must be non-null.
     */
    private boolean ignoredMenuItems(String code) {
        String[] defaultMenuItems = new String[]{LEADS, CALENDAR, BACKLOGS, RECENT_ACTIVITY, NOTIFICATIONS, DASHBOARD, USER_PROFILE};
        for (String defaultMenuItem : defaultMenuItems) {
            if (code.equals(defaultMenuItem)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDisabled() {
        return ignoredMenuItems(getCode());
    }
}
