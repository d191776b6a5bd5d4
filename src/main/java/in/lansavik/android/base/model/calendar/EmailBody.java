/*
 * Carries an email body as content text plus its content type, together with a map of named
 * Content entries.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.core.models.docs.Content;

import java.util.HashMap;

public class EmailBody {

    public static final String CONTENT_TYPE = "content";
    private HashMap<String,Content> contentMap;
    private String content;
    private String contentType;

    public String getContent() {
        return content;
    }

    public HashMap<String, Content> getContentMap() {
        return contentMap;
    }

    public String getContentType() {
        return contentType;
    }
}
