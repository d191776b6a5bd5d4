/*
 * Adds a lead through a DSA-specific endpoint by reusing AddLeadActivity's form. launch starts the
 * screen for a result, initForm hides the Up button, and offline submission is turned off.
 * createSubmitTask posts the serialized form to the DSA add-lead URL and parses the reply as a
 * Lead. On success it opens DsaLeadDetails for that lead and finishes; on failure it shows a
 * toast.
 */
package in.lansavik.android.base.dsa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import app.config.ConfigAccessor;

import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.StringExtensionKt;

import callbacks.TaskCallback;

public class DsaAddLeadActivity extends AddLeadActivity {

    /**
     * An Activity is required rather than a Context, because the screen is started for a result;
     * the requested start state goes under "start_state".
     */
    public static void launch(Activity context, String initialState) {
        Intent i = new Intent(context, DsaAddLeadActivity.class);
        final Bundle b = new Bundle();
        b.putString("start_state", initialState);
        i.putExtras(b);
        // Callers get the outcome in onActivityResult with request code REQUEST_CODE_ADD_LEAD.
        context.startActivityForResult(i, VymoConstants.REQUEST_CODE_ADD_LEAD);
    }


    @Override
    protected void initForm(Bundle bundle) {
        super.initForm(bundle);
        Util.showUpButton(this, false);
    }
    @Override
    protected boolean isOfflineSupported() {
        return false;
    }

    @Override
    protected JsonHttpTask createSubmitTask() {

        Lead modifiedEntry = Gson.getInstance().fromJson(serializeFormParams(),new TypeToken<Lead>(){}.getType());
        modifiedEntry.setCode(getOfflineCode());
        modifiedEntry.setName(buildOfflineName());
        modifiedEntry.setFirstUpdateType(getModuleCode());
        modifiedEntry.addPendingAction("add");
        // The request body is serializeFormParams(), and the response is parsed into the Lead
        // handed to onSuccess.
        return new CachedJsonHttpTask<Lead>(Lead.class, new TaskCallback<Lead>() {

            @Override
            public void onSuccess(Lead lead) {
                // The base hook runs before the details screen opens. finish then removes this
                // form, so Back from the details screen does not return to it.
                onSubmitSuccessHook(lead);
                DsaLeadDetails.start(DsaAddLeadActivity.this, lead, ConfigAccessor.getKeyValueMap());
                finish();
            }

            @Override
            public Context getActivity() {
                return DsaAddLeadActivity.this.getActivity();
            }

            @Override
            public void onFailure( String error) {
                // TextUtils.isEmpty also covers null, so a missing error falls back to the
                // whitelabel generic message.
                if (TextUtils.isEmpty(error)) {
                    Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.general_error_message), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onTaskEnd() {
            }
        }, JsonHttpTask.Method.POST, BaseUrls.getDsaAddLeadUrl(), serializeFormParams());
    }

}
