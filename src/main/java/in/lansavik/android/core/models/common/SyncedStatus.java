/*
 * Mutable counters and timestamps for a paged sync. Pages, records and API calls are counted up by
 * their own methods, and callers set the first-page, refresh and full-refresh times. Every field
 * starts at zero or false, so a new instance reads as nothing synced yet.
 */
package in.lansavik.android.core.models.common;

public class SyncedStatus {

    private long firstPageCallTimestamp;
    private long timestamp;

    private int noOfPages;
    /**
     * Adds to the running total instead of replacing it, so 20 and then 15 gives 35. A negative
     * argument lowers the total, and int overflow wraps around. setNoOfRecords resets it.
     */
    public void addNoOfRecords(int noOfRecords) {
        this.noOfRecords += noOfRecords;
    }
    public long getApiCallCount() {
        return apiCallCount;
    }

    public long getFirstPageCallTimestamp() {
        return firstPageCallTimestamp;
    }

    public long getLastFullRefreshTimestamp() {
        return lastFullRefreshTimestamp;
    }

    public long getLastRefreshTimestamp() {
        return lastRefreshTimestamp;
    }

    public int getNoOfPages() {
        return noOfPages;
    }

    public int getNoOfRecords() {
        return noOfRecords;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Adds one page per call. noOfPages has no setter, so nothing in this class resets it.
     */
    public void increasePageCount() {
        this.noOfPages++;
    }
    /**
     * Raises a long counter that has no setter, so it only grows for the life of the object.
     */
    public void incrementApiCallCount() {
        this.apiCallCount++;
    }
    public boolean isCanFullRefresh() {
        return canFullRefresh;
    }

    public void setCanFullRefresh(boolean canFullRefresh) {
        this.canFullRefresh = canFullRefresh;
    }
    public void setFirstPageCallTimestamp(long firstPageCallTimestamp) {
        this.firstPageCallTimestamp = firstPageCallTimestamp;
    }
    public void setLastFullRefreshTimestamp(long lastFullRefreshTimestamp) {
        this.lastFullRefreshTimestamp = lastFullRefreshTimestamp;
    }

    public void setLastRefreshTimestamp(long lastRefreshTimestamp) {
        this.lastRefreshTimestamp = lastRefreshTimestamp;
    }

    public void setNoOfRecords(int noOfRecords) {
        this.noOfRecords = noOfRecords;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * These fields are declared after the methods, which makes no difference in Java. They start
     * at 0 or false.
     */
    private int noOfRecords;
    private long lastFullRefreshTimestamp;
    private long lastRefreshTimestamp;

    private long apiCallCount;
    private boolean canFullRefresh;

}
