/*
 * Body of a CalendarEmail: raw content text, its content type and a map of Content objects keyed
 * by string; it also defines one public string constant.
 */
package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.docs.Content;

import java.util.HashMap;

public class EmailBody {

    private String content;
    private HashMap<String, Content> contentMap;
    private String contentType;


    /**
     * Content type string - {@value #CONTENT_TYPE} .
     */
    public static final String CONTENT_TYPE = "content";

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
