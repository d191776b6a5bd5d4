/*
 * Represents one entry in a transition timeline, built from exactly one of four sources: an
 * activity transition, a visit, a geofence state or a raw location. Each constructor stores its
 * single payload, leaves the other three null and fixes transitionType to the matching constant. A
 * reader checks getTransitionType first and then calls the one payload getter that is filled. The
 * associated lists and the distance are the only parts that can change after construction.
 */
package in.lansavik.android.base.model.transition;

import in.lansavik.android.base.model.geofence.GeofenceStateV2;
import in.lansavik.android.base.model.geofence.VisitItem;
import in.lansavik.android.base.model.list.ListResponse;
import in.lansavik.android.base.model.location.VymoActivityTransition;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.List;

public class TransitionItem extends ListResponse {
    /**
     * transitionType always holds one of these four values, chosen by which constructor ran.
     */
    public static final String GEOFENCE_TYPE = "geofence_type";
    public static final String LOCATION_TYPE = "location_type";
    public static final String VISIT_TYPE = "visit_type";
    public static final String AR_TYPE = "ar_type";

    private VymoLocation location;
    private VymoActivityTransition activityTransition;
    private VisitItem visitItem;
    private GeofenceStateV2 geofenceStateV2;
    /**
     * Starts at 0 and changes only through setDistanceFromPrevTI; this class never computes it.
     */
    private long distanceFromPrevTI = 0;
    /**
     * Final, so an item's kind cannot change after construction; for example, an item built from a
     * VisitItem reports "visit_type" and returns null from getLocation.
     */
    private final String transitionType;

    /**
     * Neither list has a setter; callers fill them by adding to the live lists that the getters
     * return.
     */
    private List<VymoLocation> associatedVymoLocations = new ArrayList<>();
    private List<VymoActivityTransition> associatedActivityTransitions = new ArrayList<>();

    public TransitionItem(VymoActivityTransition activityTransition) {
        this.activityTransition = activityTransition;
        transitionType = AR_TYPE;
    }

    public TransitionItem(VisitItem visitItem) {
        this.visitItem = visitItem;
        transitionType = VISIT_TYPE;
    }

    public TransitionItem(GeofenceStateV2 geofenceState) {
        this.geofenceStateV2 = geofenceState;
        transitionType = GEOFENCE_TYPE;
    }

    public TransitionItem(VymoLocation location) {
        this.location = location;
        transitionType = LOCATION_TYPE;
    }

    public VymoActivityTransition getActivityTransition() {
        return this.activityTransition;
    }

    public List<VymoActivityTransition> getAssociatedActivityTransitions() {
        return this.associatedActivityTransitions;
    }

    public List<VymoLocation> getAssociatedVymoLocations() {
        return this.associatedVymoLocations;
    }

    public long getDistanceFromPrevTI() {
        return this.distanceFromPrevTI;
    }

    public GeofenceStateV2 getGeofenceStateV2() {
        return this.geofenceStateV2;
    }

    public VymoLocation getLocation() {
        return this.location;
    }

    public String getTransitionType() {
        return this.transitionType;
    }

    public VisitItem getVisitItem() {
        return this.visitItem;
    }

    public void setDistanceFromPrevTI(long distanceFromPrevTI) {
        this.distanceFromPrevTI = distanceFromPrevTI;
    }
}
