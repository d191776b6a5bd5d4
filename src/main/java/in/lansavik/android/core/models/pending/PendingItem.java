/*
 * Base for queued work items that wait to be synced. Each item holds a type tag, a name, a
 * description, a date, a url and a body. A sync state, an attempt counter and an error message are
 * updated through setters as syncing proceeds. The constructor puts every new item in PENDING and
 * rewrites its url to ask for offline mode.
 */
package in.lansavik.android.core.models.pending;

public abstract class PendingItem {

    private static final String MODE_PARAM = "&mode=";
    private static final String MODE_OFFLINE = "offline";

    /**
     * Lifecycle of an item. It starts at PENDING; the other values are set by callers through
     * setState, and this class does not enforce any order between them.
     */
    public enum ITEM_STATE {PENDING, SYNC_REJECTED, SYNC_FAILED_RETRYING,
            SYNC_ATTEMPT_EXCEEDED, SYNC_COMPLETED}

    private String pendingType;
    private long dateMillis;
    private String description;
    private String name;
    /**
     * Not set by the constructor, so it stays null until setId is called.
     */
    private String id;
    private String url;
    private String body;
    private String errorMessage;
    /**
     * Starts at 0 and changes only through setSyncAttemptCount; this class never increments it.
     */
    private int syncAttemptCount;
    private ITEM_STATE state;
    private boolean showInList; // Whether the item should be shown in the list

    public PendingItem(String pendingType, long dateMillis, String name,
                       String description, String url, String body, boolean showInList) {
        this.pendingType = pendingType;
        this.dateMillis = dateMillis;
        this.name = name;
        this.description = description;
        // The url is assumed to already hold a query string, so "/sync?a=1" becomes
        // "/sync?a=1&mode=offline". A null url becomes the text "null&mode=offline". Because
        // getUrl returns the rewritten value, it never equals the url that was passed in.
        this.url = url + MODE_PARAM + MODE_OFFLINE;
        this.body = body;
        state = ITEM_STATE.PENDING;
        this.showInList = showInList;
    }

    public boolean canShowInList() {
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

    public String getErrorMessage() {
        return errorMessage;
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

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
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

}
