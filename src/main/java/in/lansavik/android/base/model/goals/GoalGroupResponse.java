/*
 * Holds one page of GoalGroup results together with its count, page number and page size. The int
 * fields read 0 when unset, and nothing checks that count matches the size of data.
 */
package in.lansavik.android.base.model.goals;

import java.util.List;

import r9.a_2;
import r9.c_2;

public class GoalGroupResponse {

    @a_2
    @c_2(value = "count")
    private int count;

    /**
     * Null when unset, so callers iterating it need their own null check.
     */
    @a_2
    @c_2(value = "data")
    private List<GoalGroup> data;

    @a_2
    @c_2(value = "page_number")
    private int page_number;

    @a_2
    @c_2(value = "page_size")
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
