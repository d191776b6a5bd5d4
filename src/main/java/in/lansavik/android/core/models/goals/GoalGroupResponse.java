/*
 * One page of GoalGroup entries with its paging numbers, as found under goal_groups in
 * GoalsCardResponse.
 */
package in.lansavik.android.core.models.goals;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoalGroupResponse {

    @Expose
    @SerializedName("count")
    private int count;

    /**
     * Groups on this page in the order the JSON lists them; null when the key is absent.
     */
    @Expose
    @SerializedName("data")
    private List<GoalGroup> data;

    @Expose
    @SerializedName("page_number")
    private int page_number;

    @Expose
    @SerializedName("page_size")
    private int page_size;

    public int getCount() {
        return count;
    }

    public List<GoalGroup> getData() {
        return data;
    }

    public int getPage_number() {
        return page_number;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<GoalGroup> data) {
        this.data = data;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
