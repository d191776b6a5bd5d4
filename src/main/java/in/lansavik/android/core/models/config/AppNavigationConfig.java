/*
 * Holds four navigation settings: two flags set through the constructor, plus a task card flag and
 * title that only setters change. Every field has a getter and a setter, and the class does not
 * tie any value to another.
 */
package in.lansavik.android.core.models.config;

public class AppNavigationConfig {

    private boolean newNavigationUiDisabled;
    private boolean switchToOldNavigationUiAvailable;
    private boolean taskCardExists;
    private String taskCardTitle;

    /**
     * Only the two navigation flags are set here; taskCardExists stays false and taskCardTitle
     * stays null until their setters run.
     */
    public AppNavigationConfig(boolean switchToOldNavigationUiAvailable, boolean newNavigationUiDisabled) {
        this.switchToOldNavigationUiAvailable = switchToOldNavigationUiAvailable;
        this.newNavigationUiDisabled = newNavigationUiDisabled;
    }

    public String getTaskCardTitle() {
        return taskCardTitle;
    }

    public boolean isNewNavigationUiDisabled() {
        return newNavigationUiDisabled;
    }

    public boolean isSwitchToOldNavigationUiAvailable() {
        return switchToOldNavigationUiAvailable;
    }

    /**
     * Stored separately from taskCardTitle, so it can be true while the title is null, or false
     * while a title is set.
     */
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
}
