package geofence;

import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.network.OfflineGenericObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Detected events that share a group id, keyed by event id in the order they came in.
 */
@OfflineGenericObject
public class DetectEventGroup {
    private String groupId;
    private boolean verified;
    private Map<String, DetectEvent> events = new LinkedHashMap<>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public Map<String, DetectEvent> getEvents() {
        return events;
    }

    public Map<String, DetectEvent> getEventMap() {
        return events;
    }
}
