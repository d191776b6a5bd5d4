/*
 * A list response whose results hold the notifications, returned by getResults without copying.
 */
package in.lansavik.android.core.models.notification;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

public class PushNotifications extends ListResponse {

    public List<PushNotification> getResults() {
        return results;
    }

    private List<PushNotification> results;

}
