/*
 * Email-style preview content: sender, reply-to, to, cc and bcc recipients, subject, body,
 * signature, attached contents and two display flags. Everything is null or false until set. Most
 * fields can be set, but replyTo and contentMap have getters only.
 */
package in.lansavik.android.core.models.docs;

import in.lansavik.android.core.models.calendar.EmailRecipients;

import java.util.HashMap;
import java.util.List;

public class PreviewData {

    /**
     * The recipient lists are separate fields, and the class never merges them with one another.
     */
    private List<EmailRecipients> bccRecipients;
    private String body;
    private List<EmailRecipients> ccRecipients;
    /**
     * The same kind of items can appear in contentMap. This class does not keep the list and the
     * map in step with each other.
     */
    private List<Content> contents;
    /**
     * A single sender entry, unlike the recipient lists.
     */
    private EmailRecipients from;
    /**
     * Getter only; no setter exists for reply-to.
     */
    private EmailRecipients replyTo;
    private String subject;
    private List<EmailRecipients> toRecipients;
    /**
     * Primitive flags, so both read false until set.
     */
    private boolean hidePreviewBackground;
    private boolean hideLabel;
    private String signature;
    /**
     * Map from string keys to content. It has no setter, so it is null unless filled outside these
     * setters.
     */
    private HashMap<String, Content> contentMap;

    public List<EmailRecipients> getBccRecipients() {
        return bccRecipients;
    }

    public String getBody() {
        return body;
    }

    public List<EmailRecipients> getCcRecipients() {
        return ccRecipients;
    }

    public HashMap<String, Content> getContentMap() {
        return contentMap;
    }

    public List<Content> getContents() {
        return contents;
    }

    public EmailRecipients getFrom() {
        return from;
    }

    public EmailRecipients getReplyTo() {
        return replyTo;
    }

    public String getSignature() {
        return signature;
    }

    public String getSubject() {
        return subject;
    }

    public List<EmailRecipients> getToRecipients() {
        return toRecipients;
    }

    public boolean isHideLabel() {
        return hideLabel;
    }

    public boolean isHidePreviewBackground() {
        return hidePreviewBackground;
    }

    public void setBccRecipients(List<EmailRecipients> bccRecipients) {
        this.bccRecipients = bccRecipients;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCcRecipients(List<EmailRecipients> ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public void setFrom(EmailRecipients from) {
        this.from = from;
    }

    public void setHideLabel(boolean hideLabel) {
        this.hideLabel = hideLabel;
    }

    public void setHidePreviewBackground(boolean hidePreviewBackground) {
        this.hidePreviewBackground = hidePreviewBackground;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToRecipients(List<EmailRecipients> toRecipients) {
        this.toRecipients = toRecipients;
    }

}
