/*
 * A page of goal cards from the server, extending BaseResponse with the cards, paging numbers, the
 * goal groups and a list of filter input fields. count, limit and skip are boxed, so a missing key
 * stays null rather than 0.
 */
package in.lansavik.android.core.models.goals;

import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoalsCardResponse extends BaseResponse {

    @Expose
    @SerializedName("count")
    private Integer count;

    @Expose
    @SerializedName("data")
    private List<GoalCardContext> data = null;

    private List<InputFieldType> filters = new ArrayList<>();

    @Expose
    @SerializedName("goal_groups")
    private GoalGroupResponse goal_groups;

    @Expose
    @SerializedName("limit")
    private Integer limit;

    @Expose
    @SerializedName("skip")
    private Integer skip;

    public Integer getCount() {
        return count;
    }

    public List<GoalCardContext> getData() {
        return data;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public GoalGroupResponse getGoal_groups() {
        return goal_groups;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getSkip() {
        return skip;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(List<GoalCardContext> data) {
        this.data = data;
    }

    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }

    public void setGoal_groups(GoalGroupResponse goal_groups) {
        this.goal_groups = goal_groups;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setSkip(Integer skip) {
        this.skip = skip;
    }
}
