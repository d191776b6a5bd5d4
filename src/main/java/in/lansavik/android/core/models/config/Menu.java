/*
 * Menu configuration: a list of Section entries plus a list of hamburger-menu items to disable.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Menu {
    private List<Section> sections;

    /**
     * Gson reads this list from the snake_case key disabled_hamburger_menu_ui_items, not from the
     * field name.
     */
    @SerializedName("disabled_hamburger_menu_ui_items")
    private List<DisabledHamburgerMenuUiItems> disabledHamburgerMenuUiItems;

    public List<DisabledHamburgerMenuUiItems> getDisabledHamburgerMenuUiItems() {
        return disabledHamburgerMenuUiItems;
    }

    public List<Section> getSections() {
        return this.sections;
    }

    public void setDisabledHamburgerMenuUiItems(List<DisabledHamburgerMenuUiItems> disabledHamburgerMenuUiItems) {
        this.disabledHamburgerMenuUiItems = disabledHamburgerMenuUiItems;
    }
}
