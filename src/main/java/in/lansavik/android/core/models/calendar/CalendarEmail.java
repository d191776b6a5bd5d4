/*
 * Read-only model of one email in a calendar item's interactions: sender, recipients, dates,
 * subject, body and attachments. There are no setters, so each getter returns null until the
 * object is filled from outside.
 */
package in.lansavik.android.core.models.calendar;

import java.util.Date;
import java.util.List;

public class CalendarEmail {
    private List<Attachment> attachments;
    private List<EmailRecipients> bccRecipients;
    private EmailBody body;
    private List<EmailRecipients> ccRecipients;
    private String emailDirection;
    /**
     * Sender and reply-to are single recipients, while to, cc and bcc are lists.
     */
    private EmailRecipients from;
    /**
     * Received and sent times are separate Date values, and either may be null.
     */
    private Date receivedDate;
    private EmailRecipients replyTo;
    private Date sentDate;
    private String subject;
    private List<EmailRecipients> toRecipients;
    private EmailBody uniqueBody;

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
     * Returns the from field; the getter name differs from the field name, so renaming one does
     * not rename the other.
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
