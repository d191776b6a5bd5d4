/*
 * Read-only view of one email inside a calendar item's interactions: sender, recipient lists,
 * reply-to address, two bodies, timestamps and attachments. It exposes getters only, so its fields
 * are filled by direct field access rather than through methods.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.core.models.calendar.Attachment;
import in.lansavik.android.core.models.calendar.EmailRecipients;

import java.util.Date;
import java.util.List;

public class CalendarEmail {

    private String subject;
    private String emailDirection;
    private EmailRecipients from;
    /**
     * Three recipient lists are declared together; each is null when never populated.
     */
    private List<EmailRecipients> toRecipients, ccRecipients, bccRecipients;
    private EmailRecipients replyTo;
    private EmailBody body;
    private Date receivedDate;
    private Date sentDate;
    /**
     * A second EmailBody kept alongside body; neither is derived from the other here.
     */
    private EmailBody uniqueBody;
    private List<Attachment> attachments;

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public List<EmailRecipients> getBccRecipients() {
        return bccRecipients;
    }

    public EmailBody getBody() {
        return body;
    }

    public List<EmailRecipients> getCcRecipients() {
        return ccRecipients;
    }

    public String getEmailDirection() {
        return emailDirection;
    }

    /**
     * Returns the from field; the getter name differs from the field name.
     */
    public EmailRecipients getFromRecipients() {
        return from;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public EmailRecipients getReplyTo() {
        return replyTo;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public String getSubject() {
        return subject;
    }

    public List<EmailRecipients> getToRecipients() {
        return toRecipients;
    }

    public EmailBody getUniqueBody() {
        return uniqueBody;
    }
}
