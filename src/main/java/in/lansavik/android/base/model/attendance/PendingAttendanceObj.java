/*
 * One pending attendance entry with code, date, address and name, plus a mark flag and a selection
 * flag that callers can toggle.
 */
package in.lansavik.android.base.model.attendance;

import in.lansavik.android.base.model.network.BaseResponse;

import java.util.Date;

public class PendingAttendanceObj extends BaseResponse {
    /**
     * Status strings for approved and rejected entries.
     */
    public static final String APPROVED = "approved";
    public static final String REJECTED = "rejected";
    private String code;
    private Date date;
    private String address;
    private String name;
    /**
     * Starts as true, so it stays true unless the incoming data sets it otherwise.
     */
    private boolean mark = true;
    /**
     * Starts as false and is the only field with a setter, so it holds local selection state.
     */
    private boolean selected;

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public boolean isMark() {
        return mark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
