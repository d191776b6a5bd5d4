/*
 * Extends CodeName with a date, timestamp, duration, app link, location and launch type. The
 * no-argument constructor leaves every added field at its default of null or 0. The four-argument
 * constructor passes code, name and description to CodeName and sets only appLink.
 */
package in.lansavik.android.base.model.common;

import in.lansavik.android.base.model.location.VymoLocation;

import java.util.Date;

public class  Data extends CodeName {
    /**
     * A Date and a separate long timestamp are both kept, and no setter updates one from the
     * other, so callers must set each one they need.
     */
    private Date date;
    private long timestamp;
    private long duration;
    private String appLink;
    private VymoLocation location;
    private String launchType;

    public Data() {}

    public Data(String code, String name, String description, String appLink) {
        super(code, name, description);
        this.appLink = appLink;
    }

    public String getAppLink() {
        return appLink;
    }

    public Date getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public String getLaunchType() {
        return launchType;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
