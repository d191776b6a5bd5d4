/*
 * Presents an edit form for an existing lead and submits the changes as an offline write. launch
 * starts a journey and opens the screen for a lead code. initForm takes the loaded lead, pins its
 * saved locations and builds grouped input fields via setupInputs. For one client's "group" leads
 * it also posts the type and village values on the event bus. On submit, createSubmitTask rereads
 * the lead from the data cache, snapshots it as JSON, overlays the form's "inputs" and wraps both
 * in an OfflineWriteTask. Journey and analytics events fire on create and on successful submit.
 */
package in.lansavik.android.base.lead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import events.EventBus;

import cache.DataCache;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.InputFieldGroupType;
import in.lansavik.android.base.inputfields.InputFieldGroupUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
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
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditLeadActivity extends BaseAddActivity<Lead, Lead> {

    /**
     * Form key of the form "edit_" plus the module code, for example "edit_group". setupInputs
     * sets it before getInputFieldTypes uses it to look up field definitions.
     */
    private String inputFieldsKey;
    private Lead lead;
    private List<InputFieldValue> inputValues;
    /**
     * Set in onCreate; onSubmitSuccessHook reports the elapsed time since then as time_to_load.
     */
    private long startTimeMillis;

    /**
     * Builds a fresh list of prefill values each time it is called. It holds the lead's inputs,
     * then its additional inputs, then one synthetic "location" value per pinned location that has
     * a tag. Untagged locations are skipped. A location tagged "home" becomes code "_tag_home",
     * with the location serialised to JSON as its value.
     */
    private List<InputFieldValue> buildInputValues() {
        List<InputFieldValue> values = new ArrayList<>();
        if (getInputObject() != null && !Util.isListEmpty(getInputObject().getInputs())) {
            values.addAll(getInputObject().getInputs());
        }
        if (getInputObject() != null && !Util.isListEmpty(getInputObject().getAdditionalInputs())) {
            values.addAll(getInputObject().getAdditionalInputs());
        }
        if (lead != null && lead.getLocations() != null) {

            for (PinnedLocation l : lead.getLocations()) {
                if (l.getTag() != null) {
                    InputFieldValue inputValueForLocation = new InputFieldValue();
                    inputValueForLocation.setCode("_tag_" + l.getTag().getCode());
                    inputValueForLocation.setName(l.getName());
                    inputValueForLocation.setValue(Gson.getInstance().toJson(l));
                    inputValueForLocation.setType("location");
                    values.add(inputValueForLocation);
                }
            }
        }
        return values;
    }

    /**
     * Resolves field definitions in order of precedence and returns the first non-empty source.
     * First comes the "input_fields" intent extra. Next is the lead's own inputFields map under
     * inputFieldsKey. Last is the global config entry for that key, passed through
     * InputFieldGroupUtil.cloneInputFieldTypes and AppConfig.filterFieldsForForm.
     */
    private List<InputFieldType> getInputFieldTypes() {
        List<InputFieldType> inputTypes = getInputFieldsFromIntent();
        if (!Util.isListEmpty(inputTypes)) {
            return inputTypes;
        }
        Map<String, List<InputFieldType>> inputFieldsMap = getInputObject().getInputFields();
        if (inputFieldsMap != null && inputFieldsMap.containsKey(inputFieldsKey)) {

            List<InputFieldType> inputFieldTypes = inputFieldsMap.get(inputFieldsKey);
            if (inputFieldTypes != null && inputFieldTypes.size() > 0) {
                return inputFieldTypes;
            }
        }
        Map<String, InputFieldType[]> map = ConfigAccessor.getInputFieldTypes();

        List<InputFieldType> clone = InputFieldGroupUtil.cloneInputFieldTypes(map.get(inputFieldsKey));
        return AppConfig.filterFieldsForForm(clone);
    }

    /**
     * Must run after the input object is set, because the module code and key come from it.
     */
    private void setupInputs(Bundle savedInstanceState) {

        inputFieldsKey = "edit_" + getModuleCode();

        Map<CodeName, List<InputFieldType>> groupedInputFieldTypes =
                InputFieldGroupUtil.groupInputFieldTypes(
                        getActivity(),
                        getInputFieldTypes(),
                        getModuleCode(),
                        true);
        // A null grouping produces a single ungrouped field group. Otherwise there is one group
        // per key, all placed in a container.
        if (groupedInputFieldTypes == null) {
            InputFieldsGroup inputFieldsGroup =
                    new InputFieldsGroup(
                            this,
                            savedInstanceState,
                            null,
                            null,
                            buildInputValues(),
                            getInputFieldTypes(),
                            EditMode.WRITE,
                            false,
                            getEventBus(),
                            lead.getFirstUpdateType(),
                            null);
            addFieldWithView("inputs", inputFieldsGroup);
        } else {
            List<InputFieldsGroup> inputFieldsGroups = new ArrayList<>();
            for (CodeName codeName : groupedInputFieldTypes.keySet()) {
                // Groups typed "meeting" (case-insensitive) are left out of the edit form.
                if ("meeting".equalsIgnoreCase(codeName.getType())) {
                    continue;
                }
                InputFieldsGroup inputFieldsGroup =
                        new InputFieldGroupType(
                                        codeName.getCode(),
                                        codeName.getName(),
                                        codeName.getType())
                                .createGroup(
                                        (AppCompatActivity) getActivity(),
                                        savedInstanceState,
                                        buildInputValues(),
                                        groupedInputFieldTypes.get(codeName),
                                        EditMode.WRITE,
                                        false,
                                        getEventBus(),
                                        getModuleCode());
                // Required field names gathered here are passed to the scan dialog in onResume.
                // They are only collected in this grouped branch.
                collectRequiredFieldNames(groupedInputFieldTypes.get(codeName));
                inputFieldsGroups.add(inputFieldsGroup);
            }
            // Prefill values for the scan-result group come from the "input_values" extra. When
            // that extra is empty or missing, inputValues stays null.
            String inputValuesJson = getIntent().getExtras().getString("input_values");
            if (!TextUtils.isEmpty(inputValuesJson)) {
                Type type = new TypeToken<List<InputFieldValue>>() {}.getType();
                inputValues = Gson.getInstance().fromJson(inputValuesJson, type);
            }
            if (!businessCardScanDisabled) {
                InputFieldsGroup scanResultGroup =
                        createScanResultGroup(savedInstanceState, inputValues);
                inputFieldsGroups.add(scanResultGroup);
            }

            addFieldWithView(
                    "inputs",
                    new InputFieldsGroupsContainer(
                            (AppCompatActivity) getActivity(),
                            inputFieldsGroups,
                            getEventBus(),
                            EditMode.WRITE,
                            getModuleCode()));
        }
    }

    /**
     * Starts a "vo_edit" journey from a quick action, then opens this screen for the button's lead
     * code. It asks for a result with request code 20513 and flags the journey and rendered event
     * to finish on destroy.
     */
    public static void launch(AppCompatActivity activity, ButtonViewModel buttonViewModel) {
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "vo_edit");
        bundle.putString("journey_start", "quick_action");
        JourneyManager.getInstance().startPlainJourney(bundle);

        Intent intent = new Intent(activity, EditLeadActivity.class);
        intent.putExtra("end_journey_on_destory", true);
        intent.putExtra("screen_rendered_event_on_destroy", true);
        intent.putExtra("input_code", buttonViewModel.getLead().getCode());
        activity.startActivityForResult(intent, 20513);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * Replaces the lead's inputs with the JSON list stored under formParams "inputs" and marks an
     * "edit" pending action. It then makes this lead the input object. Without an "inputs" entry
     * the lead is left untouched.
     */
    private void applyCachedInputs(Lead l) {
        List<InputFieldValue> existingInputs = new ArrayList<>();
        if (formParams.containsKey("inputs")) {
            String inputString = formParams.get("inputs");
            Type type = new TypeToken<List<InputFieldValue>>() {}.getType();
            existingInputs.addAll(Gson.getInstance().fromJson(inputString, type));
            l.setInputs(existingInputs);
            l.addPendingAction("edit");
            setInputObject(l);
        }
    }

    /**
     * The lead's first update type doubles as the module code. It feeds inputFieldsKey, field
     * grouping and the module lookup in getEventProperties.
     */
    @Override
    protected String getModuleCode() {
        return getInputObject().getFirstUpdateType();
    }

    @Override
    public String getAuthStateCode() {
        return lead.getCode();
    }

    @Override
    public String getFormTitle() {
        return lead.getType();
    }

    /**
     * Initialises the lead field from the input object. Methods such as getAuthStateCode,
     * getFormTitle and onSaveInstanceState read that field later.
     */
    @Override
    protected void initForm(Bundle savedInstanceState) {
        lead = getInputObject();

        if (getInputObject().getLocations() != null) {
            addExistingPinnedLocations(getInputObject().getLocations());
        }

        setTitle(R.string.edit_lead);
        // The subtitle is optional, so a RuntimeException from the action bar is logged and form
        // setup continues.
        try {
            getActionBar().setSubtitle(lead.getName());
        } catch (RuntimeException e) {
            Log.e("ELA", "Action bar is not available " + e.getMessage());
        }
        setSubmitText(R.string.update);
        setupInputs(savedInstanceState);
        // For this client name and "group" leads, the existing type and village values are posted
        // as CodeName events. Listening fields can then react to them. Empty values are not
        // posted.
        if ("hdfc".equals(DataController.getClientName())) {
            if ("group".equals(lead.getFirstUpdateType())) {
                // prefill type and village data
                EventBus
                        bus =
                        getEventBus();

                String typeValue = lead.getInputFieldValueByCode("type");
                if (!typeValue.isEmpty()) {
                    bus.post(new CodeName("type", typeValue));
                }

                String villageValue = lead.getInputFieldValueByCode("village");
                if (!villageValue.isEmpty()) {
                    bus.post(new CodeName("village", villageValue));
                }
            }
        }
    }

    /**
     * Collects analytics properties: the module type and code, when a module starts at this module
     * code, plus the screen name and the lead code when the lead is set.
     */
    public Properties getEventProperties() {
        // Building properties
        Properties properties = new Properties();
        ModulesListItem module = ConfigAccessor.getModuleByStartState(getModuleCode());
        if (module != null) {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(),
                    module.getType());
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(),
                    module.getCode());
        }
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(),
                SourceRouteUtil.getScreenName(this));
        if (lead != null) {
            properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), lead.getCode());
        }
        return properties;
    }

    /**
     * The code is added as JSON. A string code abc is therefore sent with its quotes, as "abc".
     */
    @Override
    protected void onParamsPrepared(Map<String, String> params) {
        params.put("code", Gson.getInstance().toJson(getInputObject().getCode()));
    }

    /**
     * Resolves a lead code, such as the one saved in onSaveInstanceState, from the cached lead.
     */
    @Override
    protected Lead loadInputByCode(String code) {
        return LeadUtil.loadCachedLead(code, true);
    }

    @Override
    protected Lead parseInput(String json) {
        return Gson.getInstance().fromJson(json, Lead.class);
    }

    /**
     * Prefers the cached copy of the lead. On a cache exception it falls back to the in-memory
     * input object. If no lead is found, the problem is reported to Crashlytics and no task is
     * returned.
     */
    @Override
    protected JsonHttpTask<Lead> createSubmitTask() {

        Lead l = null;
        try {
            l = (Lead) DataCache.getInstance().read(DataCache.getInstance().key(Lead.class, lead.getCode()));
        } catch (DataCacheException e) {
            Log.e("EditLead", "exception while getting lead from cache " + e.getMessage());
            l = getInputObject();
        }
        if (l == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Lead details not available in cache while editing lead."));
            return null;
        }

        // The before-state is taken before applyCachedInputs overlays the edited inputs. That lets
        // the write task hold both the original and the changed lead.
        final String beforeState = Gson.getInstance().toJson(l);
        applyCachedInputs(l);
        return new OfflineWriteTask<Lead>(l, getLeadClass(), this, BaseUrls.getEditLeadUrl(), serializeFormParams(), "edit", l.getName(), beforeState);
    }

    /**
     * Protected so a subclass can change the result class given to OfflineWriteTask.
     */
    protected Class<Lead> getLeadClass() {
        return Lead.class;
    }

    /**
     * Returns whatever Gson parses from the "input_fields" extra. getInputFieldTypes falls back to
     * other sources when this is empty.
     */
    public List<InputFieldType> getInputFieldsFromIntent() {
        String leadInputTypeList = getIntent().getStringExtra("input_fields");
        Type type = new TypeToken<List<InputFieldType>>() {}.getType();
        return Gson.getInstance().fromJson(leadInputTypeList, type);
    }

    /**
     * Reports the submit with the usual event properties, the milliseconds since onCreate and the
     * serialised form parameters as the edited fields.
     */
    @Override
    protected void onSubmitSuccessHook(Lead result) {
        hideLoading();
        Properties properties = getEventProperties();
        properties.put(
                InstrumentationManager.CustomEventProperties.time_to_load.toString(),
                System.currentTimeMillis() - startTimeMillis);
        properties.put(
                InstrumentationManager.VOListProperties.fields_edited.toString(),
                serializeFormParams());
        InstrumentationManager.trackEvent("VO Edit Form Submitted", properties);
    }

    @Override
    public String getScreenName() {
        return "EditLeadActivity";
    }

    public String getScreenEventName() {
        return "VO Edit Form Rendered";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start time and journey tracking are recorded only after the base class has finished
        // its own creation.
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        trackJourneyStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pending card-scan data reopens the scan dialog each time the screen resumes, using the
        // required field names gathered in setupInputs.
        if (DataController.getScanData() != null) {
            cardScanViewModel.loadScanDialog(getModuleCode(), requiredFieldNames);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the lead code so the lead can be resolved again, for example through
        // loadInputByCode.
        outState.putString("code", lead.getCode());
    }

    /**
     * Continues the current journey instead of starting a new one, then fires the "VO Edit Form
     * Rendered" event.
     */
    public void trackJourneyStart() {
        Bundle b = new Bundle();
        b.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startActivityJourney(this, b);
        InstrumentationManager.trackEvent(getScreenEventName(), getEventProperties());
    }

    @Override
    public void showErrorResponse(Lead output) {
        // On a lead version mismatch, the server message is shown and the screen closes with
        // RESULT_OK. The caller's "source_context" is handed back. All other errors go to the
        // default handling.
        if (VymoConstants.ERROR_CODE_LEAD_VERSION_MISMATCH == output.getErrorCode()) {
            Toast.makeText(this, output.getError(), Toast.LENGTH_LONG).show();
            Intent i = new Intent();
            i.putExtra(
                    "source_context",
                    getIntent().getExtras().getString("source_context"));
            setResult(Activity.RESULT_OK, i);
            finish();
            return;
        }
        super.showErrorResponse(output);
    }
}
