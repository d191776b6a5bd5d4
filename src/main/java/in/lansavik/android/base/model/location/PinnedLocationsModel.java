/*
 * Holds the state of a pinned-locations view: existing locations, locations added or updated, the
 * tags a location may take, an edit mode and a write scope. Both location getters create empty
 * lists on demand and never return null, while tags stays null until one of its two setters runs.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.base.inputfields.InputField;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.LocationTag;
import in.lansavik.android.core.models.location.PinnedLocation;

import java.util.ArrayList;
import java.util.List;

public class PinnedLocationsModel {
	private List<PinnedLocation> addedOrUpdatedLocations;
	/**
	 * Starts in READ until setEditMode is called.
	 */
	private InputField.EditMode editMode = InputField.EditMode.READ;
	private List<PinnedLocation> existingLocations;
	private List<CodeName> tags;
	private String writeScope;

	/**
	 * With no setter for this list, callers record changes by adding to the returned list, which
	 * is the stored field.
	 */
	public List<PinnedLocation> getAddedOrUpdatedLocations() {
		if (addedOrUpdatedLocations == null) {
			addedOrUpdatedLocations = new ArrayList<>();
		}
		return addedOrUpdatedLocations;
	}

	public InputField.EditMode getEditMode() {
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

	public void setEditMode(InputField.EditMode editMode) {
		this.editMode = editMode;
	}

	public void setExistingLocations(List<PinnedLocation> existingLocations) {
		this.existingLocations = existingLocations;
	}

	/**
	 * Always replaces tags with a new list, so a null argument gives an empty list rather than
	 * null; LocationTag elements fit because LocationTag is assignable to CodeName.
	 */
	public void setLocationTags(List<LocationTag> locationTags) {
		tags = new ArrayList<>();
		if (locationTags != null) {
			tags.addAll(locationTags);
		}
	}

	public void setTags(List<CodeName> tags) {
		this.tags = tags;
	}

	public void setWriteScope(String writeScope) {
		this.writeScope = writeScope;
	}
}
