/*
 * Shows a lead's details fetched from the DSA lead details endpoint, reusing
 * LeadDetailsActivityV2. start passes the lead and a string map as Gson JSON extras. createTask
 * builds the cached fetch, and createEditIntent opens DsaEditLeadActivity for the current lead.
 */
package in.lansavik.android.base.dsa;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.Map;

public class DsaLeadDetails extends LeadDetailsActivityV2 {

    public static void start(Activity activity, Lead lead, Map<String, String> keyValueMap) {
        Intent intent = new Intent(activity, DsaLeadDetails.class);
        intent.putExtra("lead", Gson.getInstance().toJson(lead));
        intent.putExtra("strings", Gson.getInstance().toJson(keyValueMap));
        activity.startActivity(intent);
    }

    public void refreshLead(boolean refresh) {
        // A null lead code makes createTask fall back to the current lead's code.
        reloadWithFlag(null, refresh);
    }

    @Override
    protected JsonHttpTask<Lead> createTask(String leadCode, boolean refresh, boolean cachedOnly) {
        // A null or empty leadCode falls back to getLead().getCode(); refreshLead, for example,
        // always passes null.
        String url = !TextUtils.isEmpty(leadCode) ? BaseUrls.getDSALeadDetailsUrl(leadCode) : BaseUrls.getDSALeadDetailsUrl(getLead().getCode());
        // With cachedOnly, only the cache is read; otherwise the cached copy is served first and
        // then updated from the server.
        JsonHttpTaskPolicy policy = cachedOnly ?
                JsonHttpTaskPolicy.SERVE_FROM_CACHE : JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER;
        return new CachedJsonHttpTask<Lead>(Lead.class, this, url, policy);
    }

    @Override
    protected Intent createEditIntent() {
        return DsaEditLeadActivity.createIntent(this, getLead());
    }
}
