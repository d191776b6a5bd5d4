/*
 * Two check-in flags. attendanceMarked can be read and set, but show has only a getter, so it
 * stays false unless filled from outside.
 */
package in.lansavik.android.core.models.checkIn;

public class CheckIn {
    private boolean attendanceMarked;
    private boolean show;

    public boolean getShow() {
        return show;
    }

    public boolean isAttendanceMarked() {
        return attendanceMarked;
    }

    public void setAttendanceMarked(boolean attendanceMarked) {
        this.attendanceMarked = attendanceMarked;
    }
}
