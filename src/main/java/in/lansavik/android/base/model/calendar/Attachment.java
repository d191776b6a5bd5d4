/*
 * Attachment details: file name and content type, exposed through getters whose names differ from
 * the fields.
 */
package in.lansavik.android.base.model.calendar;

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
