/*
 * List response whose results start as an empty list, so getResults gives an empty list rather
 * than null by default.
 */
package in.lansavik.android.core.models.user_activity;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.ArrayList;
import java.util.List;

public class UserActivities extends ListResponse {

    private List<UserActivity> results = new ArrayList<>();

    public List<UserActivity> getResults() {
        return results;
    }
}
