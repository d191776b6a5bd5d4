/*
 * Builds the map from display groups, keyed by CodeName, to the input field types shown in each
 * group, using the attribute groups and location tags that ConfigAccessor returns for a group
 * code. groupInputFieldTypesForCode clones the configured types, filters them for the form and
 * hands them to groupInputFieldTypes. groupInputFieldValues first turns saved values into types
 * and falls back to a single "details" group when grouping yields nothing. groupInputFieldTypes
 * works from a code-keyed map of fields and removes each field as a group claims it, so whatever
 * is left ends up in an "others" group. Grouping only happens when offline mode is enabled and
 * attribute groups exist; otherwise it returns null.
 */
package in.lansavik.android.base.inputfields;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.getvymo.android.R;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.AttributeGroup;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.location.LocationTag;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.utils.CustomCloner;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dedup.DedupHelper;

import app.config.ConfigAccessor;

import app.settings.AppConfig;

public class InputFieldGroupUtil {

    /**
     * Log tag used when the filtered field list for a form comes back null.
     */
    private static final String TAG = "IFGM";
    /**
     * Code and type of the fallback group that groupInputFieldValues builds when grouping returns
     * nothing.
     */
    private static final String DETAILS = "details";
    private static final String TYPE = "type";
    /**
     * Field code whose presence marks a group as the one holding the name field.
     */
    private static final String NAME = "name";

    /**
     * Deep clones the given input field types into a list
     *
     * @param inputFieldTypes types to be cloned
     * @return returns list of cloned types
     */
    public static List<InputFieldType> cloneInputFieldTypes(InputFieldType[] inputFieldTypes) {
        // A null or empty array gives a new empty list rather than null, so callers can iterate
        // without checks.
        if (inputFieldTypes == null || inputFieldTypes.length == 0)
            return new ArrayList<>();

        List<InputFieldType> inputFieldTypeList = new ArrayList<>();

        // The returned list holds the elements of the deepClone result, not the configured array;
        // the grouping code later sets location options on these elements.
        InputFieldType[] clonedInputFields = CustomCloner.getInstance().deepClone(inputFieldTypes);
        // A null clone result leaves the list empty.
        if (clonedInputFields != null) {
            for (InputFieldType inputFieldType : clonedInputFields)
                inputFieldTypeList.add(inputFieldType);
        }
        return inputFieldTypeList;
    }

    /**
     * Method returns code of first field group name containing name type input field
     *
     * @param code opp/lead code
     * @return field group code containing name, return 'others' if couldn't find group
     */
    public static String getNameFieldGroupCode(String code) {
        // The opp/lead code is looked up in the global attribute group map; a missing map or entry
        // falls through to "others".
        Map<String, List<AttributeGroup>> attr = ConfigAccessor.getAttributeGroupsMap();
        List<AttributeGroup> groups = null;
        if (attr != null) {
            groups = attr.get(code);
        }
        if (groups != null) {
            for (AttributeGroup attributeGroup : groups) {
                // Location groups are skipped even if their field list contains the name field.
                if ("location".equalsIgnoreCase(attributeGroup.getType()))
                    continue;
                List<String> fields = attributeGroup.getFields();
                // Groups are checked in configured order, so the first non-location group listing
                // "name" wins.
                for (String field : fields) {
                    if (NAME.equals(field))
                        return attributeGroup.getCode();
                }
            }
        }
        // Also returned when groups exist but none lists the name field.
        return "others";
    }

    /**
     * Method returns true if attributeGroups are available for current context
     *
     * @param groupCode groupCode group code to return attribute group present
     * @return boolean
     */
    public static boolean hasAttributeGroupsForCode(String groupCode) {
        // Same check as hasAttributeGroups, run against the global map from ConfigAccessor.
        return hasAttributeGroups(groupCode, ConfigAccessor.getAttributeGroupsMap());
    }

    /**
     * @param inputFieldTypes input field types
     * @return returns map of field code to input field type
     */
    private static Map<String, InputFieldType> createCodeAndInputFieldsMap(List<InputFieldType> inputFieldTypes) {
        // LinkedHashMap keeps the order of inputFieldTypes, and that order decides the order of
        // leftover fields in the others group.
        Map<String, InputFieldType> fieldsByCode = new LinkedHashMap<>();
        for (InputFieldType inputFieldType : inputFieldTypes) {
            String code = inputFieldType.getCode();
            // Codes ending in "$dedup" are stored under the code returned by stripDedupSuffix, so
            // attribute groups can match them by that code.
            if(inputFieldType.getCode().endsWith("$dedup"))
                code = DedupHelper.INSTANCE.stripDedupSuffix(code);
            // If two types end up with the same key, the later one replaces the earlier.
            fieldsByCode.put(code, inputFieldType);
        }
        return fieldsByCode;
    }

    public static boolean hasAttributeGroups(String groupCode, Map<String, List<AttributeGroup>> groups) {
        if (groups != null) {
            // True only when the map is non-null and the entry for groupCode is a non-empty list.
            return !Util.isListEmpty(groups.get(groupCode));
        }
        return false;
    }

    public static Map<CodeName, List<InputFieldType>> groupInputFieldValues(Context context,
                                                                            String groupCode,
                                                                            List<InputFieldValue> inputFieldValues) {
        List<InputFieldType> inputFieldTypeList = new ArrayList<>();
        if (!Util.isListEmpty(inputFieldValues)) {
            for (InputFieldValue inputFieldValue : inputFieldValues) {
                // Each saved value becomes a type carrying the value's type, code and name, so the
                // saved values can go through the same grouping as configured fields.
                InputFieldType inputFieldType = new InputFieldType(inputFieldValue.getType(), inputFieldValue.getCode(), false, inputFieldValue.getName());
                if ("location".equals(inputFieldType.getType())) {
                    inputFieldType.getLocationOptions().setHideLabel(false);
                    // The location value is stored as JSON; only a PinnedLocation with a tag gives
                    // the field a location tag code.
                    VymoLocation vymoLocation = Gson.getInstance().fromJson(inputFieldValue.getValue(), VymoLocation.class);
                    if (vymoLocation instanceof PinnedLocation) {
                        CodeName tag = ((PinnedLocation) vymoLocation).getTag();
                        if (tag != null)
                            inputFieldType.setLocationTag(tag.getCode());
                    }
                }
                inputFieldTypeList.add(inputFieldType);
            }
        }
        // Labels are not hidden when showing saved values.
        Map<CodeName, List<InputFieldType>> inputFiledTypeRsdMap = groupInputFieldTypes(context, inputFieldTypeList, groupCode, false);
        // When grouping gives an empty result, for example because offline mode is off, while
        // there are values to show, all of them go into one localized "details" group.
        if (Util.isMapEmpty(inputFiledTypeRsdMap) && !Util.isListEmpty(inputFieldTypeList)) {
            inputFiledTypeRsdMap = new HashMap<>();
            inputFiledTypeRsdMap.put(new CodeName(DETAILS, context.getString(R.string.details), DETAILS), inputFieldTypeList);
        }
        return inputFiledTypeRsdMap;
    }

    public static Map<CodeName, List<InputFieldType>> groupInputFieldTypesForCode(Context context,
                                                                                  String code,
                                                                                  boolean hideLabel) {
        // A code with no configured types gives a null array, which cloneInputFieldTypes turns
        // into an empty list.
        InputFieldType[] inputFieldTypes =
                ConfigAccessor.getInputFieldTypes().get(code);
        List<InputFieldType> inputFieldTypeList = cloneInputFieldTypes(inputFieldTypes);

        //Filter fields for the form
        inputFieldTypeList = AppConfig.filterFieldsForForm(inputFieldTypeList);

        // The form filter can return null; in that case the user sees a config error toast and the
        // caller gets null.
        if (inputFieldTypeList != null) {
            return groupInputFieldTypes(context, inputFieldTypeList, code, hideLabel);
        } else {
            Toast.makeText(context, StringExtensionKt.getStringWhitelabel(context, R.string.error_in_config),
                    Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Something is wrong while getting next possible states");
            return null;
        }
    }

    public static Map<CodeName, List<InputFieldType>> groupInputFieldTypes(Context context,
                                                                           List<InputFieldType> inputFieldTypeList,
                                                                           String groupCode,
                                                                           boolean hideLabel) {
        //contains all CodeName with group code as key, input field type list
        Map<CodeName, List<InputFieldType>> groupedInputFieldTypes = new LinkedHashMap<>();

        // attribute groups configured for the group code
        List<AttributeGroup> attributeGroups = ConfigAccessor.getAttributeGroupsMap().get(groupCode);

        //entry with key field code, value input field type
        Map<String, InputFieldType> fieldsByCode = createCodeAndInputFieldsMap(inputFieldTypeList);

        // Mandatory tags keep the configured order, and that order decides the order of the
        // synthetic tag fields added to location groups.
        List<CodeName> mandatoryTags = getMandatoryTags(ConfigAccessor.getLocationTags(groupCode));
        Map<String, CodeName> tags = getAllTags(ConfigAccessor.getLocationTags(groupCode));

        // Maps a mandatory tag code to the codes of the location fields that carry that tag.
        Map<String, List<String>> locationTagAssociations = new LinkedHashMap<>();

        //location fields tagged with a mandatory location tag are collected per tag
        //and removed from the fieldsByCode map

        if (ConfigAccessor.isOfflineModeEnabled() && attributeGroups != null && !attributeGroups.isEmpty()) {
            // The explicit iterator lets entries be removed while the map is traversed.
            Iterator<Map.Entry<String, InputFieldType>> iterator = fieldsByCode.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, InputFieldType> fields = iterator.next();
                InputFieldType inputFieldType = fields.getValue();
                if ("location".equalsIgnoreCase(inputFieldType.getType())) {
                    String associatedLocationTag = inputFieldType.getLocationTag();
                    // A tag code missing from the tag map looks up null and matches no mandatory
                    // tag, so that field stays in the map.
                    if (associatedLocationTag != null && mandatoryTags.contains(tags.get(associatedLocationTag))) {
                        List<String> associatedInputFields = locationTagAssociations.get(associatedLocationTag);
                        if (associatedInputFields == null) {
                            associatedInputFields = new ArrayList<>();
                            locationTagAssociations.put(associatedLocationTag, associatedInputFields);
                        }
                        associatedInputFields.add(inputFieldType.getCode());
                        // The field leaves the map, so it is shown only through the synthetic tag
                        // field of its location group and never on its own.
                        iterator.remove();
                    }
                }
            }

            // Groups are processed in configured order, so a field listed by two groups goes to
            // the first one, because it is removed from the map once taken.
            for (AttributeGroup attributeGroup : attributeGroups) {
                List<String> inputFieldCodes = null;
                List<InputFieldType> inputFieldTypes = new ArrayList<>();
                // Location groups collect no listed fields; they receive synthetic tag fields
                // below instead.
                if (!"location".equalsIgnoreCase(attributeGroup.getType())) {
                    inputFieldCodes = attributeGroup.getFields();
                }
                // Every non-location group gets an entry, even when none of its listed fields were
                // found, so a group with an empty list can appear.
                if (inputFieldCodes != null) {
                    for (String inputFieldCode : inputFieldCodes) {
                        if (fieldsByCode.containsKey(inputFieldCode)) {

                            //get input field type from table with the given field name
                            InputFieldType inputFieldType = fieldsByCode.get(inputFieldCode);

                            //if type == location
                            if ("location".equalsIgnoreCase(inputFieldType.getType())) {

                                //attach the location tag and the label option
                                String tagCode = inputFieldType.getLocationTag();
                                // A tag code that is missing from the tag map sets a null tag.
                                inputFieldType.getLocationOptions().setLocationTag(tags.get(tagCode));
                                inputFieldType.getLocationOptions().setHideLabel(hideLabel);
                                inputFieldTypes.add(inputFieldType);
                            } else {
                                inputFieldTypes.add(inputFieldType);
                            }
                            fieldsByCode.remove(inputFieldCode);
                        } else if (inputFieldCode.startsWith("sifg_")
                                && !fieldsByCode.containsKey(inputFieldCode)) {
                            //a sifg_ prefixed code refers to the field code after the prefix
                            String nestedFieldCode = inputFieldCode.substring(5);
                            // The five-character "sifg_" prefix is stripped, so "sifg_income"
                            // looks up "income"; a bare "sifg_" gives an empty code and is
                            // skipped.
                            if (!TextUtils.isEmpty(nestedFieldCode) && fieldsByCode.containsKey(nestedFieldCode)) {
                                InputFieldType nestedInputFieldType = fieldsByCode.get(nestedFieldCode);
                                if (nestedInputFieldType != null) {
                                    inputFieldTypes.add(nestedInputFieldType);
                                    fieldsByCode.remove(nestedFieldCode);
                                    continue;
                                }
                            }
                        }
                    }
                    //fill the group name, code, type and its fields
                    groupedInputFieldTypes.put(new CodeName(attributeGroup.getCode(), attributeGroup.getName(), attributeGroup.getType()), inputFieldTypes);
                }
                // Unlike the case-insensitive check above, this match is exact, so a type written
                // as "Location" gets neither listed fields nor tag fields and no entry.
                if ("location".equals(attributeGroup.getType())) {
                    CodeName codeName = new CodeName(attributeGroup.getCode(), attributeGroup.getName(), attributeGroup.getType());
                    for (CodeName tag : mandatoryTags) {
                        // One required location field is added per mandatory tag, with code
                        // "_tag_" plus the tag code; these match the value codes that
                        // InputFieldUtil.addLeadLocationValues creates.
                        InputFieldType locationTagType = new InputFieldType("location",
                                "_tag_" + tag.getCode(), true, tag.getName());
                        locationTagType.getLocationOptions().setLocationTag(tag);
                        if (locationTagAssociations.containsKey(tag.getCode())) {
                            // Attaches the codes of the tagged location fields removed earlier, so
                            // they are tied to this tag field.
                            locationTagType.getLocationOptions().setAssociatedLocationInputFieldCodes(locationTagAssociations.get(tag.getCode()));
                        }
                        locationTagType.getLocationOptions().setHideLabel(hideLabel);
                        inputFieldTypes.add(locationTagType);
                    }
                    // If several location groups exist, each one gets tag fields for every
                    // mandatory tag.
                    groupedInputFieldTypes.put(codeName, inputFieldTypes);
                }
            }

            //If there are other field(s) which are not configured in grouping
            if (fieldsByCode.isEmpty())
                return groupedInputFieldTypes;
            else {
                // Leftover fields are moved out in insertion order, and the map is emptied as they
                // go.
                List<InputFieldType> others = new ArrayList<>();
                Iterator<InputFieldType> localIterator = fieldsByCode.values().iterator();
                while (localIterator.hasNext()) {
                    others.add(localIterator.next());
                    localIterator.remove();
                }

                CodeName key = null;
                // An existing group with code "others", in any letter case, is reused; the first
                // match in group order is taken.
                for (CodeName localKey : groupedInputFieldTypes.keySet()) {
                    if (localKey != null && localKey.getCode() != null && "others".equalsIgnoreCase(localKey.getCode())) {
                        key = localKey;
                        break;
                    }
                }

                if (key != null) {
                    List<InputFieldType> value = groupedInputFieldTypes.get(key);
                    // If that group's list were null, the leftover fields would not be added
                    // anywhere.
                    if (value != null) {
                        value.addAll(others);
                    }
                    groupedInputFieldTypes.put(key, value);
                    return groupedInputFieldTypes;
                } else {
                    // Without a configured others group, a new one with a localized name is
                    // appended at the end of the map.
                    groupedInputFieldTypes.put(new CodeName("others", context.getString(R.string.others)), others);
                    return groupedInputFieldTypes;
                }
            }
        }
        // Reached when offline mode is off or no attribute groups are configured for groupCode.
        return null;
    }

    /**
     * Tags are indexed by code; a later tag with the same code replaces the earlier one.
     */
    private static Map<String, CodeName> getAllTags(List<LocationTag> tags) {
        Map<String, CodeName> allTags = new HashMap<>();
        for (CodeName tag : tags) {
            allTags.put(tag.getCode(), tag);
        }
        return allTags;
    }

    /**
     * Keeps only the tags flagged mandatory, in their configured order.
     */
    private static List<CodeName> getMandatoryTags(List<LocationTag> tags) {
        List<CodeName> mandatoryTags = new ArrayList<>();
        for (LocationTag tag : tags) {
            if (tag.isMandatory())
                mandatoryTags.add(tag);
        }
        return mandatoryTags;
    }
}
