/*
 * Immutable pairing of a disambiguation group id with a long waitingSince value, both fixed by the
 * constructor. The class does not state the clock or unit of that long.
 */
package in.lansavik.android.base.model.geofence;

public class DisambiguationGroupState {
    private String disambiguationGroupId;
    private long waitingSince;

    public DisambiguationGroupState(String disambiguationGroupId, long waitingSince) {
        this.disambiguationGroupId = disambiguationGroupId;
        this.waitingSince = waitingSince;
    }

    public String getDisambiguationGroupId() {
        return disambiguationGroupId;
    }

    public long getWaitingSince() {
        return waitingSince;
    }
}
