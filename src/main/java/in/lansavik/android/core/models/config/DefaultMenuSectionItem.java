/*
 * A menu item whose disabled state comes from a fixed list of codes: isDisabled checks getCode()
 * against that list, and isSettingsSectionItem is true only for the code "settings".
 */
package in.lansavik.android.core.models.config;

import java.util.Map;

public class DefaultMenuSectionItem extends MenuSectionItem {

    private static final java.lang.String LEADS = "leads",
            CALENDAR = "calendar",
            BACKLOGS = "backlogs",
            RECENT_ACTIVITY = "recent_activity",
            NOTIFICATIONS = "notifications",
            DASHBOARD = "dashboards",
    TABLE = "table";
    public static final String NOTIFICATION="notification",
            USER_PROFILE = "settings";

    private boolean ignoredMenuItems(String selectedItem) {
        // The list holds six private codes plus USER_PROFILE; TABLE and NOTIFICATION are not in
        // it, so "table" and "notification" are not disabled while "notifications" and "settings"
        // are.
        String[] items = {LEADS, CALENDAR, BACKLOGS, RECENT_ACTIVITY, NOTIFICATIONS,
                DASHBOARD, USER_PROFILE};
        for (String item : items) {
            if (selectedItem.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public DefaultMenuSectionItem(String code, String title) {
        super(code, title);
    }

    public DefaultMenuSectionItem(String code, String title, String iconUrl, String key, Map<String, String> params) {
        super(code, title, iconUrl, key, params);
    }

    @Override
    public boolean isDisabled() {
        return ignoredMenuItems(getCode());
    }

    @Override
    public boolean isSettingsSectionItem() {
        // Constant-first equals, so a null code gives false.
        return (USER_PROFILE.equals(getCode()));
    }

}
