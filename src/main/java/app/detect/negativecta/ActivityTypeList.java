/*
 * Holds two fixed groups of activity type keys, meetings and locations, which the constructor
 * fills and the getters read; getAllTypes joins the two groups with meeting types first.
 */
package app.detect.negativecta;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityTypeList {

    private ArrayList<String> locationTypes;
    private ArrayList<String> meetingTypes;

    public ActivityTypeList() {
        meetingTypes  = new ArrayList<>(
                Arrays.asList(
                        "meeting",
                        "meeting_with_location"
                        ));
        locationTypes = new ArrayList<>(
                Arrays.asList(
                        "location",
                        "add_location_wdi3u6rcy3"
                        ));
    }

    /**
     * Builds a fresh list on each call, so adding to the result leaves both groups unchanged; the
     * two getters return the stored lists themselves.
     */
    public ArrayList<String> getAllTypes() {
        ArrayList<String> allTypes = new ArrayList<>();
        allTypes.addAll(getMeetingTypes());
        allTypes.addAll(getLocationTypes());
        return allTypes;
    }

    public ArrayList<String> getLocationTypes() {
        return locationTypes;
    }

    public ArrayList<String> getMeetingTypes() {
        return meetingTypes;
    }

}
