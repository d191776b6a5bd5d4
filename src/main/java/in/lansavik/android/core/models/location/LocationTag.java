/*
 * A CodeName with read-only mandatory and multiple flags; PinnedLocationsModel copies these tags
 * into its CodeName list.
 */
package in.lansavik.android.core.models.location;

import in.lansavik.android.core.models.common.CodeName;

public class LocationTag extends CodeName {

    private boolean mandatory;
    private boolean multiple;

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
