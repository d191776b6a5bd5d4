/*
 * Mutable state for one navigation menu row. Each of the eleven fields has a plain getter and
 * setter with no validation, so a caller builds a row by calling setters in any order and reads
 * the values back unchanged. Nothing links one field to another: divider, linkRow, selected and
 * the other flags are independent booleans, and whoever reads the row decides how they combine.
 */
package in.lansavik.android.core.models.config;

public class NavigationData {
    private int icon;
    private boolean selected;
    private boolean hideMenuIcon;
    /**
     * The menu entry this row stands for; it stays null until setMenuSectionItem is called.
     */
    private MenuSectionItem menuSectionItem;
    private boolean beta;
    /**
     * The label text is kept apart from the newTag flag, so setting the text does not turn the
     * flag on, and clearing the flag does not erase the text.
     */
    private String newTagText;
    private boolean newTag;
    /**
     * The count and its availability flag are set separately. A count of 0 with
     * unreadCountAvailable true is therefore different from a row whose flag is false and whose
     * count is just the int default of 0.
     */
    private int unreadCount;
    private boolean unreadCountAvailable;
    private boolean linkRow;
    private boolean divider;

    public int getIcon() {
        return icon;
    }

    public MenuSectionItem getMenuSectionItem() {
        return menuSectionItem;
    }

    public String getNewTagText() {
        return newTagText;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean getUnreadCountAvailable() {
        return unreadCountAvailable;
    }

    public boolean isBeta() {
        return beta;
    }

    public boolean isDivider() {
        return divider;
    }

    public boolean isHideMenuIcon() {
        return hideMenuIcon;
    }

    public boolean isLinkRow() {
        return linkRow;
    }

    public boolean isNewTag() {
        return newTag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBeta(boolean beta) {
        this.beta = beta;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public void setHideMenuIcon(boolean hideMenuIcon) {
        this.hideMenuIcon = hideMenuIcon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLinkRow(boolean linkRow) {
        this.linkRow = linkRow;
    }

    public void setMenuSectionItem(MenuSectionItem menuSectionItem) {
        this.menuSectionItem = menuSectionItem;
    }

    public void setNewTag(boolean newTag) {
        this.newTag = newTag;
    }

    public void setNewTagText(String newTagText) {
        this.newTagText = newTagText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUnreadCountAvailable(boolean unreadCountAvailable) {
        this.unreadCountAvailable = unreadCountAvailable;
    }
}
