/*
 * Holds UserActivity results in a list that begins empty rather than null.
 */
package in.lansavik.android.base.model.user_activity;

import in.lansavik.android.base.model.list.ListResponse;

import java.util.ArrayList;
import java.util.List;

public class UserActivities extends ListResponse {
    private List<UserActivity> results = new ArrayList<>();

    public List<UserActivity> getResults() {
        return results;
    }
}
