/*
 * Pairs a disambiguation group id with the time its wait began. Both are set once in the
 * constructor and have no setters, so they stay fixed afterwards.
 */
package in.lansavik.android.core.models.geofence;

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
