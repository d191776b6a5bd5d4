/*
 * Builds and submits a form that creates a lead for a start state, using the input fields
 * configured for that state. The static launchers put the start state, title, prefilled input
 * values and relationship data into intent extras. initForm reads those extras back, turns some of
 * them into form params, and renders either one group per configured card or a single group.
 * groupWithStateName is set during rendering and is read later to work out the lead's name, both
 * for the source context and for the offline name. voCode is filled only after a successful
 * submit, and it then appears in the result intent and the analytics properties. A scanned Aadhaar
 * QR result is parsed into field values and posted on the event bus for the rendered fields.
 */
package in.lansavik.android.base.lead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.getvymo.android.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import xml.util.XmlUtils;

import aadhaar.parse.AadhaarFieldNormalizer;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;
import app.view.CardCallbacks;
import analytics.AnalyticsScreen;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.InputFieldGroupType;
import in.lansavik.android.base.inputfields.InputFieldGroupUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.inputfields.SelectionInputField;
import in.lansavik.android.base.inputfields.TextInputField;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.common.RelationshipData;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.profile.Profile;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AddLeadActivity extends BaseAddActivity<Lead, Lead> implements AnalyticsScreen {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String logTag4 = getClass().getSimpleName();
    /**
     * Ten random characters, generated once per instance; createSubmitTask prefixes them with
     * "temp_" to make the temporary lead code, so every submit from the same instance reuses the
     * same code.
     */
    private String offlineCodeSuffix;
    /**
     * The group that holds the "name" field; it stays null when no card matches the name group
     * code, and the name lookups then fall back.
     */
    private InputFieldsGroup groupWithStateName;
    /**
     * Null until onSubmitSuccessHook receives a lead, so before that the result intent carries a
     * null extra and the analytics properties have no vo_id.
     */
    private String voCode;
    /**
     * Reset to an empty map at the start of every Aadhaar scan result, so a failed scan never
     * keeps values from an earlier one.
     */
    private Map<String, String> scannedFieldValues;
    /**
     * Prefilled values deserialized from the "input_values" extra; null when that extra is absent
     * or empty, and passed into every group created.
     */
    private List<InputFieldValue> inputValues;
    /**
     * Read only by the single-group path; the per-card groups are created without it.
     */
    private List<String> nonEditableFieldNames;

    public AddLeadActivity() {
        offlineCodeSuffix = StringUtils.generateRandomString(10);
    }

    /**
     * Called only after a successful submit, once voCode is set, so the event's properties include
     * vo_id.
     */
    private void trackFormSubmitted() {
        InstrumentationManager.trackEvent("VO Add Form Submitted", getAnalyticsProperties());
    }

    /**
     * Builds the intent without starting it; here start_state goes straight onto the intent, while
     * the other launchers put it in the bundle, and both end up in the same extras. Input values
     * are left out when the list is null or empty, so initForm leaves inputValues null.
     */
    public static Intent buildIntent(Activity activity, String startState, String formTitle, List<InputFieldValue> inputFieldValues) {
        Intent intent = new Intent(activity, AddLeadActivity.class);
        intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_ADD_LEAD);
        intent.putExtra("title", formTitle);
        intent.putExtra("start_state", startState);
        Bundle bundle = new Bundle();
        if (inputFieldValues != null && !inputFieldValues.isEmpty()) {
            bundle.putString("input_values", Gson.getInstance().toJson(inputFieldValues));
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Text fields give their text and selection fields the name of the first selected entry, so a
     * selection of A and B yields A's name. A selection with nothing selected, and any other field
     * kind, falls back to getDisplayValue.
     */
    private String getFieldValueText(CardCallbacks field) {
        if (field instanceof TextInputField) {
            return ((TextInputField) field).getTextValue();
        } else if (field instanceof SelectionInputField) {
            // Assuming single select
            List<ICodeName> selectedValues = ((SelectionInputField) field).getSelectedValues();
            if (!Util.isListEmpty(selectedValues)) {
                return selectedValues.get(0).getName();
            }
        }
        return field.getDisplayValue();
    }

    /**
     * Creates one write-mode group per configured card, in the map's key order, and records each
     * card's required field names for the scan dialog opened in onResume. All groups are wrapped
     * in one container registered under "inputs".
     */
    private void renderGroups(Bundle savedInstanceState, Map<CodeName, List<InputFieldType>> cardWithFields) {
        List<InputFieldsGroup> groupFields = new ArrayList<>();
        // Null when the module has no name field group; the equality check below then never
        // matches.
        String stateNameCard = InputFieldGroupUtil.getNameFieldGroupCode(getModuleCode());
        for (CodeName card : cardWithFields.keySet()) {
            InputFieldGroupType fieldGroupType = new InputFieldGroupType(card.getCode(), card.getName(),
                    card.getType());
            InputFieldsGroup group = fieldGroupType.createGroup(this, savedInstanceState, inputValues, cardWithFields.get(card), EditMode.WRITE, false, getEventBus(), getModuleCode());
            groupFields.add(group);
            collectRequiredFieldNames(cardWithFields.get(card));
            if (stateNameCard != null && card.getCode().equals(stateNameCard)) {
                groupWithStateName = group;
            }
        }

        // The scan result group is appended after every configured card, so it always comes last.
        if (!businessCardScanDisabled) {
            groupFields.add(createScanResultGroup(savedInstanceState, inputValues));
        }

        InputFieldsGroupsContainer container = new InputFieldsGroupsContainer(this, groupFields, getEventBus(), EditMode.WRITE, getModuleCode());
        addFieldWithView("inputs", container);
    }

    /**
     * Used when no card grouping is configured: all input fields for the module are filtered for
     * the form and shown as one group.
     */
    private void renderSingleGroup(Bundle savedInstanceState) {
        InputFieldType[] fields = ConfigAccessor.getStateInputFields().get(getModuleCode());
        List<InputFieldType> finalFields = AppConfig.filterFieldsForForm(InputFieldGroupUtil.cloneInputFieldTypes(fields));
        // A null result means the config is broken, so the user sees a toast and the screen closes
        // instead of showing an empty form.
        if (finalFields != null) {
            // The whole form becomes groupWithStateName here, so the "name" lookup searches every
            // field.
            groupWithStateName = new InputFieldsGroup(this, savedInstanceState,null, null, inputValues, finalFields, EditMode.WRITE, false, getEventBus(), getModuleCode(), nonEditableFieldNames);
            addFieldWithView("inputs", groupWithStateName);
            collectRequiredFieldNames(finalFields);
        } else {
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this,R.string.error_in_config), Toast.LENGTH_SHORT).show();
            Log.e(logTag4, "Something is wrong while getting next possible states");
            finish();
        }
    }

    /**
     * The request code goes both into the extras and into startActivityForResult; the form slides
     * in from the bottom.
     */
    public static void startWithState(Activity activity, String stateCode, String title) {
        Intent intent = new Intent(activity, AddLeadActivity.class);
        intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_ADD_LEAD);
        intent.putExtra("title", title);
        Bundle bundle = new Bundle();
        bundle.putString("start_state", stateCode);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ADD_LEAD);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * Any keys the caller already put in the bundle travel with the intent, and start_state
     * overwrites an existing entry with the same key in the caller's own bundle object.
     */
    public static void startWithStateBundle(Activity activity, String stateCode, String title, Bundle bundle) {
        if (bundle == null) bundle = new Bundle();
        Intent intent = new Intent(activity, AddLeadActivity.class);
        intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_ADD_LEAD);
        intent.putExtra("title", title);
        bundle.putString("start_state", stateCode);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ADD_LEAD);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * Starts the create lead screen. referral attribute refers to attribute that associates
     * the created lead with the one being added from.
     */
    public static void startFromRelation(Activity activity, String startState, String referralAttribute, String relationSourceCode,
                                         String relationSourceName, String title, String referralCode, String referralName) {
        Intent intent = new Intent(activity, AddLeadActivity.class);
        intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_ADD_LEAD);
        intent.putExtra("title", title);
        Bundle bundle = new Bundle();
        if (startState != null) {
            bundle.putString("start_state", startState);
        }
        bundle.putString("relation_source_code", relationSourceCode);
        bundle.putString("relation_source_name", relationSourceName);
        bundle.putString("relation_referral_attribute", referralAttribute);
        // The referral is stored as a one-element CodeName list in JSON, as the value of an
        // InputFieldValue built from "referral", the referral attribute and an empty string, so
        // the field comes prefilled with the source record.
        CodeName referral = new CodeName(referralCode, referralName);
        List<CodeName> referrals = new ArrayList<>();
        referrals.add(referral);
        InputFieldValue value = new InputFieldValue("referral", referralAttribute, "", Gson.getInstance().toJson(referrals));
        List<InputFieldValue> values = new ArrayList<>();
        values.add(value);
        // This replaces any input values with just the referral value.
        bundle.putString("input_values", Gson.getInstance().toJson(values));
        RelationshipData data = new RelationshipData(referralAttribute, relationSourceCode, relationSourceName);
        List<RelationshipData> relationships = new ArrayList<>();
        relationships.add(data);
        // initForm forwards this JSON unchanged as the "relationships" form param.
        bundle.putString("relation_source_data", Gson.getInstance().toJson(relationships));

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ADD_LEAD);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * The additional params are serialized under "additional_request_params", and initForm submits
     * them as "disposition_context". Unlike the other launchers, no slide-in transition is set.
     */
    public static void startWithParams(Activity activity, String stateCode, String title,
                                       Map<String, String> additionalParams, List<InputFieldValue> inputFieldValues,
                                       Bundle bundle) {
        Intent intent = new Intent(activity, AddLeadActivity.class);
        intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_ADD_LEAD);
        intent.putExtra("title", title);
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("start_state", stateCode);
        bundle.putString("additional_request_params", Gson.getInstance().toJson(additionalParams));
        if (inputFieldValues != null && !inputFieldValues.isEmpty()) {
            bundle.putString("input_values", Gson.getInstance().toJson(inputFieldValues));
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ADD_LEAD);
    }

    /**
     * Same as startWithStateBundle, except that non-empty prefilled values are also packed in as
     * "input_values".
     */
    public static void startWithInputs(Activity activity, String stateCode, List<InputFieldValue> inputFieldValues,
                                       String title, Bundle bundle) {
        if (bundle == null) bundle = new Bundle();
        Intent intent = new Intent(activity, AddLeadActivity.class);
        intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_ADD_LEAD);
        intent.putExtra("title", title);
        bundle.putString("start_state", stateCode);
        if (inputFieldValues != null && !inputFieldValues.isEmpty()) {
            bundle.putString("input_values", Gson.getInstance().toJson(inputFieldValues));
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ADD_LEAD);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
    }

    /**
     * The caller receives the created lead's code under "intent_response_data", or null if no
     * submit succeeded.
     */
    @Override
    protected Intent createResultIntent() {
        Intent result = new Intent();
        result.putExtra("intent_response_data", voCode);
        return result;
    }

    /**
     * Falls back to "new" when no start_state extra exists. Every launcher here sets the extra,
     * although startFromRelation skips it for a null state.
     */
    @Override
    protected String getModuleCode() {
        return getIntent().hasExtra("start_state")
                ? getIntent().getStringExtra("start_state")
                : "new";
    }

    /**
     * Uses the type of the module whose start state matches; null when no module matches.
     */
    @Override
    public String getFormTitle() {
        ModulesListItem m = ConfigAccessor.getModuleByStartState(getModuleCode());
        if(m != null) {
            return m.getType();
        }
        return null;
    }

    @Override
    protected void initForm(Bundle savedInstanceState) {
        // The title is chosen in order: the configured "add_lead" string, otherwise the bundled
        // resource, and then a non-empty "title" extra overrides both.
        if(getStrings() != null && getStrings().containsKey("add_lead")) {
            setTitle((CharSequence) getStrings().get("add_lead"));
        } else {
            setTitle(R.string.add_lead);
        }

        if(getIntent().hasExtra("title")) {
            String titleString = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(titleString)) {
                setTitle(titleString);
            }
        }

        if(getIntent().hasExtra("additional_request_params")) {
            putFormParam("disposition_context", getIntent().getExtras().getString("additional_request_params"));
        }

        // Each launcher in this class calls putExtras, so extras are present when the screen is
        // started through them.
        Bundle bundle = getIntent().getExtras();
        String inputValuesSerialized = bundle.getString("input_values");
        // Prefilled values and non-editable names have to be deserialized before rendering below,
        // because the groups receive them when they are created.
        if (!TextUtils.isEmpty(inputValuesSerialized)) {
            Type listType = new TypeToken<List<InputFieldValue>>() {
            }.getType();
            inputValues = Gson.getInstance().fromJson(inputValuesSerialized, listType);
        }

        String nonEditableFields = bundle.getString("non_editable_fields");
        if (!TextUtils.isEmpty(nonEditableFields)) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            nonEditableFieldNames = Gson.getInstance().fromJson(nonEditableFields, listType);
        }

        String relationshipsString = bundle.getString("relation_source_data");
        if (!TextUtils.isEmpty(relationshipsString)) {
            putFormParam("relationships", relationshipsString);
        }

        // A null map means the module has no card grouping, which selects the single-group path.
        Map<CodeName, List<InputFieldType>> cardWithFields = InputFieldGroupUtil.groupInputFieldTypesForCode(this, getModuleCode(), true);

        if (cardWithFields != null) {
            renderGroups(savedInstanceState, cardWithFields);
        } else {
            renderSingleGroup(savedInstanceState);
        }
    }

    @Override
    protected String getAction() {
        return "add";
    }

    @Override
    protected boolean supportsDraft() {
        return true;
    }

    /**
     * With location tracking off, the base class's name value is used. With it on, the "name"
     * field of groupWithStateName is read through getFieldValueText. An empty or missing name
     * becomes the "unnamed" string, so a blank name field still gives a readable context.
     */
    @Override
    public String getSourceContext() {
        String name = null;
        if(!ConfigAccessor.isLocationTrackingEnabled()) {
            name = getNameValue();
        } else if(groupWithStateName != null && groupWithStateName.getInputField("name") != null) {
            CardCallbacks inputField = groupWithStateName.getInputField("name");
            name = getFieldValueText(inputField);
        }
        return TextUtils.isEmpty(name) ? getString(R.string.unnamed) : name;
    }

    @Override
    protected Lead parseInput(String inputObjectString) {
        // Turns a serialized lead string into a Lead; the base class decides when this is called.
        return Gson.getInstance().fromJson(inputObjectString, Lead.class);
    }

    @Override
    public Properties getAnalyticsProperties() {
        // Module type and code are added only when a module matches the start state; vo_id is
        // added only once voCode is set.
        ModulesListItem state = ConfigAccessor.getModuleByStartState(getModuleCode());
        Properties properties = new Properties();
        if(state != null) {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(), state.getType());
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(), state.getCode());
        }

        if(voCode != null) {
            properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), voCode);
        }
        return properties;
    }

    @Override
    protected void onParamsPrepared(Map<String, String> params) {
        // The start state is sent JSON-encoded, so the default "new" goes out as the quoted text
        // "\"new\"" rather than the bare word.
        String startState = getModuleCode();
        params.put("start_state", Gson.getInstance().toJson(startState));
    }

    @Override
    protected JsonHttpTask createSubmitTask() {
        // The local lead is deserialized from the same serialized form params that are sent to the
        // add URL, so the offline record mirrors the request.
        Lead lead = (Lead) Gson.getInstance().fromJson(serializeFormParams(), new TypeToken<Lead>() {
        }.getType());

        // For example, a suffix of ten random characters gives the code "temp_" followed by those
        // characters, marking the lead as not yet created on the server.
        lead.setCode("temp_" + getOfflineCode());
        lead.setName(buildOfflineName());
        lead.setFirstUpdateType(getModuleCode());
        lead.addPendingAction("add");
        lead.setProfile(new Profile());
        // The task gets the leads list URL for this state, with limit 50 and skip 0, the "results"
        // key, the model class, the add URL, the params and the offline name; how they are
        // combined is up to OfflineWriteTask.
        return new OfflineWriteTask<>(lead, BaseUrls.getLeadsUrlByStateLimitSkipCount(getModuleCode(), 50, 0), "results", getModelClass(), this, BaseUrls.getAddLeadUrl(), serializeFormParams(), buildOfflineName());
    }

    /**
     * Uses the same name branching as getSourceContext, but prepends the offline prefix. An empty
     * name yields the prefix alone, while "unnamed" is appended only when tracking is on and no
     * name field exists.
     */
    protected String buildOfflineName() {
        String offlineNamePrefix;
        // A configured "add_lead_offline_prefix" string takes precedence over the bundled
        // resource.
        if(getStrings() != null && getStrings().containsKey("add_lead_offline_prefix")) {
            offlineNamePrefix = getStrings().get("add_lead_offline_prefix");
        } else {
            offlineNamePrefix = getString(R.string.add_lead_offline_prefix);
        }

        String offlineName = null;
        if(!ConfigAccessor.isLocationTrackingEnabled()) {
            offlineName = offlineNamePrefix + getNameValue();
        } else if(groupWithStateName != null && groupWithStateName.getInputField("name") != null) {
            CardCallbacks inputField = groupWithStateName.getInputField("name");
            offlineName = offlineNamePrefix + getFieldValueText(inputField);
        } else {
            offlineName = offlineNamePrefix + getString(R.string.unnamed);
        }
        return offlineName;
    }

    protected Class<Lead> getModelClass() {
        return Lead.class;
    }

    protected String getOfflineCode() {
        return offlineCodeSuffix;
    }

    @Override
    public String getRenderEventName() {
        return "VO Add Form Rendered";
    }

    @Override
    protected void onSubmitSuccessHook(Lead lead) {
        // The lead code is stored before tracking so the submitted event carries vo_id; the
        // loading indicator is hidden even when no lead comes back.
        if (lead != null) {
            voCode = lead.getCode();
            trackFormSubmitted();
        }
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Aadhaar QR request is handled here; every other request code goes to the
        // superclass unchanged.
        if (requestCode != VymoConstants.REQUEST_CODE_AADHAAR_QR_CAPTURE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // if Aadhaar code scanner returns a failure status, abort further processing.
        scannedFieldValues = Collections.emptyMap();
        String barcodeText;
        // A result counts only when the status is SUCCESS and data exists; otherwise the user gets
        // a failure toast and scannedFieldValues stays empty.
        if (resultCode == CommonStatusCodes.SUCCESS && data != null) {
            // The scanner returns its Barcode parcel under the "Barcode" key, and its displayValue
            // holds the raw text.
            Barcode barcode = data.getParcelableExtra("Barcode");
            Log.e(logTag4, "Barcode read");
            barcodeText = barcode.displayValue;
        } else {
            Log.e(logTag4, "Error while reading the Aadhaar QR code.");
            Toast.makeText(this, getString(R.string.error_failed_to_read_aadhaarcard), Toast.LENGTH_SHORT).show();
            return;
        }

        // Any exception from parsing or normalizing is caught here and shown as a toast, so a
        // malformed code cannot crash the form.
        try {
            // Maps the attributes of the PrintLetterBarcodeData element to input field values
            scannedFieldValues = AadhaarFieldNormalizer.normalize(
                    XmlUtils.parseAttributes(barcodeText, "PrintLetterBarcodeData"));

            // Values are posted on the event bus only when at least one field was mapped, so
            // subscribed fields never receive an empty update.
            if (!scannedFieldValues.isEmpty()) {
                getEventBus().post(scannedFieldValues);
                Toast.makeText(this, getString(R.string.success_read_aadhaarcard), Toast.LENGTH_SHORT).show();
            } else {
                Log.e(logTag4, "No mapped input fields available for the details scanned. Returning.");
            }
        } catch (Exception e) {
            Log.e(logTag4, "Error while parsing XML : " + e.getMessage());
            Toast.makeText(this, getString(R.string.error_aadhaar_details), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking runs after super.onCreate; at this point voCode is still null, so the render
        // event carries no vo_id.
        trackRendered();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When scan data is waiting, the dialog is opened with the required field names collected
        // while rendering, so it can check them against the scanned values.
        if(DataController.getScanData() != null) {
            cardScanViewModel.loadScanDialog(getModuleCode(), requiredFieldNames);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
    }

    /**
     * Indicate that form has been rendered
     */
    public void trackRendered() {
        Bundle bundle = new Bundle();
        // The journey is flagged as carried forward before it starts, and the render event is
        // tracked right after.
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startActivityJourney(this, bundle);
        InstrumentationManager.trackEvent(getRenderEventName(), getAnalyticsProperties());
    }

    @Override
    public String getScreenName() {
        // Fixed analytics screen name, shared by every start state.
        return "vo_add_form";
    }

    @Override
    public String getStateCode() {
        // The state code is the same value as the module code, including the "new" default.
        return getModuleCode();
    }
}
