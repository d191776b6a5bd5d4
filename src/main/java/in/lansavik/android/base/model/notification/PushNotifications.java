/*
 * Holds a list of PushNotification objects in results, on top of the list-response base fields.
 */
package in.lansavik.android.base.model.notification;

import in.lansavik.android.base.model.list.ListResponse;

import java.util.List;

public class PushNotifications extends ListResponse {
    private List<PushNotification> results;

    public List<PushNotification> getResults() {
        return results;
    }
}
