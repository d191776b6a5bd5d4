/*
 * Holds title and subtitle as lists of strings, null until set or deserialized; setters store the
 * given list without copying.
 */
package in.lansavik.android.core.models.notification;

import java.util.List;

public class Attributes {
    private List<String> title = null;
    private List<String> subtitle = null;

    public List<String> getSubtitle() {
        return subtitle;
    }

    public List<String> getTitle() {
        return title;
    }

    public void setSubtitle(List<String> str) {
        this.subtitle = str;
    }

    public void setTitle(List<String> str) {
        this.title = str;
    }
}
