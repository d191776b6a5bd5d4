/*
 * One pending attendance entry with an address, code, date, name and two flags, built on
 * BaseResponse.
 */
package in.lansavik.android.core.models.attendance;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.Date;

public class PendingAttendanceObj extends BaseResponse {
    /**
     * Status strings for approved and rejected entries.
     */
    public static final String APPROVED = "approved";
    public static final String REJECTED = "rejected";

    private String address;
    private String code;
    private Date date;
    private String name;
    private boolean selected;
    /**
     * Starts true, unlike selected, which starts false. It has no setter in this class, so only
     * isMark exposes it.
     */
    private boolean mark = true;

    public boolean isMark() {
        return mark;
    }


    public String getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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


}
