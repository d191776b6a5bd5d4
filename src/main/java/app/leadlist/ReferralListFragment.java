/*
 * Lists the leads referred by one lead by specialising LeadListFragment with its own URL, title
 * and screen name. getUrl reads referred_by, first_update_type and relation_ship_name from the
 * fragment arguments and starts from the referred-by list URL. It then appends the matching
 * relationship's filter metadata as JSON and the start state as query parameters.
 */
package app.leadlist;

import android.text.TextUtils;
import android.util.Log;

import com.getvymo.android.R;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Relationship;

import java.util.Map;

public class ReferralListFragment extends LeadListFragment {

    /**
     * Appends nothing unless the relationship has meta with a non-empty filters map. The map is
     * serialised with Gson and added with a leading ampersand, so the base URL must already carry
     * a query string.
     */
    private String appendFilters(String url, Relationship relation) {
        if (relation.getMeta() != null && !Util.isMapEmpty(relation.getMeta().getFiltersMeta())) {
            String referralsFilter = "&" + "filters=" + Gson.getInstance().toJson(relation.getMeta().getFiltersMeta());
            url += referralsFilter;
        }
        return url;
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_referral;
    }

    @Override
    protected String getUrl() {
        // Returns null when there are no arguments or no referred_by value, which the list treats
        // as having no URL. Otherwise filters come first and the start state comes last, for
        // example ...&filters={...}&start_state=X.
        if (getArguments() != null) {
            String referredBy = getArguments().getString("referred_by");
            String firstUpdateType = getArguments().getString("first_update_type");
            String relationshipName = getArguments().getString("relation_ship_name");
            String url = BaseUrls.getReferredByListUrl(referredBy);
            Relationship r = CommonUtils.INSTANCE.getRelationFromName(relationshipName, firstUpdateType);
            if (r != null) {
                url = appendFilters(url, r);
            }
            if (referredBy != null) {
                if (getStartState() != null) {
                    url += "&start_state=" + getStartState();
                }
            } else {
                Log.e("LLF", "Referred by code is not available.");
                return null;
            }
            return url;
        }
        return null;
    }

    @Override
    protected void addExtraParams(Map<String, String> defaultParams) {
        super.addExtraParams(defaultParams);
    }

    /**
     * The count is never shown. With a start state, the title becomes the matching module's name
     * if it is non-empty; otherwise the title is left unchanged. Without a start state, the
     * superclass is always given zero.
     */
    @Override
    protected void setTitleWithCount(int count) {
        if (!TextUtils.isEmpty(getStartState())) {
            ModulesListItem moduleByStateStart = Util.getModuleByStartState(getStartState());
            if (moduleByStateStart != null && !TextUtils.isEmpty(moduleByStateStart.getName())) {
                getActivity().setTitle(moduleByStateStart.getName());
            }
        } else {
            super.setTitleWithCount(0);
        }
    }

    @Override
    public String getScreenName() {
        return "ReferralList";
    }
}
