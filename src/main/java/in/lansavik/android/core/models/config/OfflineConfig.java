/*
 * Read-only offline-mode switches and limits. There are no setters, so values come only from field
 * initializers or are written from outside this class's methods.
 */
package in.lansavik.android.core.models.config;

public class OfflineConfig {
    /**
     * The initializers make editing off, deletion on and cachedCalendarWeeks 1 by default.
     * workOffline, managerWorkOffline and syncPeriod fall back to false and 0.
     */
    private boolean editAllowed = false;
    private boolean deleteAllowed = true;
    private boolean workOffline;
    private boolean managerWorkOffline;
    private int syncPeriod;
    private int cachedCalendarWeeks = 1;

    public boolean canManagerWorkOffline() {
        return managerWorkOffline;
    }

    public boolean canWorkOffline() {
        return workOffline;
    }

    public int getCachedCalendarWeeks() {
        return cachedCalendarWeeks;
    }

    public int getSyncPeriod() {
        return syncPeriod;
    }

    public boolean isDeleteAllowed() {
        return deleteAllowed;
    }

    public boolean isEditAllowed() {
        return editAllowed;
    }
}
