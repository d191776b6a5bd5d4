/*
 * Represents one event log entry that is both a server response object and an Android Parcelable,
 * so it can be passed between components in a Bundle or Intent. writeToParcel flattens the nine
 * fields declared here in a fixed order, and the protected Parcel constructor reads them back in
 * that same order, with CREATOR as the entry point the framework calls. Two public constructors
 * build entries locally: one with only a client id, the other with client id, time, title,
 * description and type flag. The remaining fields start at 0 or null until their setters run.
 */
package in.lansavik.android.core.models.eventlogs;

import android.os.Parcel;
import android.os.Parcelable;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

/**
 * Java representation of an Event Log entry
 */
public class Event extends BaseResponse implements Parcelable {

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * entry and newArray to size typed arrays.
     */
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

    /**
     * Client id of the entry
     */
    private String clientId;

    /**
     * Timestamp of the event
     */
    private long date;

    /**
     * Title of the event
     */
    private String eventTitle;

    /**
     * Description of the event
     */
    private String eventDescription;

    /**
     * Type flag of the event
     */
    private int eventTypeFlag;

    /**
     * Id of the user
     */
    private String userId;

    /**
     * Identifier of the event
     */
    private int eventId;

    private String type;

    private List<EventData> eventData;

    /**
     * Creates an event with the given client id
     *
     * @param clientId
     */
    public Event(final String clientId) {
        this.clientId = clientId;
    }


    public Event(final String clientId, final long date, final String eventTitle, final String eventDescription, final int eventTypeFlag) {
        this.clientId = clientId;
        this.date = date;
        this.eventTitle = eventTitle;
        this.eventDescription = eventDescription;
        this.eventTypeFlag = eventTypeFlag;
    }

    /**
     * Reads must mirror writeToParcel exactly. For example, date is the first long and clientId
     * the last string, so a new field must be added at the same position in both methods.
     */
    protected Event(Parcel in) {
        date = in.readLong();
        eventTitle = in.readString();
        eventDescription = in.readString();
        eventTypeFlag = in.readInt();
        userId = in.readString();
        eventId = in.readInt();
        type = in.readString();
        // A null list, written as -1 by writeTypedList, comes back null here rather than empty.
        eventData = in.createTypedArrayList(EventData.CREATOR);
        clientId = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public String getClientId() {
        return clientId;
    }

    public long getDate() {
        return date;
    }

    public List<EventData> getEventData() {
        return eventData;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public int getEventTypeFlag() {
        return eventTypeFlag;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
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

    public void setEventId(int eventId) {
        this.eventId = eventId;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Only fields declared in this class are written, so any state inherited from BaseResponse
     * does not survive parceling.
     */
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
