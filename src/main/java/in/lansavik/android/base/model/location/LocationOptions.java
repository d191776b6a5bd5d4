/*
 * Holds display settings for a location input: codes of associated location input fields, a tag, a
 * view mode and whether the label is hidden. Label hiding starts true and the view mode starts at
 * 0 until their setters run.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.core.models.common.CodeName;

import java.util.ArrayList;
import java.util.List;

public class LocationOptions {
	private List<String> associatedLocationInputFieldCodes;
	private CodeName locationTag;
	private int locationViewMode;
	private boolean hideLabel = true;

	/**
	 * Creates and stores an empty list on the first call when none was set, so callers never get
	 * null and can add codes straight into the returned list, which is the stored field itself.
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
