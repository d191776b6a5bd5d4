/*
 * Offline settings with getters only: edit and delete permissions, sync period, cached calendar
 * weeks, and separate offline flags for users and managers.
 */
package in.lansavik.android.base.model.config;

public class OfflineConfig {

    /**
     * Unless assigned from outside, edits are off, deletes are on and one calendar week is cached.
     * syncPeriod stays 0 and both offline flags stay false.
     */
    private boolean editAllowed = false;
    private boolean deleteAllowed = true;
    private int syncPeriod;
    private int cachedCalendarWeeks = 1;
    private boolean workOffline;
    private boolean managerWorkOffline;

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

    public boolean canManagerWorkOffline() {
        return managerWorkOffline;
    }

    public boolean canWorkOffline() {
        return workOffline;
    }
}
