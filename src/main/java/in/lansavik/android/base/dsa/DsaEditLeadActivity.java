/*
 * Edits a lead through the DSA edit endpoint, reusing EditLeadActivity. createIntent carries the
 * lead both as its code and as Gson JSON. loadInputByCode prefers that JSON over the base lookup.
 * createSubmitTask posts the serialized form to the edit URL for the input lead's code, with this
 * activity as the callback.
 */
package in.lansavik.android.base.dsa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import in.lansavik.android.base.lead.EditLeadActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

public class DsaEditLeadActivity extends EditLeadActivity {

    public static Intent createIntent(Activity activity, Lead lead) {
        Intent intent = new Intent(activity, DsaEditLeadActivity.class);
        intent.putExtra("input_code", lead.getCode());
        intent.putExtra("lead", Gson.getInstance().toJson(lead));
        return intent;
    }

    @Override
    protected void initForm(Bundle savedInstanceState) {
        super.initForm(savedInstanceState);
    }

    @Override
    protected Lead loadInputByCode(String offlineCode) {
        // Whenever extras exist, the lead is rebuilt from the JSON extra and the offlineCode
        // argument is not used; only an intent without extras reaches the base lookup.
        if (getIntent().getExtras() != null) {
            return Gson.getInstance().fromJson(getIntent().getExtras().getString("lead"), Lead.class);
        }
        return super.loadInputByCode(offlineCode);
    }

    @Override
    protected JsonHttpTask createSubmitTask() {
        // The URL uses getInputObject().getCode(), which is the lead loaded by loadInputByCode.
        return new CachedJsonHttpTask<Lead>(Lead.class, this, JsonHttpTask.Method.POST, BaseUrls.getDsaEditLeadUrl(getInputObject().getCode()), serializeFormParams());
    }
}
