/*
 * Bundles one interaction entry: a list of chat messages, an email and external data, any of which
 * may be null.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.chat.ExternalVoData;
import in.lansavik.android.core.models.chat.JalmeTorChat;

import java.util.List;

public class CalendarEmailItems {

    private List<JalmeTorChat> chatData;
    private CalendarEmail emailData;
    private ExternalVoData externalVoData;

    public List<JalmeTorChat> getChatData() {
        return chatData;
    }

    /**
     * Returns the emailData field under a shorter getter name.
     */
    public CalendarEmail getEmail() {
        return emailData;
    }

    public ExternalVoData getExternalVoData() {
        return externalVoData;
    }

}
