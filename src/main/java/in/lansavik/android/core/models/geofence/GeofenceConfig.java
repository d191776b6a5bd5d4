/*
 * Read-only geofence settings: flags for disabling, mocking, the visit location service and
 * showing detection on activity, plus two radii, a detection batch size and wait times, expiry,
 * minimum dwell time, and server refresh distance and interval. No constructor or setters are
 * defined, so each value keeps the Java default (false or 0) unless filled from outside.
 */
package in.lansavik.android.core.models.geofence;

public class GeofenceConfig {
    private boolean disabled;
    private boolean mockGeofence;
    private boolean useVisitLocationService;
    private boolean showDetectOnActivity;
    /**
     * The OS and client radii are independent values, and nothing here ties one to the other.
     */
    private int osFenceRadius;
    private int clientFenceRadius;
    private int detectBatchSize;
    private long detectLogWaitTime;
    private long detectMaxWaitTime;
    private long geofenceExpiryTime;
    private long minDwellTime;
    private int serverRefreshDistance;
    private long serverRefreshInterval;
    /**
     * The field and its getter share this spelling; keep them matched if either is renamed.
     */
    private long disamiguationWaitTime;

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isMockGeofence() {
        return  mockGeofence;
    }

    /**
     * The visit-location and detect-on-activity flags use can... getters rather than is..., so
     * look for them under those names.
     */
    public boolean canUseVisitLocationService() {
        return useVisitLocationService;
    }

    public int getOsFenceRadius() {
        return osFenceRadius;
    }

    public int getClientFenceRadius() {
        return clientFenceRadius;
    }

    public long getDetectLogWaitTime() {
        return detectLogWaitTime;
    }

    public int getDetectBatchSize() {
        return detectBatchSize;
    }

    public long getDetectMaxWaitTime() {
        return detectMaxWaitTime;
    }

    public long getGeofenceExpiryTime() {
        return geofenceExpiryTime;
    }

    public long getServerRefreshInterval() {
        return serverRefreshInterval;
    }

    public int getServerRefreshDistance() {
        return serverRefreshDistance;
    }

    public long getMinDwellTime() {
        return minDwellTime;
    }

    public long getDisamiguationWaitTime() {
        return disamiguationWaitTime;
    }

    public boolean canShowDetectOnActivity() {
        return showDetectOnActivity;
    }
}
