/*
 * Moves a cached lead to a next state given by "next-state" and queues the change for offline
 * write. The form's fields are looked up per state from a JSON map that is parsed from
 * ConfigAccessor.getDefaultLanguage(). leadCode and nextState are restored from saved state when
 * there is one, otherwise read from the intent. On submit, createSubmitTask reads the lead from
 * DataCache, falling back to the input object if the cache throws. It snapshots the lead's JSON,
 * then prepends an Update built from the form with the current date, the state's display name and
 * synced set to false. It returns an OfflineWriteTask that carries both the changed lead and the
 * earlier snapshot.
 */
package in.lansavik.android.base.lead;

import android.os.Bundle;
import android.util.Log;

import app.config.ConfigAccessor;
import app.config.DataController;

import cache.DataCache;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class UpdateLeadActionTypeActivity extends BaseAddActivity<Lead, Lead> {

    private String leadCode;
    private String nextState;
    /**
     * Stays null when the input object was not loaded. In that case "inputs" is registered with a
     * null group.
     */
    private InputFieldsGroup inputsGroup;

    private void setupInputGroup(Bundle instance) {
        List<InputFieldValue> inputFieldValues = null;
        // This runs before the null check below, so it checks the input object itself. Only for
        // the "hdfc" client, when the input object is loaded and the last update type is
        // "customer", is the form prefilled with the lead's inputs.
        if (DataController.getClientName().equals("hdfc") && getInputObject() != null
                && getLastUpdateType().equals("customer")) {
            inputFieldValues = new ArrayList<>(getInputObject().getInputs());
        }
        if (getInputObject() != null) {
            inputsGroup = new InputFieldsGroup(this, instance, null, null, inputFieldValues,
                    getInputFieldsForState(nextState), EditMode.WRITE, false, getEventBus(), getModuleCode(), null);
        }
        addFieldWithView("inputs", inputsGroup);
    }

    /**
     * The string returned by getDefaultLanguage is parsed as a map from state code to field types.
     * Gson returns null when that string is null.
     */
    private Map<String, List<InputFieldType>> loadInputTypeMap() {
        String typesJson = ConfigAccessor.getDefaultLanguage();
        Type typesIdentifier = new TypeToken<Map<String,
                List<InputFieldType>>>() {}.getType();
        return Gson.getInstance().fromJson(typesJson, typesIdentifier);
    }

    /**
     * Never returns null. A missing map, a state not in the map, or an empty list all produce a
     * new empty list, which gives a form with no fields.
     */
    private List<InputFieldType> getInputFieldsForState(String state) {
        Map<String, List<InputFieldType>> inputTypeMap;
        inputTypeMap = loadInputTypeMap();
        if (inputTypeMap != null && inputTypeMap.containsKey(state)) {
            List<InputFieldType> inputTypeList;
            inputTypeList = inputTypeMap.get(state);
            if (inputTypeList != null && inputTypeList.size() > 0) {
                return inputTypeList;
            }
        }
        return new ArrayList<>();
    }

    private String getLastUpdateType() {
        return getInputObject().getLastUpdateType();
    }

    /**
     * Matches state codes against nextState ignoring case. It returns "" when nothing matches,
     * including when nextState is null, because equalsIgnoreCase(null) is false.
     */
    private String getStateName() {
        for (State stateObject: ConfigAccessor.getStates()) {
            if (stateObject.getCode().equalsIgnoreCase(nextState)) {
                return stateObject.getName();
            }
        }
        return "";
    }
    /**
     * The update list comes from the current input object, not from the lead parameter, and is
     * then set on the lead. For example, with two existing updates the new one goes to index 0 and
     * the lead ends up with three. If the form JSON parses to null, the null entry is still
     * inserted. The lead then replaces the input object.
     */
    private void addUpdate(Lead lead, String update) {
        List<Update> updateList = getInputObject().getUpdates();
        if (updateList == null) {
            updateList = new ArrayList<>();
        }
        Type updateType = new TypeToken<Update>() {}.getType();
        Update updateObject = Gson.getInstance().fromJson(update, updateType);
        if (updateObject != null) {
            updateObject.setDate(DateUtil.millisToReadableString(Calendar.getInstance().getTimeInMillis()));
            updateObject.setName(getStateName());
            updateObject.setSynced(false);
        }
        updateList.add(0, updateObject);
        lead.setUpdates(updateList);
        lead.addPendingAction("update");
        setInputObject(lead);
    }

    @Override
    protected String getModuleCode() {
        if (getInputObject() != null) {
            return getInputObject().getFirstUpdateType();
        } else if (getIntent() != null && getIntent().hasExtra("start_state")) {
            return getIntent().getStringExtra("start_state");
        }
        return "new";
    }

    @Override
    protected int getSuccessMessageId() {
        return R.string.update_success;
    }

    @Override
    public String getAuthStateCode() {
        // The lead code doubles as the state code used for authorization checks.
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
        // Saved state takes priority over the intent, so values survive recreation.
        // onSaveInstanceState writes the same "code" and "next-state" keys.
        if (instance != null) {
            leadCode = instance.getString("code", null);
            nextState = instance.getString("next-state", null);
        }
        else if (getIntent() != null) {
            if (getIntent().hasExtra("next-state")) {
                nextState = getIntent().getStringExtra("next-state");
            }
            if (getIntent().hasExtra("code")) {
                leadCode = getIntent().getStringExtra("code");
            }
        }
        setTitle(R.string.update_lead);
        setSubmitText(R.string.update);
        // Both branches pass instance through unchanged; it is null on first launch.
        if (instance != null) {
            setupInputGroup(instance);
        } else {
            setupInputGroup(null);
        }
    }

    @Override
    protected void onParamsPrepared(Map<String, String> params) {
        // Only the JSON-encoded lead code and next state are added, and the base onParamsPrepared
        // is not called. Because the values are JSON-encoded, a next state of won is stored as
        // "won" with the quotes.
        params.put("code", Gson.getInstance().toJson(getInputObject().getCode()));
        params.put("type", Gson.getInstance().toJson(nextState));
    }

    @Override
    protected Lead loadInputByCode(String code) {
        return LeadUtil.getCachedLead(code);
    }

    @Override
    protected JsonHttpTask createSubmitTask() {
        Lead lead;
        try {
            DataCache cache = DataCache.getInstance();
            // The cache entry for leadCode is read at submit time. A DataCacheException falls back
            // to the in-memory input object.
            lead = (Lead) cache.get(cache.getKey(Lead.class, leadCode));
        } catch (DataCacheException e) {
            Log.e("UpdateLeadActionType", "exception while getting lead from cache " + e.getMessage());
            lead = getInputObject();
        }
        // With no lead available, a non-fatal exception is recorded and null is returned instead
        // of a task.
        if (lead == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception
                    ("Lead details not available in cache while updating action type."));
            return null;
        }
        // The JSON is taken before addUpdate changes the lead, so the task receives the lead's
        // state from before this update next to the changed object.
        String toSerializeLead = Gson.getInstance().toJson(lead);
        addUpdate(lead, serializeFormParams());
        return new OfflineWriteTask<Lead>(
                lead, getLeadClass(), this, BaseUrls.getUpdateLeadUrl(),
                serializeFormParams(), "update", lead.getName(), toSerializeLead);
    }

    @Override
    protected Lead parseInput(String json) {
        return Gson.getInstance().fromJson(json, Lead.class);
    }

    protected Class<Lead> getLeadClass() {
        return Lead.class;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the code and next state for initForm to read back after recreation.
        super.onSaveInstanceState(outState);
        outState.putString("code", leadCode);
        outState.putString("next-state", nextState);
    }

    @Override
    protected void onSubmitSuccessHook(Lead responseObject) {
        hideLoading();
    }

    @Override
    protected String getScreenName() {
        return "UpdateLeadActionTypeActivity";
    }
}
