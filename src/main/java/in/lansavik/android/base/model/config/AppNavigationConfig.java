/*
 * Navigation UI settings: whether switching to the old navigation UI is offered, whether the new
 * one is disabled, and a task card's title and existence. The only constructor sets the two
 * navigation flags. taskCardTitle starts null and taskCardExists starts false until their setters
 * run. Every field also has a setter, so the two flags can change after construction.
 */
package in.lansavik.android.base.model.config;

public class AppNavigationConfig {
    private boolean switchToOldNavigationUiAvailable;
    private boolean newNavigationUiDisabled;
    private String taskCardTitle;
    private boolean taskCardExists;

    public String getTaskCardTitle() {
        return taskCardTitle;
    }

    public boolean isNewNavigationUiDisabled() {
        return newNavigationUiDisabled;
    }

    public boolean isSwitchToOldNavigationUiAvailable() {
        return switchToOldNavigationUiAvailable;
    }

    public boolean isTaskCardExists() {
        return taskCardExists;
    }

    public void setNewNavigationUiDisabled(boolean newNavigationUiDisabled) {
        this.newNavigationUiDisabled = newNavigationUiDisabled;
    }

    public void setSwitchToOldNavigationUiAvailable(boolean switchToOldNavigationUiAvailable) {
        this.switchToOldNavigationUiAvailable = switchToOldNavigationUiAvailable;
    }

    public void setTaskCardExists(boolean taskCardExists) {
        this.taskCardExists = taskCardExists;
    }

    public void setTaskCardTitle(String taskCardTitle) {
        this.taskCardTitle = taskCardTitle;
    }

    public AppNavigationConfig(boolean switchToOldNavigationUiAvailable, boolean newNavigationUiDisabled) {
        this.switchToOldNavigationUiAvailable = switchToOldNavigationUiAvailable;
        this.newNavigationUiDisabled = newNavigationUiDisabled;
    }
}
