/*
 * A lead list of related records. It differs from LeadListFragment in its title, its screen name
 * and its URL, which is built from the "relation_source_code" and "referral_attribute" arguments
 * through BaseUrls.getVoRelationsListUrl.
 */
package calendar;

import com.getvymo.android.R;

import in.lansavik.android.base.util.BaseUrls;

import java.util.Map;

import app.leadlist.LeadListFragment;

public class RelationshipsVoListFragment extends LeadListFragment {

    @Override
    protected int getTitleResId () {
        return R.string.relations;
    }

    @Override
    protected String getUrl () {
        // Arguments must be set, or getArguments() is null and this line throws. If either value
        // is missing, null is returned instead of a URL.
        String relationSourceCode = getArguments().getString("relation_source_code");
        String referralAttribute = getArguments().getString("referral_attribute");
        if (relationSourceCode == null || referralAttribute == null) {
            return null;
        }
        return BaseUrls.getVoRelationsListUrl(relationSourceCode, referralAttribute);
    }

    @Override
    protected void addExtraParams(Map<String, String> params) {
        // Adds no parameters beyond those of the parent.
        super.addExtraParams(params);
    }

    @Override
    public String getScreenName() {
        return "RelationshipsVoList";
    }

}
