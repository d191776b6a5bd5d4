/*
 * Holds display options for a location input: a tag, an integer view mode, a hide-label flag that
 * starts true, and the codes of associated location input fields.
 */
package in.lansavik.android.core.models.location;

import in.lansavik.android.core.models.common.CodeName;

import java.util.ArrayList;
import java.util.List;

public class LocationOptions {

    private CodeName locationTag;
    private int locationViewMode;
    private boolean hideLabel = true;

    private List<String> associatedLocationInputFieldCodes;

    /**
     * Creates and keeps an empty list on first read, so callers can add codes to the returned
     * list; after a setter call with null, the next read makes a fresh one.
     */
    public List<String> getAssociatedLocationInputFieldCodes() {
        if (associatedLocationInputFieldCodes == null) {
            associatedLocationInputFieldCodes = new ArrayList<>();
        }
        return associatedLocationInputFieldCodes;
    }

    public CodeName getLocationTag() {
        return locationTag;
    }

    public int getLocationViewMode() {
        return locationViewMode;
    }

    public boolean isHideLabel() {
        return hideLabel;
    }

    public void setAssociatedLocationInputFieldCodes(List<String> associatedLocationInputFieldCodes) {
        this.associatedLocationInputFieldCodes = associatedLocationInputFieldCodes;
    }

    public void setHideLabel(boolean hideLabel) {
        this.hideLabel = hideLabel;
    }

    public void setLocationTag(CodeName locationTag) {
        this.locationTag = locationTag;
    }

    public void setLocationViewMode(int locationViewMode) {
        this.locationViewMode = locationViewMode;
    }

}
