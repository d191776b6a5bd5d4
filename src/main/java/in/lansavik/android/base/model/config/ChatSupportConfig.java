/*
 * Chat support settings: an enable flag, a label to show and a list of tags, each with a getter
 * and setter. tags starts null, and getTags returns the stored list itself, so a caller's edits
 * change this config.
 */
package in.lansavik.android.base.model.config;

import java.util.ArrayList;

public class ChatSupportConfig {

    private ArrayList<String> tags ;

    public ShowLabel getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(ShowLabel showLabel) {
        this.showLabel = showLabel;
    }

    private ShowLabel showLabel;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private boolean enable;

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

}
