/*
 * Groups one interaction entry: an email, external object data and chat messages, any of which may
 * be null. CalendarInteractions holds a list of these.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.core.models.chat.ExternalVoData;
import in.lansavik.android.core.models.chat.JalmeTorChat;

import java.util.List;

public class CalendarEmailItems {
    private CalendarEmail emailData;
    private ExternalVoData externalVoData;
    private List<JalmeTorChat> chatData;

    public List<JalmeTorChat> getChatData() {
        return chatData;
    }

    public CalendarEmail getEmail() {
        return emailData;
    }

    public ExternalVoData getExternalVoData() {
        return externalVoData;
    }
}
