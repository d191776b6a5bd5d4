/*
 * One entry in an audit history: attendance and general status strings, creation time and author,
 * a duration, a location, a float proximity and a source. Each field has a plain getter and
 * setter. Because it extends BaseResponse, each entry also carries what that base type holds.
 */
package in.lansavik.android.core.models.checkIn;

import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.Date;

public class History extends BaseResponse {
    private String attendanceStatus;
    private String status;
    private Date createdAt;
    private String createdBy;
    /**
     * Stored as a raw long. This class fixes no unit, so writers and readers must use the same
     * one.
     */
    private long duration;
    private VymoLocation location;
    /**
     * This is a float, while CheckInResponse keeps proximity as an int. Copying this value there
     * needs a cast that drops the fraction, so 12.7 becomes 12.
     */
    private float proximity;
    private String source;

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public long getDuration() {
        return duration;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public float getProximity() {
        return proximity;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    /**
     * Stores the caller's Date itself, so later changes to that object change this entry.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setProximity(float proximity) {
        this.proximity = proximity;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
