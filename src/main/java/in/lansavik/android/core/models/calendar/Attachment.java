/*
 * Read-only model of an email attachment's name and content type, with no setters.
 */
package in.lansavik.android.core.models.calendar;

public class Attachment {

    private String name;
    private String contentType;

    public String getAttachmentName() {
        return name;
    }

    public String getContent_type() {
        return contentType;
    }
}
