/*
 * Supplies lead-specific helpers: it reformats timestamp dates as readable text, formats phone
 * numbers through PhoneUtil, and builds the referred-by list URLs to prefetch for offline caching.
 * The prefetch list depends on whether the module has a referral source and on its module config.
 * With prefetch-referred-by set, one URL is built. With per-module referral set instead, one
 * first-page URL is built for each related module.
 */
package in.lansavik.android.base.model.staticinjecter;

import app.config.ConfigAccessor;

import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.PrefetchLeads;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.staticinjecter.IContextAttributeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.calls.PhoneUtil;

public class LeadIContextAttributeProvider implements IContextAttributeProvider<Lead> {


    @Override
    public String getDateValue(String dob) {
        // Only strings DateUtil recognises as timestamps are parsed as epoch longs and
        // reformatted; any other value is returned unchanged.
        if (DateUtil.isTimestamp(dob))
            dob = DateUtil.timeToMMMDDYYYY(Long.parseLong(dob));
        return dob;
    }

    @Override
    public String getPhoneNumberWithCountryCodeFromPhoneObjectOfLead(Phone phone) {
        return PhoneUtil.formatPhoneNumber(phone);
    }

    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch(String id, String module) {
        List<ReferredContainerObject> list = new ArrayList<>();
        // A module without a referral source yields an empty list.
        if (LeadUtil.hasReferralSource(module)) {
            String url = BaseUrls.getReferredByListUrl(id);
            url += "&offline_cached=true";
            ModulesListItem moduleConfig = ConfigAccessor.getModuleByStartState(module);
            // When no module config matches the start state, the list stays empty even though a
            // URL was built.
            if (null == moduleConfig)
                return list;
            // The single-URL prefetch takes precedence over the per-module one when both flags are
            // set.
            if (moduleConfig.isPrefetchReferredBy()) {
                list.add(new ReferredContainerObject(PrefetchLeads.class, url, null));
            } else if (moduleConfig.isReferredByPerModule()) {
                Map<String, ModulesListItem> modules = ConfigAccessor.getModulesByKey(moduleConfig.getStartState());
                for (Map.Entry<String, ModulesListItem> entry : modules.entrySet()) {
                    ModulesListItem item = entry.getValue();
                    String leadState = item.getStartState();
                    int pageSize = ConfigAccessor.getListPageSize(item.getStartState());
                    // Only the first page is requested: for a start state x with page size 20 the
                    // suffix is &start_state=x&limit=20&skip=0&list_limit=true.
                    String refByUrl = url + "&start_state=" + leadState + "&limit=" + pageSize + "&skip=" + 0 + "&list_limit=" + true;
                    list.add(new ReferredContainerObject(PrefetchLeads.class, refByUrl, null));
                }

            }
        }
        return list;
    }


}
