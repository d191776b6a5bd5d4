package in.lansavik.android.core.models.location;

/**
 * One row of the locations table; location holds a VymoLocation as JSON.
 */
public class LocationDbItem {

    private int id;
    private String userId;
    private long date;
    private String readableDate;
    private int syncStatus;
    private String location;

    public long getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setReadableDate(String readableDate) {
        this.readableDate = readableDate;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
