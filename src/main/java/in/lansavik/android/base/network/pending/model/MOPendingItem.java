/*
 * Pending item tied to a model object. Alongside the base request data, it records the object, its
 * container URL and reference, an action type, a code, the class name, a next state and a backup
 * JSON of the object. Unlike the ATC and generic subclasses, the pending type comes from the
 * caller, and showInList is always true. The extra fields are set once in the constructor and
 * exposed only through getters.
 */
package in.lansavik.android.base.network.pending.model;

public class MOPendingItem extends PendingItem {
    private String mo;
    private String containerUrl;
    private String containerRef;
    private String backUpMoJson;
    private String actionType;
    private String code;
    private String moClassName;
    private String nextState;

    /**
     * The parameter order does not follow the field order: backUpMoJson comes after code, and
     * moClassName and nextState come last, so arguments must be matched by position with care.
     */
    public MOPendingItem(String pendingType, String mo, String containerUrl,
                         String containerRef, long createdTimeMillis, String name, String description,
                         String baseUrl, String body, String actionType, String code, String backUpMoJson, String moClassName,
                         String nextState){
        super(pendingType, createdTimeMillis, name , description, baseUrl, body, true);
        this.mo = mo;
        this.containerUrl = containerUrl;
        this.containerRef = containerRef;
        this.backUpMoJson = backUpMoJson;
        this.moClassName = moClassName;
        this.actionType = actionType;
        this.code = code;
        this.nextState = nextState;
    }

    public String getActionType() {
        return actionType;
    }

    public String getBackUpMoJson() {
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
