/*
 * Pairs a menu item name with a disabled flag, both readable and writable through plain getters
 * and setters.
 */
package in.lansavik.android.core.models.config;

public class DisabledHamburgerMenuUiItems {
    private String item;
    private boolean disabled;

    public String getItem() {
        return item;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
