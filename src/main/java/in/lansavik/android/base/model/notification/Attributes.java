/*
 * Holds two string lists, title and subtitle, each null until its setter runs; getters hand back
 * the stored list itself, not a copy.
 */
package in.lansavik.android.base.model.notification;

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

    public void setSubtitle(List<String> subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }
}
