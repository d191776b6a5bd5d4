/*
 * Paged response of goal cards built on BaseResponse: count, skip and limit describe the page,
 * data holds GoalCardContext cards, and goal_groups carries a GoalGroupResponse.
 */
package in.lansavik.android.base.model.goals;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.core.models.goals.GoalGroupResponse;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import nc.a_2;
import nc.c_2;

public class GoalsCardResponse extends BaseResponse {

    /**
     * count, skip and limit are boxed Integers, so each stays null when not supplied, and unboxing
     * an unset one throws NullPointerException.
     */
    @a_2
    @c_2("count")
    private Integer count;

    @a_2
    @c_2("data")
    private List<GoalCardContext> data = null;

    @a_2
    @c_2("skip")
    private Integer skip;

    @a_2
    @c_2("limit")
    private Integer limit;

    @a_2
    @c_2("goal_groups")
    private GoalGroupResponse goal_groups;

    /**
     * Carries no annotation, unlike the fields above, and starts as an empty list rather than
     * null, so getFilters returns a list until setFilters replaces it.
     */
    private List<InputFieldType> filters = new ArrayList<>();

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<GoalCardContext> getData() {
        return data;
    }

    public void setData(List<GoalCardContext> data) {
        this.data = data;
    }

    public Integer getSkip() {
        return skip;
    }

    public void setSkip(Integer skip) {
        this.skip = skip;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public GoalGroupResponse getGoal_groups() {
        return goal_groups;
    }

    public void setGoal_groups(GoalGroupResponse goal_groups) {
        this.goal_groups = goal_groups;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }
}
