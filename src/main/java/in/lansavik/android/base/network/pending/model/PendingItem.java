/*
 * Base record for a request queued for a later sync. It holds a type, creation time, name,
 * description, target URL, body, display flag, attempt count and ITEM_STATE. A new item starts in
 * PENDING with zero attempts and a null id. Only the id, body, state and attempt count can change
 * after construction.
 */
package in.lansavik.android.base.network.pending.model;

public abstract class PendingItem {
	private String id;
	private int syncAttemptCount;
	private String pendingType;
	private long dateMillis;
	private String name;
	private String description;
	private String url;
	private String body;
	private ITEM_STATE state;
	private boolean showInList;

	public PendingItem(String pendingType, long createdTimeMillis, String name, String description, String baseUrl, String body, boolean showInList){
		this.pendingType = pendingType;
		this.dateMillis = createdTimeMillis;
		this.name = name;
		this.description = description;
		// Always appends &mode=offline to the base URL; the & assumes baseUrl already has a query
		// part, so for example /sync?a=1 becomes /sync?a=1&mode=offline.
		this.url = baseUrl+"&mode=offline";
		this.body = body;
		this.state = ITEM_STATE.PENDING;
		this.showInList = showInList;
	}

	public boolean isShowInList() {
		return showInList;
	}

	public String getBody() {
		return body;
	}

	public long getDateMillis() {
		return dateMillis;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPendingType() {
		return pendingType;
	}

	public ITEM_STATE getState() {
		return state;
	}

	public int getSyncAttemptCount() {
		return syncAttemptCount;
	}

	public String getUrl() {
		return url;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setState(ITEM_STATE state) {
		this.state = state;
	}

	public void setSyncAttemptCount(int syncAttemptCount) {
		this.syncAttemptCount = syncAttemptCount;
	}


	public enum ITEM_STATE{
		PENDING,
		SYNC_REJECTED,
		SYNC_FAILED_RETRYING,
		SYNC_ATTEMPT_EXCEEDED,
		SYNC_COMPLETED;
	}
}
