/*
 * Holds a meeting's date, duration and location, plus a completion date and flag that have getters
 * but no setters here. Both constructors set the date and duration, and the three-argument one
 * also sets the location.
 */
package in.lansavik.android.core.models.inputfields;

import in.lansavik.android.core.models.location.VymoLocation;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
public class Meeting {

    @Setter
    private Date date;
    @Setter
    private long duration;
    @Setter
    private VymoLocation location;

    private Date completedDate;
    /**
     * For this boolean field Lombok generates the getter isCompleted().
     */
    private boolean isCompleted;

    public Meeting(Date date, long duration) {
        this.date = date;
        this.duration = duration;
    }

    public Meeting(Date date, long duration, VymoLocation location) {
        this.date = date;
        this.duration = duration;
        this.location = location;
    }

    // Written out (not only by Lombok) so that Kotlin callers see them.
    public Date getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

}
