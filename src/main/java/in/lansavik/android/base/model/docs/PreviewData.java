/*
 * Mutable holder for an email preview: sender, reply-to, to, cc and bcc recipient lists, subject,
 * body, signature, attached content both as a list and keyed in a map, and two display flags.
 * Values go in and out by reference, with no copying or checks. The content map and the reply-to
 * address have getters but no setters, so code here never fills them.
 */
package in.lansavik.android.base.model.docs;

import in.lansavik.android.core.models.calendar.EmailRecipients;
import in.lansavik.android.core.models.docs.Content;

import java.util.HashMap;
import java.util.List;

public class PreviewData {

    private List<EmailRecipients> bccRecipients;
    private String                body;
    private List<EmailRecipients> ccRecipients;
    /**
     * Declared as HashMap rather than Map, so the getter exposes the concrete type; it stays null
     * unless filled from outside, since no setter exists.
     */
    private HashMap<String, Content> contentMap;
    private List<Content> contents;
    private EmailRecipients       from;
    /**
     * Both display flags start false, as Java primitives do, and change only through their
     * setters.
     */
    private boolean hideLabel;
    private boolean hidePreviewBackground;
    /**
     * Like contentMap, this field has a getter but no setter.
     */
    private EmailRecipients       replyTo;
    private String                signature;
    private String                subject;
    private List<EmailRecipients> toRecipients;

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

    public boolean isHidePreviewBackground() { return hidePreviewBackground; }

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

    public void setHidePreviewBackground(boolean hidePreviewBackground) { this.hidePreviewBackground = hidePreviewBackground; }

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
