package in.lansavik.android.core.models.eventlogs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One named value attached to an event log entry.
 */
public class EventData implements Parcelable {

    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    private String name;
    private String code;
    private String type;
    private String value;

    public EventData() {
    }

    protected EventData(Parcel in) {
        name = in.readString();
        code = in.readString();
        type = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(type);
        dest.writeString(value);
    }
}
