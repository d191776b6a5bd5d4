/*
 * Extends CodeName with a numeric timestamp, a Date, a location, a duration, a launch type and an
 * app link. It inherits equals and hashCode, so two Data objects with the same code are equal even
 * when these extras differ. writeToParcel writes none of the extras, so they are lost when an
 * instance is parceled.
 */
package in.lansavik.android.core.models.common;

import in.lansavik.android.core.models.location.VymoLocation;

import java.util.Date;

public class Data extends CodeName {
    private long timestamp;
    private Date date;
    private VymoLocation location;
    private long duration;
    /**
     * Has no setter, so it stays null unless filled from outside these methods.
     */
    private String launchType;
    private String appLink;

    public Data() {
    }

    public Data(String code, String name, String type, String appLink) {
        super(code, name, type);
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
