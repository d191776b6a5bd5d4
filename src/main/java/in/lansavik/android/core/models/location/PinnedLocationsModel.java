/*
 * Gathers state for editing pinned locations: locations already present, locations added or
 * updated, the tags that may be applied, an edit mode starting at READ, and a write scope. The two
 * location lists are created empty on first read and kept, so callers add to them in place.
 */
package in.lansavik.android.core.models.location;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.EditMode;

import java.util.ArrayList;
import java.util.List;

public class PinnedLocationsModel {

    private List<PinnedLocation> existingLocations;
    private List<CodeName> tags;
    private List<PinnedLocation> addedOrUpdatedLocations;
    private EditMode editMode = EditMode.READ;
    private String writeScope;

    public List<PinnedLocation> getAddedOrUpdatedLocations() {
        if (addedOrUpdatedLocations == null) {
            addedOrUpdatedLocations = new ArrayList<>();
        }
        return addedOrUpdatedLocations;
    }

    public EditMode getEditMode() {
        return editMode;
    }

    public List<PinnedLocation> getExistingLocations() {
        if (existingLocations == null) {
            existingLocations = new ArrayList<>();
        }
        return existingLocations;
    }

    public List<CodeName> getTags() {
        return tags;
    }

    public String getWriteScope() {
        return writeScope;
    }

    public void setEditMode(EditMode editMode) {
        this.editMode = editMode;
    }

    public void setExistingLocations(List<PinnedLocation> existingLocations) {
        this.existingLocations = existingLocations;
    }

    /**
     * Replaces tags with a fresh copy, which works because LocationTag extends CodeName; later
     * changes to the caller's list do not reach tags, and null gives an empty list, whereas
     * setTags keeps the given reference, even null.
     */
    public void setLocationTags(List<LocationTag> locationTags) {
        tags = new ArrayList<>();
        if (locationTags != null)
            tags.addAll(locationTags);
    }

    public void setTags(List<CodeName> tags) {
        this.tags = tags;
    }

    public void setWriteScope(String writeScope) {
        this.writeScope = writeScope;
    }

}
