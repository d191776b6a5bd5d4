/*
 * Gathers the input field definitions of a form into flat lists keyed by field code, expanding
 * nested "sifg" option lists and one level of "aif" children, either across every option or only
 * along the options currently selected in a code-to-value map. It also finds a field by code in
 * AppConfig's inputs for a lead's first update type, turns stored values into prepopulate strings,
 * and builds a JSON-style body from a string map. Drafts are reopened by choosing an activity and
 * request code from the draft's entity id. After a form's values are known, limits held in
 * DataController's validation cache are rewritten and the whole cache is saved back.
 */
package in.lansavik.android.base.util.add.form;

import static in.lansavik.android.base.util.Util.getValueForMeetingDateTimeIF;
import static in.lansavik.android.base.util.Util.isInputFiledTypeOfMeetingDateTime;
import static in.lansavik.android.base.util.Util.isListEmpty;
import static in.lansavik.android.base.util.Util.isMapEmpty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;

import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.calendar.UpdateCalendarItemActivity;
import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldUtil;
import in.lansavik.android.base.lead.AddBulkLeadsActivity;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.userprofile.ValidationSpec;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.util.VymoConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.drafts2.Draft;
import app.settings.AppConfig;
import app.view.CardCallbacks;

public class Util {

    /**
     * Log tag for most messages here; one error log in updateValidationSpecOffline uses its own
     * literal tag.
     */
    private static final String TAG = "form.util";

    /**
     * Puts every child of every option list of a "sifg" field into fieldTypeMap through
     * getInputFieldTypes, which calls back here for nested "sifg" children, so the two methods
     * walk all branches at every depth whatever option is selected. Null options, an empty map or
     * empty lists add nothing.
     */
    private static void addSIFGInputFields(InputFieldType type, Map<String, InputFieldType> fieldTypeMap) {
        if (type.getSifgOptions() != null) {
            Map<String, List<InputFieldType>> inputs = type.getSifgOptions().getInputs();
            if (!isMapEmpty(inputs)) {
                for (Map.Entry<String, List<InputFieldType>> entry : inputs.entrySet()) {
                    if (!isListEmpty(entry.getValue())) {
                        getInputFieldTypes(fieldTypeMap, entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * Unlike getInputFieldTypes, this descends only into the option list chosen by the stored
     * value of the selection field. Example: options {a:"Yes"}, {b:"No"} with stored value "No"
     * give code "b", so only inputs.get("b") is visited. Results are keyed by code, so a later
     * field with the same code replaces an earlier one.
     */
    private static void fetchInputFieldTypeListRecursively(Map<String, InputFieldType> finalResults,
                                                           List<InputFieldType> inputFieldTypeList,
                                                           Map<String, InputFieldValue> codeValMap) {
        for (InputFieldType type : inputFieldTypeList) {
            if (type != null) {
                if ("sifg".equalsIgnoreCase(type.getType())) {
                    // This is a SelectionInputFieldGroup
                    finalResults.put(type.getCode(), type);
                    if (type.getSifgOptions() != null) {
                        InputFieldType selectionInputField = type.getSifgOptions().getSelection();
                        if (selectionInputField != null) {
                            // With no stored values the "sifg" field itself is recorded but none
                            // of its children.
                            if (!isMapEmpty(codeValMap)) {
                                CodeName[] options = selectionInputField.getCodeNameSpinnerOptions();
                                InputFieldValue ifv = codeValMap.get(selectionInputField.getCode());
                                String code = null;
                                for (CodeName cn : options) {
                                    if (ifv != null && cn != null) {
                                        // The stored value is matched against option names, not
                                        // codes; the first matching option wins.
                                        if (cn.getName().equals(ifv.getValue())) {
                                            code = cn.getCode();
                                            break;
                                        }
                                    }
                                }

                                Map<String, List<InputFieldType>> inputFieldTypeMap = type.getSifgOptions().getInputs();
                                // If no option name matched, code stays null and no branch is
                                // followed.
                                if (!TextUtils.isEmpty(code) && !isMapEmpty(inputFieldTypeMap)) {
                                    List<InputFieldType> childInputFiledTypeList = inputFieldTypeMap.get(code);
                                    if (!isListEmpty(childInputFiledTypeList)) {
                                        fetchInputFieldTypeListRecursively(finalResults,
                                                childInputFiledTypeList,
                                                codeValMap);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    finalResults.put(type.getCode(), type);
                }
            }
        }
    }

    /**
     * Walks every card of the form: groups and containers are flattened through
     * getInputFieldTypesFromInputFieldsGroup, which takes all "sifg" branches, a bare
     * InputFieldType card is added as is, and any other card is ignored. finalMap must be
     * non-null. Output order follows the map's iteration order.
     */
    public static List<InputFieldType> fetchListOfAllInputFieldTypeInTheForm(Map<String, CardCallbacks> finalMap) {
        List<InputFieldType> inputFieldTypeToReturn = new ArrayList<>();
        for (String key : finalMap.keySet()) {
            CardCallbacks cb = finalMap.get(key);
            boolean b = cb instanceof InputFieldsGroup;
            if (b || cb instanceof InputFieldsGroupsContainer || cb instanceof InputFieldType) {
                if (b) {
                    getInputFieldTypesFromInputFieldsGroup((InputFieldsGroup) cb,
                            inputFieldTypeToReturn);
                } else if (cb instanceof InputFieldsGroupsContainer) {
                    List<InputFieldsGroup> inputFieldsGroupList =
                            ((InputFieldsGroupsContainer) cb).getInputFieldsGroupList();
                    for (InputFieldsGroup group : inputFieldsGroupList) {
                        getInputFieldTypesFromInputFieldsGroup(group, inputFieldTypeToReturn);
                    }
                } else {
                    inputFieldTypeToReturn.add((InputFieldType) cb);
                }
            }
        }

        return inputFieldTypeToReturn;
    }

    /**
     * Flattens one group following only the selected "sifg" branches. Because results come from a
     * HashMap, order is hash order and fields sharing a code appear once.
     */
    private static void generateInputFieldTypeListFromInputFieldsGroup(InputFieldsGroup group,
                                                                       Map<String, InputFieldValue> codeValMap,
                                                                       List<InputFieldType> inputFieldTypeToReturn) {
        Map<String, InputFieldType> finalResults = new HashMap<>();
        List<InputFieldType> inputFieldTypeList = group.getInputFieldTypeList();
        if (!isListEmpty(inputFieldTypeList)) {
            Log.d(TAG, "recursion generateInputFieldTypeListFromInputFieldsGroup start: " + System.currentTimeMillis());
            fetchInputFieldTypeListRecursively(finalResults, inputFieldTypeList, codeValMap);
            Log.d(TAG, "recursion generateInputFieldTypeListFromInputFieldsGroup end: " + System.currentTimeMillis());

            if (!isMapEmpty(finalResults)) {
                inputFieldTypeToReturn.addAll(finalResults.values());
            } else {
                // The map is empty here only when every entry of a non-empty list is null, so that
                // list is added as given.
                inputFieldTypeToReturn.addAll(inputFieldTypeList);
            }
        }
    }

    /**
     * Returns null for a null list; when two values share a code the later one is kept.
     */
    public static Map<String, InputFieldValue> getCodeValueMap(List<InputFieldValue> inputFields) {
        if (inputFields == null) return null;
        Map<String, InputFieldValue> codeValMap = new HashMap<>();
        for (InputFieldValue input : inputFields) {
            codeValMap.put(input.getCode(), input);
        }
        return codeValMap;
    }

    /**
     * Returns null when the map is null or holds no value for the field's code.
     */
    public static Data getData(Map<String, InputFieldValue> map, InputFieldType type) {
        if (map != null) {
            InputFieldValue ifv = map.get(type.getCode());
            if (ifv != null) {
                return ifv.getData();
            }
        }
        return null;
    }

    // Finds the input field with the given code among the inputs configured for the lead's first update type
    public static InputFieldType getInputFieldTypeUsingLeadFirstUpdateType(Lead lead, String inputFieldCode) {
        // Collects a match found inside "sifg" children; a top-level match returns directly and
        // never touches this map.
        Map<String, InputFieldType> finalResults = new HashMap<>();
        long start = System.currentTimeMillis();
        String leadFirstUpdateType = lead.getFirstUpdateType();
        // Returns before the timing log when the lead has no first update type.
        if (TextUtils.isEmpty(leadFirstUpdateType))
            return null;
        if (AppConfig.getConfigurations() != null &&
                AppConfig.getConfigurations().getInputFields() != null) {
            // The configured inputs map is keyed by update type; the raw cast assumes that entry
            // is a list of InputFieldType.
            List<InputFieldType> inputFieldTypeList = (List) AppConfig.getConfigurations().getInputFields().get(leadFirstUpdateType);
            if (!isListEmpty(inputFieldTypeList)) {
                for (InputFieldType type : inputFieldTypeList) {
                    if (inputFieldCode.equals(type.getCode())) {
                        // The first top-level field with the code wins immediately, before any
                        // nested search.
                        return type;
                    }
                    // Matched case-sensitively here, whereas the list-building methods compare
                    // "sifg" ignoring case. Children of every option list are searched, not only a
                    // selected one.
                    if ("sifg".equals(type.getType())) {
                        // Need to fetch the InputFieldTypes for this type and verify recursively
                        Map<String, List<InputFieldType>> sifgInputs = type.getSifgOptions().getInputs();
                        if (!isMapEmpty(sifgInputs)) {
                            recursivelyFindInputFieldTypeUsingInputFieldCode(sifgInputs, inputFieldCode, finalResults);
                        }
                    }
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        Log.d(TAG, "getInputFieldTypeForLeadUsingFirstUpdateType: recursion time for "+inputFieldCode+" = "+duration);
        // Null when neither the top level nor any nested list held the code.
        return finalResults.get(inputFieldCode);
    }

    /**
     * Adds every non-null field by code, later duplicates replacing earlier ones. "sifg" fields
     * bring in all option children; "aif" fields bring in their direct children and those
     * children's "sifg" options, but no deeper "aif" levels.
     */
    private static void getInputFieldTypes(Map<String, InputFieldType> fieldTypeMap, List<InputFieldType> inputFieldTypeList) {
        for (InputFieldType type : inputFieldTypeList) {
            if (type != null) {
                fieldTypeMap.put(type.getCode(), type);
                if ("sifg".equalsIgnoreCase(type.getType())) {
                    addSIFGInputFields(type, fieldTypeMap);
                } else if ("aif".equals(type.getType())) {
                    List<InputFieldType> inputFieldTypes = type.getInputFields();
                    if (!isListEmpty(inputFieldTypes)) {
                        for (InputFieldType inputFieldType : inputFieldTypes) {
                            if (inputFieldType != null) {
                                fieldTypeMap.put(inputFieldType.getCode(), inputFieldType);
                                if ("sifg".equalsIgnoreCase(inputFieldType.getType())) {
                                    addSIFGInputFields(inputFieldType, fieldTypeMap);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same shape as generateInputFieldTypeListFromInputFieldsGroup but expands every "sifg" branch
     * because it uses getInputFieldTypes; the fallback list is used only when every entry is null.
     */
    private static void getInputFieldTypesFromInputFieldsGroup(InputFieldsGroup group,
                                                               List<InputFieldType> inputFieldTypeToReturn) {
        Map<String, InputFieldType> finalResults = new HashMap<>();
        List<InputFieldType> inputFieldTypeList = group.getInputFieldTypeList();
        if (!isListEmpty(inputFieldTypeList)) {
            getInputFieldTypes(finalResults, inputFieldTypeList);
            if (!isMapEmpty(finalResults)) {
                inputFieldTypeToReturn.addAll(finalResults.values());
            } else {
                inputFieldTypeToReturn.addAll(inputFieldTypeList);
            }
        }
    }

    /**
     * Same card walk as fetchListOfAllInputFieldTypeInTheForm, but groups follow only the branches
     * selected by codeValMap. A null or empty finalMap gives an empty list.
     */
    public static List<InputFieldType> getListOfInputFieldType(Map<String, CardCallbacks> finalMap,
                                                               Map<String, InputFieldValue> codeValMap) {
        List<InputFieldType> inputFieldTypeToReturn = new ArrayList<>();
        if (!isMapEmpty(finalMap)) {
            for (String key : finalMap.keySet()) {
                CardCallbacks cb = finalMap.get(key);
                boolean b = cb instanceof InputFieldsGroup;
                if (b || cb instanceof InputFieldsGroupsContainer || cb instanceof InputFieldType) {
                    if (b) {
                        generateInputFieldTypeListFromInputFieldsGroup((InputFieldsGroup) cb,
                                codeValMap, inputFieldTypeToReturn);
                    } else if (cb instanceof InputFieldsGroupsContainer) {
                        List<InputFieldsGroup> inputFieldsGroupList =
                                ((InputFieldsGroupsContainer) cb).getInputFieldsGroupList();
                        for (InputFieldsGroup group : inputFieldsGroupList) {
                            generateInputFieldTypeListFromInputFieldsGroup(group, codeValMap, inputFieldTypeToReturn);
                        }
                    } else {
                        inputFieldTypeToReturn.add((InputFieldType) cb);
                    }
                }
            }
        }
        return inputFieldTypeToReturn;
    }

    /**
     * Builds JSON object text from the map: keys are quoted, values are inserted verbatim, so
     * string values must already carry their quotes. Example: {name="\"Ann\"", x=null} gives
     * {"name": "\"Ann\"" ... } that is, {"name": "Ann", "x": ""}. Entry order follows the map.
     */
    public static String getPostBody(Map<String, String> postLeadData) {
        StringBuilder postBody = new StringBuilder("{");
        boolean start = true;
        for (Map.Entry<String,String> entry : postLeadData.entrySet()) {
            // Puts the separator before every entry except the first.
            if (start) start = false; else postBody.append(", ");
            String value = entry.getValue();
            // A value wrapped in double braces loses one outer character at each end, so
            // "{{"a":1}}" becomes "{"a":1}".
            if (value != null && value.startsWith("{{")) {
                value = value.substring(1);
                value = value.substring(0, value.length()-1);
            }
            // Null or empty values become an empty JSON string instead of leaving a bare colon.
            if (TextUtils.isEmpty(value)){
                value = "\"\"";
            }
            postBody.append("\"" + entry.getKey() + "\": " + value);
        }
        postBody.append("}");

        return postBody.toString();
    }

    public static String getPrepopulateValue(Map<String, InputFieldValue> codeInputFieldMap,
                                             InputFieldType type,
                                             List<InputFieldValue> readonlyInputFieldGroupValues, EditMode editMode) {
        String prepopulateValue = null;
        // Both the value map and the read-only list must be non-null, otherwise the result is
        // null; the list is only tested for null.
        if (readonlyInputFieldGroupValues != null && codeInputFieldMap != null) {
            String code = type.getCode();
            InputFieldValue ifv = codeInputFieldMap.get(code);
            if ("sifg".equalsIgnoreCase(type.getType())) {
                // For "sifg" fields the lookup drops the first five characters of the code, so a
                // code "12345city" is looked up as "city"; a code shorter than five characters
                // throws StringIndexOutOfBoundsException.
                ifv = codeInputFieldMap.get(code.substring(5));
            }
            if (ifv != null) {
                if ("referral".equals(type.getType()) || "user_referral".equals(type.getType())) {
                    // READ mode serialises the whole stored value to JSON.
                    if (EditMode.READ == editMode) {
                        prepopulateValue = Gson.getInstance().toJson(ifv);
                    } else {
                        // Without a data code no User or Lead can be built, so the plain value
                        // (possibly null) is returned at once.
                        if(ifv.getData() == null || TextUtils.isEmpty(ifv.getData().getCode())) {
                            if(ifv.getValue() != null)
                                prepopulateValue = ifv.getValue();
                            return prepopulateValue;
                        }
                        // user_referral yields a User and referral a Lead, each with the stored
                        // code and display value, serialised to JSON.
                        if ("user_referral".equals(type.getType())) {
                            User user = new User();
                            user.setCode(ifv.getData().getCode());
                            user.setName(ifv.getValue());
                            prepopulateValue = Gson.getInstance().toJson(user);
                        } else {
                            Lead lead = new Lead();
                            lead.setCode(ifv.getData().getCode());
                            lead.setName(ifv.getValue());
                            prepopulateValue = Gson.getInstance().toJson(lead);
                        }
                    }
                } else if (isInputFiledTypeOfMeetingDateTime(ifv)) {
                    if (EditMode.READ == editMode) {
                        prepopulateValue = getValueForMeetingDateTimeIF(ifv);
                    } else {
                        // Serialising a null data object gives "null", caught by the check below,
                        // which then falls back to the formatted meeting value.
                        prepopulateValue = Gson.getInstance().toJson(ifv.getData());
                        if (TextUtils.isEmpty(prepopulateValue) || "null".equalsIgnoreCase(prepopulateValue)) {
                            prepopulateValue = getValueForMeetingDateTimeIF(ifv);
                        }
                    }
                } else if ("html_text".equals(type.getType()) || "label".equals(type.getType())) {
                    // READ mode shows the raw value; edit mode uses the plain value.
                    if (EditMode.READ == editMode) {
                        prepopulateValue = ifv.getRawValue();
                    } else {
                        prepopulateValue = ifv.getValue();
                    }
                } else if ("aif".equals(type.getType())) {
                    String value = ifv.getValue();
                    // The extracted elements and title take priority; the plain value is the
                    // fallback when that text is empty.
                    prepopulateValue = ArrayInputFieldUtil.extractElementsAndTitle(ifv,type);
                    if (TextUtils.isEmpty(prepopulateValue))
                        prepopulateValue = value;
                } else {
                    prepopulateValue = ifv.getValue();
                }
            }
        }
        return prepopulateValue;
    }

    /**
     * Groups fields by type into lists of CodeName built from each field's code and hint, in array
     * order. Example: text a, text b, date d gives {text=[a, b], date=[d]}.
     */
    public static Map<String, List<CodeName>> groupByType(InputFieldType[] inputFields) {
        Map<String, List<CodeName>> m = new HashMap<>();
        for (int i = 0; i < inputFields.length; i++) {
            InputFieldType inputField = inputFields[i];
            List<CodeName> inf = null;
            if (m.containsKey(inputField.getType())) {
                inf = m.get(inputField.getType());
                inf.add(new CodeName(inputField.getCode(), inputField.getHint()));
            } else {
                inf = new ArrayList<>();
                inf.add(new CodeName(inputField.getCode(), inputField.getHint()));
            }
            // Re-putting an existing list changes nothing; the put is what stores a newly created
            // list.
            m.put(inputField.getType(), inf);
        }
        return m;
    }

    /**
     * Reopens a saved draft in the screen for its entity id. A null draft or an unknown id does
     * nothing. add and add_bulk_vo keep the default request code REQUEST_CODE_ADD_LEAD.
     */
    public static void navigateToDraftItemForm(Activity activity, Draft draft, Fragment fragment) {
        if (draft == null)
            return;
        Intent addIntent = null;
        int requestCode = VymoConstants.REQUEST_CODE_ADD_LEAD;
        // The entity id must be non-null, since a switch on a null string throws
        // NullPointerException.
        switch (draft.getEntityId()) {
            case "add": {
                addIntent = new Intent(activity, AddLeadActivity.class);
                break;
            }
            case "add_task": {
                addIntent = new Intent(activity, AddCalendarItemActivity.class);
                requestCode = VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY;
                break;
            }
            case "update_task": {
                addIntent = new Intent(activity, UpdateCalendarItemActivity.class);
                requestCode = VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY;
                break;
            }
            case "update": {
                addIntent = new Intent(activity, UpdateLeadStateActivity.class);
                // The draft's parent type becomes the next state, and its configured raw text
                // becomes the screen title.
                addIntent.putExtra("next_state", draft.getParentType());
                addIntent.putExtra("title", ConfigAccessor.getRawValue(draft.getParentType()));
                requestCode = VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE;
                break;
            }
            case "add_bulk_vo": {
                addIntent = new Intent(activity, AddBulkLeadsActivity.class);
                break;
            }
        }
        if (addIntent != null) {
            // Every non-null saved form value is copied as an extra under its own key and must be
            // Serializable, or the cast throws ClassCastException.
            for (String key : draft.getFormValues().keySet()) {
                if (draft.getFormValues().get(key) != null)
                    addIntent.putExtra(key, (Serializable) draft.getFormValues().get(key));
            }
            // Put after the form values so these keys override any form value with the same name.
            addIntent.putExtra("input_values", draft.getInputsJson());
            addIntent.putExtra("draft_id", draft.getDraftId());
            // Launching from the fragment routes the result back to it; the transition is still
            // applied on its host activity.
            if (fragment != null) {
                fragment.startActivityForResult(addIntent, requestCode);
                fragment.getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
            } else {
                activity.startActivityForResult(addIntent, requestCode);
                activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
            }

        }
    }

    /**
     * Searches depth-first through every option list for a field with the code. A hit returns only
     * from the current call, so callers keep looping, but the containsKey check keeps the first
     * stored match. The "sifg" check is case-sensitive and expects non-null options.
     */
    private static void recursivelyFindInputFieldTypeUsingInputFieldCode(Map<String,
            List<InputFieldType>> inputs,
                                                                         String code,
                                                                         Map<String, InputFieldType> finalResults) {
        if (!isMapEmpty(inputs)) {
            for (List<InputFieldType> inputFieldTypes : inputs.values()) {
                if (!isListEmpty(inputFieldTypes)) {
                    for (InputFieldType type : inputFieldTypes) {
                        if (code.equals(type.getCode()) && !finalResults.containsKey(code)) {
                            finalResults.put(type.getCode(), type);
                            return;
                        }
                        if ("sifg".equals(type.getType())) {
                            // Need to fetch the InputFieldTypes for this type and verify recursively
                            Map<String, List<InputFieldType>> sifgInputs = type.getSifgOptions().getInputs();
                            if (!isMapEmpty(sifgInputs)) {
                                recursivelyFindInputFieldTypeUsingInputFieldCode(sifgInputs, code, finalResults);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void setInputFieldAttributes(AppCompatActivity activity, InputFieldType inputFieldType,
                                               String prepopulatedValue, EditMode editMode) {
        if (inputFieldType != null) {
            // The field's type must be non-null for the string switch; only "referral" is handled.
            switch (inputFieldType.getType()) {
                case "referral": {
                    // A prefilled referral becomes read-only only in a BaseAddActivity, in WRITE
                    // mode, and when AppConfig does not allow editing prefilled values.
                    if (!TextUtils.isEmpty(prepopulatedValue)
                            && activity instanceof BaseAddActivity
                            && !AppConfig.isEditOnPrepopulate()
                            && editMode == EditMode.WRITE) {
                        inputFieldType.setReadOnly(true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Compares ignoring case; a null task or an empty action list gives false.
     */
    public static boolean taskContainsAuthEnabledAction(Task task, String action) {
        if (task != null && !isListEmpty(task.getAuthEnabledActions())) {
            for (String a : task.getAuthEnabledActions()) {
                if (a.equalsIgnoreCase(action))
                    return true;
            }
        }
        return false;
    }

    /**
     * For each field with validation specs, adjusts the limit entries of the cached map for
     * validationType and saves the whole cache after each change. A failing spec, such as an
     * unparsable number, is logged and skipped without stopping the rest. An empty field list only
     * logs an error.
     */
    public static void updateValidationSpecOffline(List<InputFieldType> inputFieldTypeList, Map<String,
            InputFieldValue> codeValueMap, String validationType) {

        if (!isListEmpty(inputFieldTypeList)) {
            for (InputFieldType inputFieldType : inputFieldTypeList) {
                if(inputFieldType == null || isListEmpty(inputFieldType.getValidationSpec())) continue;

                // The cache is read again for each field, so changes saved for earlier fields are
                // seen.
                Map<String, Map<String, String>> validationFieldCache = DataController.getValidationFieldsCache();

                if(TextUtils.isEmpty(validationType) || validationFieldCache == null || validationFieldCache.get(validationType)== null)
                    continue;

                Map<String, String> map = validationFieldCache.get(validationType);
                if (map != null) {
                    for (ValidationSpec vt : inputFieldType.getValidationSpec()) {

                        try {
                            String type = vt.getType();
                            String subType = vt.getSubType();
                            String limitField = vt.getLimitField();

                            if ("module_profile_date_limit".equals(type)) {
                                // One second before the next day starts, that is the last second
                                // of today.
                                long todayInMillis = DateUtil.getNextDayStartMillis() - 1000;
                                String timeInMillis = map.get(limitField);
                                String dueDaysStr = map.get("default_due_days");
                                long dueDays = 0;
                                if(dueDaysStr != null)
                                    dueDays = Integer.parseInt(dueDaysStr) * 1000L * 60L * 60L * 24L;
                                String extensionStartDateMillisStr = map.get("extension_start_date");
                                String extensionEndDateMillisStr = map.get("extension_end_date");
                                String extensionDueDaysStr = map.get("extended_due_days");
                                if(extensionStartDateMillisStr != null && extensionEndDateMillisStr != null && extensionDueDaysStr != null){
                                    long extensionStartDateMillis = Long.parseLong(extensionStartDateMillisStr);
                                    long extensionEndDateMillis = Long.parseLong(extensionEndDateMillisStr);
                                    int extensionDueDays = Integer.parseInt(extensionDueDaysStr);
                                    // Only strictly inside the extension window do the extended
                                    // days replace, not add to, the default days.
                                    if(extensionStartDateMillis < todayInMillis && todayInMillis < extensionEndDateMillis){
                                        dueDays = extensionDueDays * 1000L * 60L * 60L * 24L;
                                    }
                                }
                                if (timeInMillis != null) {
                                    long timeInMillisL = Long.parseLong(timeInMillis);
                                    long newDate = todayInMillis + dueDays;
                                    if("max".equals(subType)) {
                                        // The max limit only moves earlier: it is set to today
                                        // plus the due days when that is before the stored limit
                                        // and is never raised. The "min" subtype changes nothing.
                                        if (newDate < timeInMillisL) {
                                            map.put(limitField, String.valueOf(newDate));
                                            DataController.saveValidationFields(validationFieldCache);
                                        }
                                    } else if("min".equals(subType)){
                                    }
                                }

                            } else if ("module_profile_numeric_limit".equals(type)) {

                                // This continue skips to the next spec of the same field, not to
                                // the next field.
                                if(isMapEmpty(map) || isMapEmpty(codeValueMap)) continue;

                                InputFieldValue ifv = codeValueMap.get(inputFieldType.getCode());
                                double val = 0;
                                // A missing value counts as 0; a null or non-numeric value throws
                                // and is caught below.
                                if(ifv != null)
                                    val = Float.parseFloat(ifv.getValue());
                                double newVal = 0;
                                double valFromMap = 0;
                                if(map.get(limitField) != null)
                                    valFromMap = Float.parseFloat(map.get(limitField));
                                // For max the limit shrinks by the entered amount: limit "1000"
                                // and value "250" store "750.0". For min, or any other subtype,
                                // the stored limit becomes "0.0".
                                if("max".equals(subType))
                                    newVal = valFromMap - val;
                                else if("min".equals(subType))
                                    newVal = 0;

                                map.put(limitField, Double.toString(newVal));
                                DataController.saveValidationFields(validationFieldCache);

                            }

                        }catch (Exception e){
                            Log.e("add.form.util", "updateValidationSpecOffline: not able to validate inputField", e);
                        }
                    }
                }

            }
        } else {
            Log.e(TAG, "updateValidationSpecOffline: unable to fetch inputFieldType list in the form for offline validation spec.");
        }

    }
}
