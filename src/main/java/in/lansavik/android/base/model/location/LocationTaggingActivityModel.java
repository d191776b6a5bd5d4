/*
 * Fixed pair of a tag and a pinned location, both set once by the constructor and never changed.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.VymoLocation;

public class LocationTaggingActivityModel {
	private CodeName tag;
	private PinnedLocation vymoLocation;

	public LocationTaggingActivityModel(CodeName tag, PinnedLocation vymoLocation) {
		this.tag = tag;
		this.vymoLocation = vymoLocation;
	}

	public CodeName getTag() {
		return tag;
	}

	/**
	 * Returns the stored PinnedLocation typed as VymoLocation, which compiles because
	 * PinnedLocation is assignable to VymoLocation.
	 */
	public VymoLocation getVymoLocation() {
		return vymoLocation;
	}
}
