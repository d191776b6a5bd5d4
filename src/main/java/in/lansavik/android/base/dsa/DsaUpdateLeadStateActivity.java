/*
 * Updates a lead's state through the DSA update endpoint, reusing UpdateLeadStateActivity. The
 * lead comes from an "input_object" JSON extra when present, and from the base lookup by code
 * otherwise. The serialized form is posted to the update URL for that lead's code, with this
 * activity as the callback.
 */
package in.lansavik.android.base.dsa;

import android.os.Bundle;

import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

public class DsaUpdateLeadStateActivity extends UpdateLeadStateActivity {
    @Override
    protected void initForm(Bundle savedInstanceState) {
        super.initForm(savedInstanceState);
    }

    @Override
    protected Lead loadInputByCode(String code) {
        // When the JSON extra is present, the code argument is ignored and the lead is parsed from
        // it instead.
        if (getIntent().hasExtra("input_object")) {
            String str = getIntent().getExtras().getString("input_object");
            return Gson.getInstance().fromJson(str, Lead.class);
        }

        return super.loadInputByCode(code);
    }

    @Override
    protected JsonHttpTask createSubmitTask() {
        // The URL is built from getInputObject().getCode(), which is the lead returned by
        // loadInputByCode.
        return new CachedJsonHttpTask<Lead>(Lead.class, this, JsonHttpTask.Method.POST, BaseUrls.getDsaUpdateLeadUrl(getInputObject().getCode()), serializeFormParams());
    }
}
