/*
 * Event log entry that Android components can pass as a Parcelable: date, title, description, type
 * flag, user id, event id, type string, a list of EventData and a client id. writeToParcel and the
 * Parcel constructor handle the same nine fields in the same order, which lets CREATOR rebuild the
 * entry on the other side. The client id is taken from UserSession when the object is created and
 * can be replaced through its setter.
 */
package in.lansavik.android.base.model.eventlogs;

import android.os.Parcel;
import android.os.Parcelable;

import in.lansavik.android.core.models.eventlogs.EventData;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

import session.UserSession;

public class Event extends BaseResponse implements Parcelable {

    private long date;
    private String type;
    private String eventTitle;
    private String eventDescription;
    private int eventTypeFlag;
    private String userId;
    private int eventId;
    private List<EventData> eventData;
    /**
     * Field initialisers run before every constructor body, so both public constructors pick up
     * the session's client id; the Parcel constructor then overwrites it with the parcelled value.
     */
    private String clientId = UserSession.getClientId();

    /**
     * Leaves type, userId and eventData null and eventId at 0.
     */
    public Event(long date, String eventTitle, String eventDescription, int eventTypeFlag) {
        this.date  = date;
        this.eventTitle = eventTitle;
        this.eventDescription = eventDescription;
        this.eventTypeFlag = eventTypeFlag;
    }

    public Event() {
    }

    public String getClientId() {
        return clientId;
    }

    public long getDate() {
        return date;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public int getEventTypeFlag() {
        return eventTypeFlag;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public String getType() {
        return type;
    }

    public List<EventData> getEventData() {
        return eventData;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String emp) {
        this.userId = emp;
    }

    public int getEventId() {
        return eventId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setEventData(List<EventData> eventData) {
        this.eventData = eventData;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public void setEventTypeFlag(int eventTypeFlag) {
        this.eventTypeFlag = eventTypeFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, string, string, int,
     * string, int, string, typed list, string. Adding or moving a field needs the same change on
     * both sides, or values land in the wrong fields.
     */
    protected Event(Parcel in) {
        date = in.readLong();
        eventTitle = in.readString();
        eventDescription = in.readString();
        eventTypeFlag = in.readInt();
        userId = in.readString();
        eventId = in.readInt();
        type = in.readString();
        // Rebuilds the list with EventData.CREATOR, which matches the writeTypedList call on the
        // writing side.
        eventData = in.createTypedArrayList(EventData.CREATOR);
        clientId = in.readString();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date);
        dest.writeString(eventTitle);
        dest.writeString(eventDescription);
        dest.writeInt(eventTypeFlag);
        dest.writeString(userId);
        dest.writeInt(eventId);
        dest.writeString(type);
        dest.writeTypedList(eventData);
        dest.writeString(clientId);
    }
}
