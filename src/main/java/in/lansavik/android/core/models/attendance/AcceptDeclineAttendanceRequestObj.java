package in.lansavik.android.core.models.attendance;

/**
 * Body of an approve or decline request for one user's attendance mark on a date.
 */
public class AcceptDeclineAttendanceRequestObj {

    private String user;
    private String date;
    private boolean mark;
    private String status;
    private String remarks;

    public void setDate(String date) {
        this.date = date;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
