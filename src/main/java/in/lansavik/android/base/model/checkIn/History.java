/*
 * Records one check-in event: its location, how near it was, its status and attendance status, how
 * long it lasted, its source, who created it and when. It extends BaseResponse, so the same type
 * serves as a response on its own or as an entry in a list such as AuditHistoryResponse's history.
 */
package in.lansavik.android.base.model.checkIn;

import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.Date;

public class History extends BaseResponse {


    /**
     * Primitive field, so an unset proximity reads as 0.0 and can't be told apart from a real
     * zero.
     */
    private float proximity;
    private VymoLocation location;
    private String status;
    private String attendanceStatus;
    /**
     * Also primitive, so an unset duration reads as 0; this class fixes no unit for it.
     */
    private long duration;
    private String source;
    private String createdBy;
    private Date createdAt;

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
