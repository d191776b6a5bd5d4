/*
 * Carries an identifier, a list of selectable items and call information together; the constructor
 * stores the references it is given and, with no setters, the getters return them as stored.
 */
package hello.call;

import in.lansavik.android.core.models.phone.CallInfo;

import java.util.List;

public class CallPayload {

    private CallInfo callInfo;
    private String id;
    private List<SelectItem> items;
    
    public CallPayload(String id, List<SelectItem> items, CallInfo callInfo) {
        this.id = id;
        this.items = items;
        this.callInfo = callInfo;
    }

    public CallInfo getCallInfo() {
        return callInfo;
    }

    public List<SelectItem> getItems() {
        return items;
    }

    public String getId() {
        return id;
    }
    
    
}
