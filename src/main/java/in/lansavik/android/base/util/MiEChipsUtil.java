/*
 * Builds the "chips", short lists of quick-pick values, shown under form input fields, and keeps
 * the chip response cached. Field codes are compared after stripping the SIFG_PREFIX from both
 * sides, and for the CodeValue overload a dollar prefix from the field code. Server-suggested
 * chips are kept only where they match the field's own options, then cut to a display limit with a
 * trailing "view all" or "select other slot" chip. Meeting chips are built from start/end
 * timestamps; each label is also recorded in a caller-supplied map back to the slot's millisecond
 * times. New chip responses are merged into the cached one on the disk executor.
 */
package in.lansavik.android.base.util;

import android.text.TextUtils;
import android.util.Log;

import com.getvymo.android.R;

import in.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldUtil;
import in.lansavik.android.core.models.chips.MiEChipCodeValueModel;
import in.lansavik.android.core.models.chips.MiEChipMeetingResponse;
import in.lansavik.android.core.models.chips.MiEChipMeetingTimeModel;
import in.lansavik.android.core.models.chips.MiEChipModel;
import in.lansavik.android.core.models.chips.MiEChipResponse;
import in.lansavik.android.core.models.chips.MiEChipStringModel;
import in.lansavik.android.core.models.common.CodeValue;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.view.CardCallbacks;

public class MiEChipsUtil {
    private static final String TAG = MiEChipsUtil.class.getName();
    /**
     * A list longer than this limit plus one is cut to this many entries and then gets one action
     * chip, so such a list ends with five chips; a list of exactly five is left alone.
     */
    public static final int MAX_LIMIT_TO_DISPLAY_CHIP = 4;
    public static final String VIEW_ALL = "view_all";
    public static final String SELECT_OTHER = "select_other";
    public static final String MIE_CHIP_API_PARAMETER_START = "start";
    public static final String MIE_CHIP_API_PARAMETER_END = "end";
    public static final String MIE_CHIP_API_PARAMETER_FIELDS = "fields";
    public static final String API_REQUEST_VERSION = "1";
    public static final String CREATED = "created";
    public static final String SET_LOCATION = "set_location";
    public static final String USE_CURRENT_LOCATION = "use_current_location";
    public static final String SELECT_TIME = "select_time";
    /**
     * Stripped from both the input field code and the chip's field code before comparing, so
     * "sifg_city" and "city" match each other.
     */
    public static final String SIFG_PREFIX = "sifg_";
    public static final String STATE_UPDATED = "stateUpdate";
    public static final String METADATA_UPDATED = "metadataUpdated";
    public static final String TODAY = "today";
    public static final String TOMORROW = "tomorrow";
    public static final String YESTERDAY = "yesterday";
    public static final String SELECT_OTHER_SLOT = "select_other_slot";

    /**
     * Adds the field's code, minus a leading SIFG_PREFIX, only when the field's type is among the
     * supported types and the code is non-empty; otherwise the list is left unchanged.
     */
    private static void addInputFieldCodeToInputFieldCodesList(InputFieldType inputFieldType, List<String> inputFieldCodes, List<String> supportedInputFields) {
        String inputFieldCode = inputFieldType.getCode();
        if (supportedInputFields.contains(inputFieldType.getType()) && !TextUtils.isEmpty(inputFieldCode)) {
            if (inputFieldCode.startsWith(SIFG_PREFIX)) {
                // startsWith already passed, so the index is 0 and the substring drops exactly the
                // five prefix characters.
                int indexOfString = inputFieldCode.indexOf(SIFG_PREFIX);
                inputFieldCode = inputFieldCode.substring(indexOfString + SIFG_PREFIX.length());
            }
            inputFieldCodes.add(inputFieldCode);
        }
    }

    /**
     * False unless the features config and its chips section both exist and chips are enabled.
     */
    public static boolean areMiEChipsEnabled() {
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
        return (featuresConfig != null && featuresConfig.getChips() != null && featuresConfig.getChips().getEnabled());
    }

    /**
     * Maps code to value; when a code repeats, the first entry's value is kept and later ones are
     * ignored.
     */
    public static HashMap<String, String> convertCodeValueListToHashMap(List<CodeValue> codeValueList) {
        HashMap<String, String> codeToValueMap = new HashMap<>();
        for (CodeValue codeValue : codeValueList) {
            if (!codeToValueMap.containsKey(codeValue.getCode())) {
                codeToValueMap.put(codeValue.getCode(), codeValue.getValue());
            }
        }
        return codeToValueMap;
    }

    /**
     * Returns a chip model for the first response entry whose normalised field code matches this
     * field and whose filtered chips are non-empty, or null when the response, its results or the
     * field's options are empty.
     */
    public static MiEChipModel fetchMiEChipModelByInputFieldCode(MiEChipResponse miEChipResponse,
                                                                 InputFieldType inputFieldType, List<CodeValue> inputFieldCodeValues) {
        if (miEChipResponse != null && !Util.isListEmpty(miEChipResponse.getResult())
                && !Util.isListEmpty(inputFieldCodeValues)) {
            List<MiEChipModel> miEChipModelList = miEChipResponse.getResult();
            for (MiEChipModel miEChip : miEChipModelList) {
                if (!TextUtils.isEmpty(inputFieldType.getCode()) && !TextUtils.isEmpty(miEChip.getFieldCode())) {
                    String inputFieldCode = inputFieldType.getCode();
                    if (inputFieldCode.startsWith(SIFG_PREFIX)) {
                        int indexOfString = inputFieldCode.indexOf(SIFG_PREFIX);
                        inputFieldCode = inputFieldCode.substring(indexOfString + SIFG_PREFIX.length());
                    }
                    // Only the field side loses its dollar prefix; the chip's field code is
                    // stripped of SIFG_PREFIX alone.
                    if (ArrayInputFieldUtil.hasDollarPrefix(inputFieldType)) {
                        inputFieldCode = ArrayInputFieldUtil.removeDollarPrefix(inputFieldCode);
                    }
                    String sifgPrefixRemovedFieldCode = miEChip.getFieldCode();
                    if (sifgPrefixRemovedFieldCode.startsWith(SIFG_PREFIX)) {
                        int indexOfString = sifgPrefixRemovedFieldCode.indexOf(SIFG_PREFIX);
                        sifgPrefixRemovedFieldCode = sifgPrefixRemovedFieldCode.substring(indexOfString + SIFG_PREFIX.length());
                    }
                    if (inputFieldCode.equals(sifgPrefixRemovedFieldCode)) {
                        List<CodeValue> chips;
                        // if miEChipModel object is an instance of MiEChipStringModel,
                        // convert the List of string(chip value) to List of CodeValue(chip_code chip value)
                        if (miEChip instanceof MiEChipStringModel) {
                            // String chips are the display values, so each is mapped to the option
                            // code having that value; strings that are not an option value are
                            // dropped.
                            List<CodeValue> dateCodeValueMeetingSlots =
                                    makeCodeValueListFromOfflineConfigCodeValueList(((MiEChipStringModel) miEChip).getChips(),
                                            inputFieldCodeValues);
                            chips = intersectionOfTwoCodeValueLists(dateCodeValueMeetingSlots, inputFieldCodeValues);
                        } else if (miEChip instanceof MiEChipCodeValueModel) {
                            // Code-value chips keep only those whose code is among the field's
                            // option codes, in the chips' own order.
                            chips = intersectionOfTwoCodeValueLists(((MiEChipCodeValueModel) miEChip).getChips(), inputFieldCodeValues);
                        } else {
                            // Any other model type offers all of the field's options as chips.
                            chips = inputFieldCodeValues;
                        }
                        chips = trimCodeValueList(chips, inputFieldType);
                        // When filtering leaves nothing, the loop goes on, so a later entry with
                        // the same field code can still supply the chips. The returned model uses
                        // the field's original, unstripped code.
                        if (!Util.isListEmpty(chips)) {
                            return new MiEChipCodeValueModel(inputFieldType.getCode(), chips);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Flattens the per-date slot lists into one list and turns them into chips; a null slot map
     * gives an empty list.
     */
    public static List<CodeValue> generateMeetingSlotsFromMiEMeetingResponse(MiEChipMeetingResponse
                                                                                     miEChipMeetingResponse, Map<String, MiEChipMeetingTimeModel> labelToPreviousMeetingTimeObject) {
        List<MiEChipMeetingTimeModel> meetingTimeModelList = new ArrayList<>();
        HashMap<String, List<MiEChipMeetingTimeModel>> availableMeetingSlots = miEChipMeetingResponse.getAvailableMeetingSlotsModel();
        if (availableMeetingSlots != null) {
            // A HashMap's key order is unspecified, so slots from different dates may come out in
            // any date order.
            for (String date : availableMeetingSlots.keySet()) {
                if (!Util.isListEmpty(availableMeetingSlots.get(date))) {
                    meetingTimeModelList.addAll(availableMeetingSlots.get(date));
                }
            }
        }
        return generateMeetingSlotsFromStartEndTime(meetingTimeModelList, labelToPreviousMeetingTimeObject);
    }

    /**
     * Converts each start/end pair into a chip whose code is "startMillis-endMillis" and whose
     * label is the two times in twelve-hour form. Each label is also put into the caller's map,
     * pointing to the slot's millisecond times as strings.
     */
    public static List<CodeValue> generateMeetingSlotsFromStartEndTime(List<MiEChipMeetingTimeModel> startEndTimes, Map<String, MiEChipMeetingTimeModel> labelToPreviousMeetingTimeObject) {
        List<CodeValue> dateCodeValueMeetingSlots = new ArrayList<>();
        // a single extra slot is shown as is; more than that are cut down to the display limit
        if (!Util.isListEmpty(startEndTimes) && startEndTimes.size() > MAX_LIMIT_TO_DISPLAY_CHIP + 1) {
            startEndTimes.subList(MAX_LIMIT_TO_DISPLAY_CHIP, startEndTimes.size()).clear();
        }
        if (!Util.isListEmpty(startEndTimes)) {
            for (MiEChipMeetingTimeModel meetingTime : startEndTimes) {
                String startTimeInString = meetingTime.getStartTimeStamp();
                String endTimeInString = meetingTime.getEndTimeStamp();
                long startTimeInMillis = 0;
                long endTimeInMillis = 0;
                try {
                    startTimeInMillis = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssXXX().parse(startTimeInString).getTime();
                    endTimeInMillis = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssXXX().parse(endTimeInString).getTime();
                } catch (ParseException | IllegalArgumentException pIe) {
                    Log.e(TAG, "Date parsing error for FormatyyyyMMddTHHmmssXXX() - " +
                            startTimeInString + " to " + endTimeInString + " with the exception - " +
                            pIe.getMessage());
                    try {
                        startTimeInMillis = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmss().parse(startTimeInString).getTime();
                        endTimeInMillis = VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmss().parse(endTimeInString).getTime();
                    } catch (ParseException | IllegalArgumentException pIe2) {
                        Log.e(TAG, "Date parsing error for FormatyyyyMMddTHHmmss() - " +
                                startTimeInString + " to " + endTimeInString + " with the exception - " + pIe2.getMessage());
                    } catch (NullPointerException npE2) {
                        Log.e(TAG, "Null Pointer error for - " +
                                startTimeInString + " to " + endTimeInString + " with the exception - " + npE2.getMessage());
                    }
                } catch (NullPointerException npE) {
                    Log.e(TAG, "Null Pointer error for - " +
                            startTimeInString + " to " + endTimeInString + " with the exception - " + npE.getMessage());
                }
                // Zero means "not parsed", so a slot is skipped when either of its ends failed to
                // parse in both formats.
                if (startTimeInMillis != 0 && endTimeInMillis != 0) {
                    String startTimeFormattedTime = DateUtil.timeToTwelveHourString(startTimeInMillis);
                    String endTimeFormattedTime = DateUtil.timeToTwelveHourString(endTimeInMillis);
                    String labelCode = startTimeInMillis + "-" + endTimeInMillis;
                    String label = startTimeFormattedTime + " - " + endTimeFormattedTime;
                    dateCodeValueMeetingSlots.add(new CodeValue(labelCode, label));
                    MiEChipMeetingTimeModel previousMeetingTimeModel = new MiEChipMeetingTimeModel(Long.toString(startTimeInMillis), Long.toString(endTimeInMillis));
                    // Keyed by display label, so two slots whose labels are the same leave only
                    // the later one in the map.
                    labelToPreviousMeetingTimeObject.put(label, previousMeetingTimeModel);
                }
            }
            // Only a list of exactly four parsed slots gets the extra chip. For example, 7 inputs
            // cut to 4 that all parse end with 5 chips, but if one of the 4 fails, 3 chips remain
            // and no chip is added.
            if (dateCodeValueMeetingSlots.size() == MAX_LIMIT_TO_DISPLAY_CHIP) {
                dateCodeValueMeetingSlots.add(new CodeValue(SELECT_OTHER_SLOT, StringUtils.getString(R.string.select_other_slot)));
            }
        }
        return dateCodeValueMeetingSlots;
    }

    /**
     * Collects every input field type in the form from the card callbacks, logging start and end
     * times around that walk, and delegates to the list overload.
     */
    public static List<String> getSupportedInputFields(Map<String, CardCallbacks> cardFieldsCallback) {
        Log.d(TAG, "getSupportedInputFields: start " + VymoDateFormats.getFormatddMMyyyyhhmmss().format(new Date(System.currentTimeMillis())));
        List<InputFieldType> inputFieldTypeList = in.lansavik.android.base.util.add.form.Util.fetchListOfAllInputFieldTypeInTheForm(cardFieldsCallback);
        Log.d(TAG, "getSupportedInputFields: end " + VymoDateFormats.getFormatddMMyyyyhhmmss().format(new Date(System.currentTimeMillis())));
        return getSupportedInputFields(inputFieldTypeList);
    }

    /**
     * Keeps entries of the first list, with their own values and order, whose code appears among
     * the second list's codes; an empty second list gives an empty result.
     */
    private static List<CodeValue> intersectionOfTwoCodeValueLists(List<CodeValue> dateCodeValueMeetingSlots,
                                                                   List<CodeValue> inputFieldCodeValues) {
        HashMap<String, String> codeToValueMap = convertCodeValueListToHashMap(inputFieldCodeValues);
        List<CodeValue> intersectedMeetingSlots = new ArrayList<>();
        if (!Util.isMapEmpty(codeToValueMap)) {
            for (CodeValue codeValue : dateCodeValueMeetingSlots) {
                if (codeToValueMap.containsKey(codeValue.getCode())) {
                    intersectedMeetingSlots.add(codeValue);
                }
            }
        }
        return intersectedMeetingSlots;
    }

    /**
     * Copies code and name, and carries remote info into the CodeValue only when it is present.
     */
    public static List<CodeValue> makeCodeValueListFromICodeNameList(List<ICodeName> iCodeNameMeetingSlots) {
        List<CodeValue> dateCodeValueMeetingSlots = new ArrayList<>();
        for (ICodeName iCodeName : iCodeNameMeetingSlots) {
            if (iCodeName.getRemoteInfo() != null){
                dateCodeValueMeetingSlots.add(new CodeValue(iCodeName.getCode(), iCodeName.getName(), iCodeName.getRemoteInfo()));
            } else {
                dateCodeValueMeetingSlots.add(new CodeValue(iCodeName.getCode(), iCodeName.getName()));
            }
        }
        return dateCodeValueMeetingSlots;
    }

    private static List<CodeValue> makeCodeValueListFromOfflineConfigCodeValueList(List<String> dateStrListMeetingSlots,
                                                                                   List<CodeValue> inputFieldCodeValues) {
        HashMap<String, String> codeToValueMap = convertCodeValueListToHashMap(inputFieldCodeValues);
        List<CodeValue> dateCodeValueMeetingSlots = new ArrayList<>();
        if (!Util.isMapEmpty(codeToValueMap)) {
            for (String dateStr : dateStrListMeetingSlots) {
                // Lookup is by option value, not code; the key for the value is then fetched, and
                // an empty key drops the chip.
                if (codeToValueMap.containsValue(dateStr)) {
                    String code = Util.getKeyByValueInMap(codeToValueMap, dateStr);
                    if (!TextUtils.isEmpty(code)) {
                        dateCodeValueMeetingSlots.add(new CodeValue(code, dateStr));
                    }
                }
            }
        }
        return dateCodeValueMeetingSlots;
    }

    /**
     * Each string becomes both code and value, so later intersections compare the raw strings.
     */
    public static List<CodeValue> makeCodeValueListFromStringList(List<String> stringCodeMeetingSlots) {
        List<CodeValue> dateCodeValueMeetingSlots = new ArrayList<>();
        for (String dateStr : stringCodeMeetingSlots) {
            dateCodeValueMeetingSlots.add(new CodeValue(dateStr, dateStr));
        }
        return dateCodeValueMeetingSlots;
    }

    /**
     * Unlike the fetch methods, this matches the field code to the response's field code exactly,
     * with no prefix stripping. Null is returned on no match or when no slot parses.
     */
    public static MiEChipModel makeMiEMeetingChipModel(MiEChipMeetingResponse miEChipMeetingResponse,
                                                       Map<String, MiEChipMeetingTimeModel> labelToPreviousMeetingTimeObject, InputFieldType inputFieldType) {
        if (miEChipMeetingResponse != null) {
            if (inputFieldType.getCode().equals(miEChipMeetingResponse.getFieldCode())) {
                List<CodeValue> dateCodeValueMeetingSlots =
                        generateMeetingSlotsFromMiEMeetingResponse(miEChipMeetingResponse, labelToPreviousMeetingTimeObject);
                if (!Util.isListEmpty(dateCodeValueMeetingSlots)) {
                    return new MiEChipCodeValueModel(inputFieldType.getCode(), dateCodeValueMeetingSlots);
                }
            }
        }
        return null;
    }

    /**
     * Returns all of initialList plus those entries of the second list whose field code matches
     * none in initialList, so initialList wins for a shared field code. Entries with an empty
     * field code in the second list are always kept.
     */
    private static List<MiEChipModel> populateNewMiEOfflineChipsList(List<MiEChipModel> initialList, List<MiEChipModel> listContainingUpdatedData) {
        List<MiEChipModel> completeList = new ArrayList<>(initialList);
        List<MiEChipModel> leftOverMiEChipModelList;
        if (!Util.isListEmpty(listContainingUpdatedData)) {
            leftOverMiEChipModelList = new ArrayList<>(listContainingUpdatedData);
            for (MiEChipModel newMiEChipModel : listContainingUpdatedData) {
                for (MiEChipModel miEChipModel : initialList) {
                    String newFieldCode = newMiEChipModel.getFieldCode();
                    String commonFieldCode = miEChipModel.getFieldCode();
                    if (!TextUtils.isEmpty(newFieldCode) &&
                            !TextUtils.isEmpty(commonFieldCode) &&
                            newFieldCode.equals(commonFieldCode)) {
                        // remove uses equals, so the same object taken from the second list is
                        // removed from the copy.
                        leftOverMiEChipModelList.remove(newMiEChipModel);
                    }
                }
            }
            completeList.addAll(leftOverMiEChipModelList);
        }
        return completeList;
    }

    /**
     * Works on a copy, so the caller's list is untouched. For example, 8 chips become the first 4
     * plus a "view all" chip; 5 chips come back unchanged.
     */
    public static List<CodeValue> trimCodeValueList(List<CodeValue> dateCodeValueMeetingSlots, InputFieldType inputFieldType) {
        List<CodeValue> codeValueList = new ArrayList<>(dateCodeValueMeetingSlots);
        // a single extra chip is shown as is; more than that are replaced by a "view all" chip
        if (!Util.isListEmpty(codeValueList) && codeValueList.size() > MAX_LIMIT_TO_DISPLAY_CHIP + 1) {
            codeValueList.subList(MAX_LIMIT_TO_DISPLAY_CHIP, codeValueList.size()).clear();
            codeValueList.add(new CodeValue(VIEW_ALL, StringUtils.getString(R.string.view_all_without_count)));
        }
        return codeValueList;
    }

    /**
     * The first non-null response is saved at once when nothing is cached yet. The merge with the
     * earlier cache then runs on the disk executor.
     */
    public static void updateMiEChipResponseInCache(MiEChipResponse miEChipResponse) {
        MiEChipResponse existingMiEChipResponseInCache = DataController.getMiEChipResponse();
        if (miEChipResponse != null && existingMiEChipResponseInCache == null) {
            DataController.saveMiEChipResponse(miEChipResponse);
        }
        // The existing cache is read on the calling thread before this runs, so when it was empty
        // the background merge does nothing.
        AppExecutors.getInstance().diskIO().execute(() -> updateNewDataInCache(miEChipResponse, existingMiEChipResponseInCache));
    }

    private static void updateNewDataInCache(MiEChipResponse miEChipResponse, MiEChipResponse existingMiEChipResponseInCache) {
        // Fresh results come first in the merge, so they replace cached entries with the same
        // field code, and cached entries for other fields are kept.
        if (existingMiEChipResponseInCache != null && miEChipResponse != null) {
            List<MiEChipModel> updatedMiEChipOfflineObjList =
                    populateNewMiEOfflineChipsList(miEChipResponse.getResult(),
                            existingMiEChipResponseInCache.getResult());
            DataController.saveMiEChipResponse(new MiEChipResponse(updatedMiEChipOfflineObjList));
        }
    }

    /**
     * Returns the prefix-stripped codes of fields whose type appears in the chips config's
     * supported types. Null entries are skipped, and a missing config or supported list gives an
     * empty list.
     */
    public static List<String> getSupportedInputFields(List<InputFieldType> inputFieldTypeList) {
        List<String> inputFieldCodes = new ArrayList<>();
        List<String> supportedInputFields;
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
        if (featuresConfig != null && featuresConfig.getChips() != null) {
            supportedInputFields = featuresConfig.getChips().getSupportedInputFields();
        } else {
            supportedInputFields = null;
        }
        if (!Util.isListEmpty(inputFieldTypeList) && !Util.isListEmpty(supportedInputFields)) {
            for (InputFieldType inputFieldType : inputFieldTypeList) {
                if (inputFieldType != null) {
                    addInputFieldCodeToInputFieldCodesList(inputFieldType, inputFieldCodes, supportedInputFields);
                }
            }
        }
        return inputFieldCodes;
    }

    /**
     * String-valued variant for free-text fields. The field's current values become
     * code-equals-value entries, and chips are matched against them. Unlike the CodeValue
     * overload, no dollar prefix is removed from the field code.
     */
    public static MiEChipModel fetchMiEChipModelByInputFieldCode(MiEChipResponse miEChipResponse, List<String> inputFieldCodeValues,
                                                                 InputFieldType inputFieldType) {
        if (miEChipResponse != null && !Util.isListEmpty(miEChipResponse.getResult())
                && !Util.isListEmpty(inputFieldCodeValues)) {
            List<MiEChipModel> miEChipModelList = miEChipResponse.getResult();
            for (MiEChipModel miEChip : miEChipModelList) {
                if (!TextUtils.isEmpty(inputFieldType.getCode()) && !TextUtils.isEmpty(miEChip.getFieldCode())) {
                    String inputFieldCode = inputFieldType.getCode();
                    if (inputFieldType.getCode().startsWith(SIFG_PREFIX)) {
                        int indexOfString = inputFieldType.getCode().indexOf(SIFG_PREFIX);
                        inputFieldCode = inputFieldType.getCode().substring(indexOfString + SIFG_PREFIX.length());
                    }
                    String sifgPrefixRemovedFieldCode = miEChip.getFieldCode();
                    if (miEChip.getFieldCode().startsWith(SIFG_PREFIX)) {
                        int indexOfString = miEChip.getFieldCode().indexOf(SIFG_PREFIX);
                        sifgPrefixRemovedFieldCode = miEChip.getFieldCode().substring(indexOfString + SIFG_PREFIX.length());
                    }
                    if (inputFieldCode.equals(sifgPrefixRemovedFieldCode)) {
                        List<CodeValue> inputFieldCodeValueList = makeCodeValueListFromStringList(inputFieldCodeValues);
                        List<CodeValue> chipsCodeValueOfEditTextOrEmail = new ArrayList<>();
                        List<CodeValue> chips;
                        // if miEChipModel object is an instance of MiEChipStringModel,
                        // convert the List of string(chip value) to List of CodeValue(chip_code chip value)
                        if (miEChip instanceof MiEChipStringModel) {
                            chips = makeCodeValueListFromStringList(((MiEChipStringModel) miEChip).getChips());
                            // For non-email fields the chips are limited to the field's values.
                            // Email fields take the server chips as they are, or fall back to the
                            // field's own values when the server sent none.
                            if (!"email".equals(inputFieldType.getType())) {
                                chipsCodeValueOfEditTextOrEmail = intersectionOfTwoCodeValueLists(chips, inputFieldCodeValueList);
                            } else if (!Util.isListEmpty(chips)) {
                                chipsCodeValueOfEditTextOrEmail = chips;
                            } else {
                                chipsCodeValueOfEditTextOrEmail = inputFieldCodeValueList;
                            }
                        } else if (miEChip instanceof MiEChipCodeValueModel) {
                            chips = ((MiEChipCodeValueModel) miEChip).getChips();
                            if (!"email".equals(inputFieldType.getType())) {
                                chipsCodeValueOfEditTextOrEmail = intersectionOfTwoCodeValueLists(chips, inputFieldCodeValueList);
                            } else if (!Util.isListEmpty(chips)) {
                                chipsCodeValueOfEditTextOrEmail = chips;
                            } else {
                                chipsCodeValueOfEditTextOrEmail = inputFieldCodeValueList;
                            }
                        }
                        // Email chips are never trimmed, so they can exceed the display limit.
                        if (!"email".equals(inputFieldType.getType())) {
                            chipsCodeValueOfEditTextOrEmail = trimCodeValueList(chipsCodeValueOfEditTextOrEmail, inputFieldType);
                        }
                        if (!Util.isListEmpty(chipsCodeValueOfEditTextOrEmail)){
                            return new MiEChipCodeValueModel(inputFieldType.getCode(), chipsCodeValueOfEditTextOrEmail);
                        }
                    }
                }
            }
        }
        return null;
    }
}
