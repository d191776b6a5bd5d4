/*
 * A list response of LeadProfile records. The list starts empty rather than null.
 */
package in.lansavik.android.base.model.leadprofile;

import in.lansavik.android.base.model.list.ListResponse;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LeadProfiles extends ListResponse {

    private List<LeadProfile> results = new ArrayList<>();

}
