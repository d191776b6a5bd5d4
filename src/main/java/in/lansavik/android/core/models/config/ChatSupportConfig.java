/*
 * Chat support settings: an enable flag, a list of tag strings and a ShowLabel, each with a getter
 * and setter.
 */
package in.lansavik.android.core.models.config;

import java.util.ArrayList;

public class ChatSupportConfig {
    private boolean enable;
    private ArrayList<String> tags;
    private ShowLabel showLabel;

    public ShowLabel getShowLabel() {
        return showLabel;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up here; null until set.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setShowLabel(ShowLabel showLabel) {
       this.showLabel = showLabel;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
