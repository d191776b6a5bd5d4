package in.lansavik.android.core.models.calendar;

/**
 * A meeting link of a calendar item: the kind of link and the link itself.
 */
public class MeetingLinkInfo {

    private String type;
    private String link;

    public MeetingLinkInfo(String type, String link) {
        this.type = type;
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}
