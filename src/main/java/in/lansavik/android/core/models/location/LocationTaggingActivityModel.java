/*
 * Pairs a tag with a pinned location, both fixed at construction; the getter returns the location
 * typed as VymoLocation, so pinned fields need a cast.
 */
package in.lansavik.android.core.models.location;

import in.lansavik.android.core.models.common.CodeName;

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

    public VymoLocation getVymoLocation() {
        return vymoLocation;
    }

}
