/*
 * Tracks a per-category paged sync of user hierarchy data. Three maps keyed by category hold the
 * page count, record count and finished flag, while scalar fields hold timestamps and a version.
 * addCategory resets a category, addCategoryPage advances its counters after each page, and
 * setSyncCompleted marks it done. The getters treat an unknown category as 0 pages, 0 records and
 * not completed, so callers need not call addCategory first.
 */
package in.lansavik.android.base.model.common;

import java.util.HashMap;
import java.util.Map;

public class UserHierarchySyncedStatus {
    private long timestamp = 0;
    private long fetchCompletedTimestamp;
    private long syncStartTimeStamp = 0;

    /**
     * Defaults to -1 until setVersion is called.
     */
    private int version = -1;

    private Map<String, Integer> categoryPageNoMap = new HashMap<>();
    private Map<String, Integer> categoryNoOfRecordsMap = new HashMap<>();
    private Map<String, Boolean> categoryDataFetchFinishedMap = new HashMap<>();

    /**
     * Seeds both timestamp and fetchCompletedTimestamp with the same value; syncStartTimeStamp
     * stays 0.
     */
    public UserHierarchySyncedStatus(long initialTimestamp) {
        timestamp = initialTimestamp;
        fetchCompletedTimestamp = initialTimestamp;
    }

    /**
     * Overwrites any existing entries, so calling it again on a category resets its progress to
     * zero and not finished.
     */
    public void addCategory(String category) {
        categoryPageNoMap.put(category, 0);
        categoryNoOfRecordsMap.put(category, 0);
        categoryDataFetchFinishedMap.put(category, false);
    }

    /**
     * Adds one page and that page's records, counting a missing entry as 0. For example, a
     * category with 2 pages and 50 records that receives a page of 25 ends with 3 pages and 75
     * records.
     */
    public void addCategoryPage(String category, int noOfRecordsForPage) {
        int totalNoOfRecords = (categoryNoOfRecordsMap.get(category) != null
                ? categoryNoOfRecordsMap.get(category) : 0) + noOfRecordsForPage;
        categoryNoOfRecordsMap.put(category, totalNoOfRecords);
        int totalPageNo = (categoryPageNoMap.get(category) != null ? categoryPageNoMap.get(category) : 0) + 1;
        categoryPageNoMap.put(category, totalPageNo);
    }

    public int getCategoryNoOfRecords(String category) {
        return categoryNoOfRecordsMap.get(category) != null ? categoryNoOfRecordsMap.get(category) : 0;
    }

    public int getCategoryPageNo(String category) {
        return categoryPageNoMap.get(category) != null ? categoryPageNoMap.get(category) : 0;
    }

    /**
     * Returns the live internal map, so a caller's changes alter this object's page counts.
     */
    public Map<String, Integer> getCategoryPageNoMap() {
        return categoryPageNoMap;
    }

    public long getFetchCompletedTimestamp() {
        return fetchCompletedTimestamp;
    }

    public long getSyncStartTimeStamp() {
        return syncStartTimeStamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public boolean isSyncCompleted(String category) {
        return (categoryDataFetchFinishedMap.get(category) != null ? categoryDataFetchFinishedMap.get(category) : false);
    }

    public void setFetchCompletedTimestamp(long fetchCompletedTimestamp) {
        this.fetchCompletedTimestamp = fetchCompletedTimestamp;
    }

    public void setSyncCompleted(String category, boolean completed) {
        categoryDataFetchFinishedMap.put(category, completed);
    }

    public void setSyncStartTimeStamp(long initialSyncTimestamp) {
        this.syncStartTimeStamp = initialSyncTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
