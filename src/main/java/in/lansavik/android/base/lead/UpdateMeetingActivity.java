/*
 * Shows a reschedule form for a lead's meeting and queues the change as an offline write. The
 * config field types for the lead's last update type are searched for the first one whose type is
 * "meeting". That field is relabelled "New Date" and becomes the form's only input. The lead is
 * read from DataCache, falling back to the input object if the cache throws. If
 * LeadUtil.canUpdateLead rejects the lead, the user sees a toast and the activity finishes. On
 * submit, the lead is read again, its JSON is snapshotted, a pending "update" action is added, and
 * an OfflineWriteTask to the update-meeting URL is returned.
 */
package in.lansavik.android.base.lead;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.config.ConfigAccessor;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.InputFieldGroupUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cache.DataCache;

public class UpdateMeetingActivity extends BaseAddActivity<Lead, Lead> {

    private final String tag = getClass().getSimpleName();

    /**
     * Starts true, so an update is allowed whenever the lead cannot be loaded for the check.
     */
    private boolean canPerform = true;

    private String leadCode;


    /**
     * Searches the list returned by cloneInputFieldTypes for the config entry keyed by the lead's
     * last update type. It returns the first field whose type is "meeting", or null when the list
     * is null or has no such field. The input object must be loaded, because it is dereferenced.
     */
    private InputFieldType getMeetingInputType() {
        List<InputFieldType> type = InputFieldGroupUtil.cloneInputFieldTypes(ConfigAccessor.getInputFieldTypes().get(getInputObject().getLastUpdateType()));
        if (type != null) {
            for (InputFieldType inputFieldType : type) {
                if (inputFieldType.getType().equals("meeting")) {
                    return inputFieldType;
                }
            }
        }
        return null;
    }

    @Override
    protected String getModuleCode() {
        // Unlike the form title, this dereferences the input object without a null check.
        return getInputObject().getFirstUpdateType();
    }

    @Override
    public String getAuthStateCode() {
        return leadCode;
    }

    @Override
    public String getFormTitle() {
        Lead lead = getInputObject();
        if (lead != null) {
            return lead.getType();
        }
        return null;
    }

    @Override
    protected void initForm(Bundle instance) {
        if (instance != null) {
            // Saved state takes priority over the intent, matching the "code" key written in
            // onSaveInstanceState.
            leadCode = instance.getString("code", null);
        } else if (getIntent() != null && getIntent().hasExtra("code")) {
            leadCode = getIntent().getStringExtra("code");
        }
        InputFieldType type = getMeetingInputType();

        // Without a meeting field the form gets no inputs section at all.
        if(type == null){
            return;
        }

        Lead lead = loadLead();
        if(lead != null){
            canPerform = LeadUtil.canUpdateLead(lead);
        }
        // finish() does not end this method, so the input group below is still built and added on
        // an activity that is closing.
        if(!canPerform){
            Toast.makeText(this,R.string.action_cannot_be_performed,Toast.LENGTH_LONG).show();
            finish();
        }
        // The hint is a fixed English string rather than a string resource.
        type.setHint("New Date");
        InputFieldType[] inputFieldTypes = new InputFieldType[]{type};

        List<InputFieldType> currentFieldList = new ArrayList<>();
        currentFieldList.addAll(new ArrayList<>(Arrays.asList(inputFieldTypes)));

        InputFieldsGroup inputFieldsGroup = new InputFieldsGroup(this,instance,null,null,null,currentFieldList,
                EditMode.WRITE ,false,getEventBus(),getModuleCode(),null);

        addFieldWithView("inputs",inputFieldsGroup);
    }


    @Override
    protected Lead parseInput(String json) {
        return Gson.getInstance().fromJson(json, Lead.class);
    }

    /**
     * Reads the cached lead for leadCode. On DataCacheException it falls back to the input object;
     * otherwise it returns whatever the cache yields.
     */
    public Lead loadLead(){
        Lead lead;
        try {
            DataCache cache = DataCache.getInstance();
            lead = (Lead) cache.get(cache.getKey(Lead.class, leadCode));
        } catch (DataCacheException e) {
            Log.e(tag, "exception while getting lead from cache " + e.getMessage());
            lead = getInputObject();
        }
        return lead;
    }

    @Override
    protected void onParamsPrepared(Map<String, String> params) {
        // Only the JSON-encoded lead code is added, and the base onParamsPrepared is not called.
        params.put("code", Gson.getInstance().toJson(getInputObject().getCode()));
    }


    protected Class getLeadClass() {
        return Lead.class;
    }

    @Override
    protected JsonHttpTask createSubmitTask() {

        Lead lead = loadLead();
        // With no lead available, a non-fatal exception is recorded and null is returned instead
        // of a task.
        if (lead == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception
                    ("Lead details not available in cache while updating meeting."));
            return null;
        }

        // The JSON is taken before addPendingAction, so the task gets the lead's state from before
        // that action next to the marked lead.
        String toSerializeLead = Gson.getInstance().toJson(lead);
        lead.addPendingAction("update");

        return new OfflineWriteTask<Lead>(
                lead, getLeadClass(), this, BaseUrls.getUpdateMeetingUrl(),
                serializeFormParams(), "update", lead.getName(), toSerializeLead);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets initForm restore the lead code after the activity is recreated.
        outState.putString("code", leadCode);
    }

    @Override
    protected String getScreenName() {
        return "UpdateMeetingActivity";
    }
}
