/*
 * Wraps one tracking event in a list-response object and tags it with its kind: a location fix, an
 * activity transition, a geofence state or a visit. Each of the four constructors stores its
 * argument in the matching field and fixes transitionType to the matching constant. Only that one
 * payload field is set and the other three stay null, so callers should read transitionType before
 * choosing a getter. Two lists collect associated locations and activity transitions.
 * distanceFromPrevTI holds a distance to the previous item, set from outside.
 */
package in.lansavik.android.core.models.transition;

import in.lansavik.android.core.models.geofence.GeofenceStateV2;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.list.ListResponse;
import in.lansavik.android.core.models.location.VymoActivityTransition;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.List;

public class TransitionItem extends ListResponse {

    private VymoLocation location;
    private VymoActivityTransition activityTransition;
    private GeofenceStateV2 geofenceStateV2;
    private VisitItem visitItem;
    /**
     * Final and assigned in every constructor, so an item's kind never changes after it is built.
     */
    private final String transitionType;
    public static final String LOCATION_TYPE = "location_type";
    public static final String AR_TYPE = "ar_type";
    public static final String GEOFENCE_TYPE = "geofence_type";
    public static final String VISIT_TYPE = "visit_type";
    /**
     * Stays 0 until setDistanceFromPrevTI is called, so 0 can mean either unset or no distance.
     */
    private long distanceFromPrevTI = 0;

    private List<VymoLocation> associatedVymoLocations = new ArrayList<>();

    private List<VymoActivityTransition> associatedActivityTransitions = new ArrayList<>();

    public long getDistanceFromPrevTI() {
        return distanceFromPrevTI;
    }

    public void setDistanceFromPrevTI(long distanceFromPrevTI) {
        this.distanceFromPrevTI = distanceFromPrevTI;
    }

    public VymoActivityTransition getActivityTransition() {
        return activityTransition;
    }

    /**
     * Returns the live list rather than a copy, so callers add associated items through it; both
     * lists start empty, not null.
     */
    public List<VymoActivityTransition> getAssociatedActivityTransitions() {
        return associatedActivityTransitions;
    }

    public List<VymoLocation> getAssociatedVymoLocations() {
        return associatedVymoLocations;
    }

    public GeofenceStateV2 getGeofenceStateV2() {
        return geofenceStateV2;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public String getTransitionType() {
        return transitionType;
    }

    public VisitItem getVisitItem() {
        return visitItem;
    }

    public TransitionItem(GeofenceStateV2 geofenceStateV2){
        this.geofenceStateV2 = geofenceStateV2;
        transitionType = GEOFENCE_TYPE;
    }

    public TransitionItem(VisitItem visitItem){
        this.visitItem = visitItem;
        transitionType = VISIT_TYPE;
    }

    public TransitionItem(VymoActivityTransition vat){
        this.activityTransition = vat;
        transitionType = AR_TYPE;
    }

    public TransitionItem(VymoLocation location) {
        this.location = location;
        transitionType = LOCATION_TYPE;
    }
}
