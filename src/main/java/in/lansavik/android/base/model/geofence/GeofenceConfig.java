/*
 * Read-only geofence settings: two radii, a batch size, wait and dwell times, a refresh interval
 * and distance, an expiry time and four switches. No constructor or setter assigns these fields,
 * so each one holds Java's default of zero or false until it is populated by other means.
 */
package in.lansavik.android.base.model.geofence;

public class GeofenceConfig {
    private int osFenceRadius;
    private int clientFenceRadius;
    private int detectBatchSize;
    /**
     * Time settings are long while the radii, batch size and refresh distance are int, so time
     * values beyond the int range fit.
     */
    private long detectLogWaitTime;
    private long detectMaxWaitTime;
    private long disamiguationWaitTime;
    private long minDwellTime;
    private long serverRefreshInterval;
    private int serverRefreshDistance;
    /**
     * All four switches default to false, so an unpopulated config counts as enabled and uses
     * neither the visit location service nor mock geofences.
     */
    private boolean disabled;
    private boolean useVisitLocationService;
    private boolean showDetectOnActivity;
    private boolean mockGeofence;
    private long geofenceExpiryTime;

    public boolean canShowDetectOnActivity() {
        return showDetectOnActivity;
    }

    public boolean canUseVisitLocationService() {
        return useVisitLocationService;
    }

    public int getClientFenceRadius() {
        return clientFenceRadius;
    }

    public int getDetectBatchSize() {
        return detectBatchSize;
    }

    public long getDetectLogWaitTime() {
        return detectLogWaitTime;
    }

    public long getDetectMaxWaitTime() {
        return detectMaxWaitTime;
    }

    public long getDisamiguationWaitTime() {
        return disamiguationWaitTime;
    }

    public long getGeofenceExpiryTime() {
        return geofenceExpiryTime;
    }

    public long getMinDwellTime() {
        return minDwellTime;
    }

    public int getOsFenceRadius() {
        return osFenceRadius;
    }

    public int getServerRefreshDistance() {
        return serverRefreshDistance;
    }

    public long getServerRefreshInterval() {
        return serverRefreshInterval;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isMockGeofence() {
        return mockGeofence;
    }
}
