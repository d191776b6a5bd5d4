/*
 * A pending item that carries an mo string and the extra data needed to send it later: container
 * url and ref, action type, class name, a backup JSON copy, a code and a next state. Unlike the
 * other PendingItem subclasses, the caller supplies the pending type. Every instance is created
 * with showInList set to true.
 */
package in.lansavik.android.core.models.pending;

public class MOPendingItem extends PendingItem {

    private String actionType;
    private String mo;
    private String containerUrl;
    private String containerRef;
    private String backUpMoJson;
    private String moClassName;
    private String code;
    private String nextState;

    /**
     * The tempId argument is stored as code, so getCode returns whatever was passed as tempId. All
     * of these fields are fixed at construction because the class has no setters.
     */
    public MOPendingItem(String pendingItemType, String mo, String containerUrl, String containerRef, long dateMillis,
                         String name, String description, String url, String body, String actionType, String tempId,
                         String backUpMoJson, String moClassName, String nextState) {
        super(pendingItemType, dateMillis, name, description, url, body, true);
        this.mo = mo;
        this.containerUrl = containerUrl;
        this.containerRef = containerRef;
        this.backUpMoJson = backUpMoJson;
        this.moClassName = moClassName;
        this.actionType = actionType;
        this.code = tempId;
        this.nextState = nextState;
    }
    public String getActionType() {
        return actionType;
    }

    /**
     * Returns the backUpMoJson string given to the constructor, unchanged.
     */
    public String getBackUpData() {
        return backUpMoJson;
    }

    public String getCode() {
        return code;
    }

    public String getContainerRef() {
        return containerRef;
    }

    public String getContainerUrl() {
        return containerUrl;
    }

    public String getMo() {
        return mo;
    }

    public String getMoClassName() {
        return moClassName;
    }

    public String getNextState() {
        return nextState;
    }
}
