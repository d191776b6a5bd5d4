/*
 * Shows a form for reassigning one lead to another user, then posts the choice to the reassign
 * endpoint. initForm builds a single-select user picker, preset to the lead's current user, under
 * the "vo_selection" key. When the module's reassign config lists extra input fields, it adds a
 * second section of grouped inputs. At submit time onParamsPrepared unpacks the picked user into
 * "assign", "codes" and "user" params, and createSubmitTask sends the serialized form as a POST.
 * The activity finishes with RESULT_OK on success and RESULT_CANCELED on failure. The module code
 * comes from the intent's "start_state" extra and drives both the config lookup and the input
 * groups.
 */
package in.lansavik.android.base.lead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.config.ConfigAccessor;

import callbacks.TaskCallback;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.InputFieldGroupType;
import in.lansavik.android.base.inputfields.InputFieldGroupUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReassignLeadActivity extends BaseAddActivity<Lead,Lead> {
    /**
     * Read from the intent's "code" extra; it stays null if that extra is absent.
     */
    private String leadCode;
    private final String className = getClass().getSimpleName();
    @Override
    protected String getModuleCode() {
        return getIntent().getStringExtra("start_state");
    }

    @Override
    public String getFormTitle() {
        return null;
    }

    @Override
    protected void initForm(Bundle instance) {
        // The lead code becomes the single entry of the "codes" list sent at submit time.
        if(getIntent().hasExtra("code")){
            leadCode = getIntent().getStringExtra("code");
        }
        // The picker allows only one choice. Its starting value is a JSON list holding the input
        // object's current user, so the lead has to be loaded before initForm runs.
        InputFieldType reassignInputTypeSelect = new InputFieldType("user_select_vo", "vo_leads", true, getString(R.string.reassign_to));
        reassignInputTypeSelect.setSingleSelect(true);
        List<CodeName> inputValue = new ArrayList<>();
        inputValue.add(getInputObject().getUser());
        InputFieldValue reassignInputValueType = new InputFieldValue(reassignInputTypeSelect.getType(),
                reassignInputTypeSelect.getCode(), reassignInputTypeSelect.getHint(), Gson.getInstance().toJson(inputValue));
        List<InputFieldType> inputTypes = new ArrayList<>();
        inputTypes.add(reassignInputTypeSelect);
        List<InputFieldValue> values = new ArrayList<>(Collections.singletonList(reassignInputValueType));
        InputFieldsGroup fieldsGroup = new InputFieldsGroup(this, instance, null, null, values, inputTypes, EditMode.WRITE, false, getEventBus(), getInputObject().getFirstUpdateType(),null);
        List<InputFieldsGroup> inputFieldsGroups = new ArrayList<>();
        inputFieldsGroups.add(fieldsGroup);
        InputFieldsGroupsContainer container = new InputFieldsGroupsContainer((AppCompatActivity) getActivity(), inputFieldsGroups, getEventBus(), EditMode.WRITE,getModuleCode());
        // onParamsPrepared reads and then removes this "vo_selection" key, so the two names must
        // stay in step.
        addFieldWithView("vo_selection", container);
        // The extra-inputs section is added only when the reassign config supplies a non-empty
        // field list.
        List<InputFieldType> reassignInputTypes = getReassignInputFields();
        if (!Util.isListEmpty(reassignInputTypes)) {
            Map<CodeName, List<InputFieldType>> groupedInputs = InputFieldGroupUtil.groupInputFieldTypes(this, reassignInputTypes, getModuleCode(), true);
            List<InputFieldsGroup> groups = new ArrayList<>();
            groups.addAll(createInputGroups(instance, null, groupedInputs));
            InputFieldsGroupsContainer inputsContainer = new InputFieldsGroupsContainer
                    ((AppCompatActivity) getActivity(), groups, getEventBus(), EditMode.WRITE, getModuleCode());
            addFieldWithView("inputs", inputsContainer);
        }
    }

    /**
     * Builds one input group for each grouped key, skipping keys whose type is "location" and keys
     * that map to null. The required field names of each kept group are collected for validation.
     * inputFieldValues is passed as null from initForm, so these fields start empty.
     */
    private List<InputFieldsGroup> createInputGroups(Bundle instance, List<InputFieldValue> inputFieldValues, Map<CodeName, List<InputFieldType>> groupedInputs) {
        List<InputFieldsGroup> inputFieldsGroups = new ArrayList<>();
        for (CodeName objType : groupedInputs.keySet()) {
            if ("location".equals(objType.getType()) || null == groupedInputs.get(objType)) {
                continue;
            }
            InputFieldGroupType type = new InputFieldGroupType(objType.getCode(), objType.getName(), objType.getType());
            InputFieldsGroup fieldsGroup = type.createGroup((AppCompatActivity) getActivity(), instance, inputFieldValues, groupedInputs.get(objType), EditMode.WRITE, false, getEventBus(), getModuleCode());
            collectRequiredFieldNames(groupedInputs.get(objType));
            inputFieldsGroups.add(fieldsGroup);
        }
        return inputFieldsGroups;
    }

    /**
     * Returns null unless the module found by start state has a reassign config with a non-empty
     * inputFields list. The module lookup result is used without a null check.
     */
    private List<InputFieldType> getReassignInputFields() {
        List<InputFieldType> inputTypes = null;
        ModulesListItem moduleListItem = ConfigAccessor.getModuleByStartState(
                getModuleCode());
        if (moduleListItem.getReassignConfig() != null && !Util.isListEmpty(moduleListItem.
                getReassignConfig().getInputFields())) {
            inputTypes = moduleListItem.getReassignConfig().getInputFields();
        }
        return inputTypes;
    }

    @Override
    protected void onParamsPrepared(Map<String, String> params) {
        // "vo_selection" holds a JSON array of InputFieldValue objects. The value of the first
        // element is itself JSON for a User, so it takes two parses: outer list first, then User
        // from element 0's value.
        final String selectedUser = params.get("vo_selection");
        Type listType = new TypeToken<List<InputFieldValue>>() {}.getType();
        List<InputFieldValue> value = Gson.getInstance().fromJson(selectedUser, listType);
        User user = Gson.getInstance().fromJson(value.get(0).getValue(), User.class);
        List<String> leadCodes = new ArrayList<>();
        leadCodes.add(leadCode);
        // The picker entry is replaced by three params: "assign" set to "true", "codes" as a
        // one-element JSON array holding leadCode, and "user" as re-serialized User JSON. Removing
        // "vo_selection" keeps the raw picker JSON out of the request.
        params.put("assign", "true");
        params.put("codes",Gson.getInstance().toJson(leadCodes));
        params.put("user", Gson.getInstance().toJson(user));
        params.remove("vo_selection");
        super.onParamsPrepared(params);
    }

    @Override
    protected Lead loadInputByCode(String leadCode) {
        // Loads the lead from the cache for the base form; the meaning of the true flag belongs to
        // LeadUtil.
        return LeadUtil.loadCachedLead(leadCode, true);
    }

    @Override
    protected JsonHttpTask createSubmitTask() {
        final TaskCallback<Lead> taskCallback = new TaskCallback<Lead>() {
            @Override
            public void onSuccess(Lead object) {
                hideLoading();
                // A response that parses but carries a non-empty error is routed to onFailure, so
                // the user sees that error in a toast and the caller gets RESULT_CANCELED.
                if (!TextUtils.isEmpty(object.getError())) {
                    onFailure(object.getError());
                    return;
                }
                Intent resultIntent = new Intent();
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public Context getActivity() {
                return ReassignLeadActivity.this;
            }

            @Override
            public void onFailure(String error) {
                // An empty or null error message falls back to the white-labelled generic error
                // string.
                if (TextUtils.isEmpty(error)) {
                    Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(),R.string.general_error_message), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                }
                // Failure still finishes the activity, so the caller always receives a result: OK
                // or CANCELED.
                Intent resultIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, resultIntent);
                finish();
            }

            @Override
            public void onTaskEnd() {

            }
        };
        // Sends the serialized form params as the POST body to the reassign URL, parsing the
        // response as a Lead.
        return new CachedJsonHttpTask<>(Lead.class, taskCallback,
                JsonHttpTask.Method.POST, BaseUrls.getReassignLeadUrl(), serializeFormParams());
    }

    @Override
    protected String getScreenName() {
        // The screen name comes from SourceRouteUtil rather than a fixed string.
        return SourceRouteUtil.getScreenName(this);
    }
}
