/*
 * Read-only record of one chat message: its direction, text and date, one sender, and lists of
 * recipients and attachments. The sender and each recipient reuse ChatRecipients.
 */
package in.lansavik.android.core.models.chat;

import in.lansavik.android.core.models.calendar.Attachment;

import java.util.Date;
import java.util.List;

public class JalmeTorChat {
  private String chatDirection;
  private String message;
  private Date date;
  private ChatRecipients sender;
  private List<ChatRecipients> recipients;
  private List<Attachment> attachments;

  public List<Attachment> getAttachments() {
      return attachments;
  }

  /**
   * Returns the stored Date object itself, so changing it changes this message.
   */
  public Date getChatDate() {
      return date;
  }

  public String getChatDirection() {
      return chatDirection;
  }

  public String getChatMessage() {
      return message;
  }

  public List<ChatRecipients> getRecipients() {
      return recipients;
  }

  public ChatRecipients getSender() {
      return sender;
  }
}
