/*
 * Tracks sync progress for a set of named categories in three maps keyed by category name: pages
 * fetched, records received and whether fetching has finished. addCategory sets a category to zero
 * pages, zero records and not finished, and addCategoryPage adds one page and its record count.
 * The per-category getters return 0 or false for a category that was never added. Separate
 * timestamps and a version number are stored alongside, with no link to the maps.
 */
package in.lansavik.android.core.models.common;

import java.util.HashMap;
import java.util.Map;

public class UserHierarchySyncedStatus {
	private long timestamp;
	private Map<String,Integer> categoryPageNoMap;
	private Map<String,Integer> categoryNoOfRecordsMap;
	private Map<String,Boolean> categoryDataFetchFinishedMap;
	private int version ;
	private long syncStartTimeStamp;
	private long fetchCompletedTimestamp ;

	/**
	 * version starts at -1 and fetchCompletedTimestamp starts equal to the given timestamp;
	 * syncStartTimeStamp stays 0 until setSyncStartTimeStamp is called.
	 */
	public UserHierarchySyncedStatus(long timestamp) {
		this.categoryPageNoMap = new HashMap<String,Integer>();
		this.version =-1;
		this.categoryNoOfRecordsMap = new HashMap<String, Integer>();
		this.categoryDataFetchFinishedMap = new HashMap<String, Boolean>();
		this.timestamp = timestamp;
		this.fetchCompletedTimestamp = timestamp;

	}

	/**
	 * Calling this again for a known category overwrites its progress back to 0, 0 and false.
	 */
	public void addCategory(String category){
		this.categoryPageNoMap.put(category,0);
		this.categoryNoOfRecordsMap.put(category, 0);
		this.categoryDataFetchFinishedMap.put(category, false);
	}


	/**
	 * Works without addCategory, because missing entries count as 0; for example, two calls with
	 * 50 records give 100 records and page number 2.
	 */
	public void addCategoryPage(String category,int noOfrecords){
		this.categoryNoOfRecordsMap.put(category, (this.categoryNoOfRecordsMap.get(category)!=null?this.categoryNoOfRecordsMap.get(category):0) +noOfrecords);
		int pageno = 0;
		if(this.categoryPageNoMap.get(category) != null){
			pageno = this.categoryPageNoMap.get(category);
		}
		this.categoryPageNoMap.put(category, pageno + 1);
	}

	public int getCategoryNoOfRecords(String category){
		return this.categoryNoOfRecordsMap.get(category)!=null?this.categoryNoOfRecordsMap.get(category):0;
	}

	public int getCategoryPageNo(String category ){
		return  this.categoryPageNoMap.get(category)!=null?this.categoryPageNoMap.get(category):0;
	}

	/**
	 * Returns the live map, so changes made by the caller alter this object's page counts.
	 */
	public Map<String, Integer> getCategoryPageNoMap() {
		return this.categoryPageNoMap;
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

	/**
	 * Returns false for a category that was never added or marked.
	 */
	public boolean isSyncCompleted(String category){
		return this.categoryDataFetchFinishedMap.get(category)!=null? this.categoryDataFetchFinishedMap.get(category): false;
	}

	public void setFetchCompletedTimestamp(long fetchCompletedTimestamp) {
		this.fetchCompletedTimestamp = fetchCompletedTimestamp;
	}

	public void setSyncCompleted(String category ,boolean value){
		this.categoryDataFetchFinishedMap.put(category, value);
	}


	public void setSyncStartTimeStamp(long syncStartTimeStamp) {
		this.syncStartTimeStamp = syncStartTimeStamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
