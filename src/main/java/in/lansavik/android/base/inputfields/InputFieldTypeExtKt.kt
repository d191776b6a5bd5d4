/*
 * Builds the UI object for an input field definition by matching its type string. The three short
 * entry points each fill in default arguments and end in createInputFieldWithData, which holds all
 * the logic. Before it matches the type, that function changes the shared InputFieldType in place:
 * it fills a missing client name and recomputes the non-editable flag. Some branches also rewrite
 * options or the user on it. A branch either builds a field, returns one early, or leaves the
 * result null. An unrecognised type string also gives null, so callers must handle a null field.
 */
@file:JvmName("InputFieldTypeExtKt")

package `in`.lansavik.android.base.inputfields

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.config.ConfigAccessor
import app.config.DataController
import app.integrations.IntegrationManager
import com.getvymo.android.R
import events.EventBus
import `in`.lansavik.android.base.inputfields.arrayinputfield.ArrayInputField
import `in`.lansavik.android.base.inputfields.datetimeinputfield.DateInputField
import `in`.lansavik.android.base.inputfields.datetimeinputfield.DateTimeInputField
import `in`.lansavik.android.base.inputfields.datetimeinputfield.TimeInputField
import `in`.lansavik.android.base.inputfields.externalentityinputfield.ExternalEntityInputField
import `in`.lansavik.android.base.inputfields.locationinputfield.LocationInputField
import `in`.lansavik.android.base.inputfields.multimediainputfield.MultimediaInputField
import `in`.lansavik.android.base.inputfields.referralinputfield.ReferralInputField
import `in`.lansavik.android.base.inputfields.userreferralinputfield.UserReferralInputField
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.Data
import `in`.lansavik.android.core.models.common.ICodeName
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldData
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.inputfields.MultimediaOptions
import `in`.lansavik.android.core.models.location.VymoLocation
import `in`.lansavik.android.core.utils.getStringWhitelabel
import app.approval.ApproverFetcher

/**
 * Each input field type is mapped to a particular UI representation
 */
fun createInputField(type: InputFieldType, activity: AppCompatActivity?, bundle: Bundle?,
               value: String?, mode: EditMode?, eventBus: EventBus?, groupCode: String?): ParentInputField? {
    // Passes no values, non-editable codes, data or code names, and detect is false. Further down
    // the chain jalmetor is also false, and check-in keeps InputFieldData's default.
    return createInputFieldWithDetect(type, activity, bundle, value, mode, eventBus, groupCode, null, null, null, ArrayList(), false)
}

fun createInputFieldWithData(
    type: InputFieldType, activity: AppCompatActivity?, bundle: Bundle?,
    value: String?, mode: EditMode?, eventBus: EventBus?, groupCode: String?,
    values: List<InputFieldValue>?, nonEditableCodes: List<String>?, data: Data?,
    codeNames: List<ICodeName>?, inputFieldData: InputFieldData?
): ParentInputField? {
    // With no activity nothing can be built, so null is returned before the definition is changed.
    if (activity == null) {
        return null
    }
    // The parameter is shadowed so that a missing InputFieldData becomes a fresh default, which
    // makes the flag reads below non-null.
    var inputFieldData = inputFieldData
    if (inputFieldData == null) {
        inputFieldData = InputFieldData()
    }
    val isDetect = inputFieldData.isDetect
    val isJalmetor = inputFieldData.isJalmetor
    val isCheckIn = inputFieldData.isCheckIn
    var parentInputField: ParentInputField? = null
    // Changes the shared definition: a missing client is filled from DataController and kept for
    // later builds.
    if (type.client == null) type.client = DataController.getClientName()
    // An explicit value wins over the definition's default. For example, an empty string "" is
    // still explicit and is not replaced by type.value.
    var inputFieldValue: String? = value
    if (value == null) inputFieldValue = type.value
    // Recomputed on every call, so the flag follows the latest nonEditableCodes. Null codes clear
    // it.
    type.isPartOfNonEditableFields = nonEditableCodes != null && nonEditableCodes.contains(type.code)
    // Turns the two-character sequence backslash-n in a sentence value into IntegrationManager's
    // line separator; for example, a\nb becomes a, separator, b. The step is skipped when the
    // value is empty or the separator is null.
    if ("sentence" == type.type) {
        val lineSeparator = IntegrationManager.LINE_SEPARATOR
        if (inputFieldValue != null && inputFieldValue.isNotEmpty() && lineSeparator != null) {
            inputFieldValue = inputFieldValue.replace("\\n", lineSeparator)
        }
    }
    // Most branches set parentInputField and fall through to the final return. Some return
    // directly instead.
    if ("text" == type.type) {
        parentInputField = TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("join_meeting" == type.type) {
        parentInputField = JoinMeetingInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, data)
    } else if ("html_text" == type.type) {
        parentInputField = TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("label" == type.type) {
        parentInputField = LabelInputField(activity, inputFieldValue, type, eventBus, mode, groupCode, data)
    } else if ("sentence" == type.type) {
        parentInputField = TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("number" == type.type) {
        parentInputField = TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("decimal" == type.type) {
        parentInputField = TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("phone" == type.type) {
        // A type with country code enabled gets the dedicated phone field; otherwise phone is
        // plain text.
        if (type.isEnableCountryCode) {
            parentInputField = PhoneInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
        } else {
            parentInputField = TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
        }
    } else if ("email" == type.type) {
        parentInputField = TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("pan" == type.type) {
        parentInputField = TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("date_granularity" == type.type) {
        // date_granularity uses the period-aligned date field, with the localized select string as
        // hint.
        parentInputField = GranularDateInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, activity.getString(
            R.string.select
        ))
    } else if ("date" == type.type) {
        parentInputField = DateInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, activity.getResources().getString(R.string.select))
    } else if ("time" == type.type) {
        parentInputField = TimeInputField(activity, bundle, inputFieldValue, type, type.hint, eventBus, mode, groupCode)
    } else if ("datetime" == type.type) {
        parentInputField = DateTimeInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, activity.getResources().getString(R.string.select), 103
        )
    } else if ("meeting" == type.type) {
        parentInputField = MeetingInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, data)
    } else if ("switch" == type.type) {
        parentInputField = SwitchInputField(activity, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("spinner" == type.type) {
        parentInputField = SelectionInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, false)
    } else if ("code_name_spinner" == type.type) {
        parentInputField = SelectionInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, false)
    } else if ("slider" == type.type) {
        //If minValue is not less than maxValue then don't show this field
        if (type.getMinValue() >= type.getMaxValue()) return null
        parentInputField = SliderInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("checkbox_group" == type.type) {
        parentInputField = CheckBoxGroupInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("sifg" == type.type) {
        // Runs before SuperInputFieldGroup is built, so any change it makes to type is already in
        // place when the group reads it.
        InputFieldUtil.propagateSifgLevels(type)

        parentInputField = SuperInputFieldGroup(activity, bundle, inputFieldValue, type, mode, eventBus, groupCode, values,
            nonEditableCodes, inputFieldData?.onRefreshListListener
        )
    } else if ("user_hierarchy" == type.type) {
        // A missing user is replaced by ApproverFetcher's default user and stored on the shared
        // type.
        if (type.user == null) type.user = ApproverFetcher.getDefaultUser()
        parentInputField = UserHierarchyInputField(activity, bundle, inputFieldValue, mode, type, type.user, eventBus, groupCode, values
        )
    } else if ("address" == type.type) {
        // The field is built only when the config array exists. Otherwise parentInputField stays
        // null and the function returns null.
        val list = ConfigAccessor.getStringArrayConfig()
        if (list != null) {
            return AutoCompleteTextInputField(activity, bundle, inputFieldValue, type, list, eventBus, mode, groupCode)
        }
    } else if ("customer" == type.type) {
        // The suggestions are the names of the hotspot map's values, in the order the map gives
        // them.
        val hotspots = DataController.getHotspots()
        val spinnerValues = hotspots.values.map { element ->
            element.name
        }.toTypedArray()
        parentInputField = AutoCompleteTextInputField(activity, bundle, inputFieldValue, type, spinnerValues, eventBus, mode, groupCode)
    } else if ("auto" == type.type) {
        // A non-null source replaces the inline options with an array read from shared
        // preferences. If that read gives null, no field is built, even when inline options
        // existed.
        var spinnerValues: Array<String>? = type.getSpinnerOptions()
        if (type.source != null) spinnerValues = Util.getObjectFromSharedPrefs(type.source, Array<String>::class.java)
        if (spinnerValues != null) {
            return AutoCompleteTextInputField(activity, bundle, inputFieldValue, type, spinnerValues, eventBus, mode, groupCode)
        }
    } else if ("location" == type.type) {
        // A check_in subtype, matched without regard to case, always builds a WRITE-mode field
        // whatever mode was asked for. Other location fields keep the requested mode. Both read
        // the value as location JSON through Gson.
        if ("check_in".equals(type.getSubType(), ignoreCase = true)) {
            return CheckInInputField(
                activity,
                bundle,
                type,
                EditMode.WRITE,
                Gson.getInstance().fromJson(
                    inputFieldValue,
                    VymoLocation::class.java
                ),
                eventBus,
                groupCode,
                type.inputFieldData
            )
        } else return LocationInputField(activity, bundle, type, mode,
            Gson.getInstance().fromJson(inputFieldValue, VymoLocation::class.java), eventBus, groupCode, type.inputFieldData)
    } else if ("photo" == type.type) {
        // Photo fields get their options replaced: JPEG only, zero to one file, and access to
        // camera and gallery. The only thing kept is the definition's own access list, and only
        // when it is non-empty.
        val mimeTypes = ArrayList<String>()
        mimeTypes.add("image/jpeg")
        var access: MutableList<String> = ArrayList<String>()
        access.add("CAMERA")
        access.add("GALLERY")
        val multimediaOptions_ = MultimediaOptions()
        multimediaOptions_.setMediaType("photo")
        multimediaOptions_.mimeTypes = mimeTypes
        if (type.multimediaOptions != null && !Util.isListEmpty(type.multimediaOptions!!.access))
            access = type.multimediaOptions!!.access
        multimediaOptions_.access = access
        multimediaOptions_.minFiles = 0
        multimediaOptions_.maxFiles = 1
        // The new options are stored on the shared type, so later reads see them and not the
        // configured ones.
        type.multimediaOptions = multimediaOptions_
        // In write mode, a field that fails the media check shows a generic error toast and gives
        // null. Any other mode builds the field without the check.
        if (EditMode.WRITE == mode && (type.multimediaOptions == null || Util.isListEmpty(multimediaOptions_.mediaTypes) || !multimediaOptions_.isMediaPhoto
                )) {
            val error = activity.getStringWhitelabel(R.string.general_error_message)
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            return null
        } else return MultimediaInputField(activity, bundle, type, mode, inputFieldValue, eventBus, groupCode)
    } else if ("multi_select_auto_complete" == type.type) {
        // Client specific customers field
        if ("hdfc" == type.client && type.code.contains("customers")) {
            // For one client name, a code containing customers gets its own field, returned ahead
            // of the generic selection field.
            return HdfcCustomersInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
        }
        parentInputField = SelectionInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, false)
    } else if ("multi_select_vo" == type.type) {
        // Only this branch receives the code names and the detect, jalmetor and check-in flags.
        parentInputField =
            VoSelectionInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, codeNames, isDetect, isJalmetor, isCheckIn, type.inputFieldData)
    } else if ("user_select_vo" == type.type) {
        parentInputField =
            UserSelectionInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, type.inputFieldData)
    } else if ("multi_select_check_box" == type.type) {
        parentInputField = SelectionInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, false)
    } else if ("assignee_group_field" == type.type) {
        parentInputField = AssigneeGroupInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("referral" == type.type) {
        parentInputField = ReferralInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, false)
    } else if ("user_referral" == type.type) {
        return UserReferralInputField(activity, bundle, value, type, eventBus, mode, groupCode)
    } else if ("content" == type.type) {
        parentInputField = SelectionInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, false)
    } else if ("selection" == type.type) {
        parentInputField = SelectionInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode, false)
    } else if ("external_entity" == type.type) {
        parentInputField = ExternalEntityInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("table" == type.type) {
        parentInputField = TableInputField(activity, type, eventBus, mode, groupCode, inputFieldValue)
    } else if ("currency" == type.type) {
        parentInputField = CurrencyInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("multimedia" == type.type) {
        // Write mode needs configured media types. Without them a toast is shown and null is
        // returned instead of a field.
        if (EditMode.WRITE == mode && (type.multimediaOptions == null || Util.isListEmpty(type.multimediaOptions!!.mediaTypes))
        ) {
            val error = activity.getStringWhitelabel(R.string.general_error_message)
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
            return null
        } else parentInputField = MultimediaInputField(activity, bundle, type, mode, inputFieldValue, eventBus, groupCode)
    } else if ("user" == type.type) {
        // A user field is built only in read mode, as text. In any other mode the result stays
        // null.
        if (EditMode.READ == mode) {
            return TextInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
        }
    } else if ("chip" == type.type) {
        // A chip field is likewise built only in read mode. Otherwise the result is null.
        if (EditMode.READ == mode) {
            return ChipInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
        }
    } else if ("preview" == type.type) {
        parentInputField = PreviewInputField(activity, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("aif" == type.type) {
        parentInputField = ArrayInputField(activity, bundle, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("mcif" == type.type) {
        parentInputField = MultiChoiceInputField(activity, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("checkbox" == type.type) {
        parentInputField = MultiChoiceInputField(activity, inputFieldValue, type, eventBus, mode, groupCode)
    } else if ("radiogroup" == type.type) {
        parentInputField = MultiChoiceInputField(activity, inputFieldValue, type, eventBus, mode, groupCode)
    }
    // Null here means either the type string matched no branch or the branch declined to build.
    return parentInputField
}

fun createInputFieldWithDetect(
    type: InputFieldType, activity: AppCompatActivity?, bundle: Bundle?,
    value: String?, mode: EditMode?, eventBus: EventBus?, groupCode: String?,
    values: List<InputFieldValue>?, nonEditableCodes: List<String>?, data: Data?,
    codeNames: List<ICodeName>?, detect: Boolean): ParentInputField? {
    // Adds jalmetor as false and delegates.
    return createInputFieldWithDetectAndJalmetor(type, activity, bundle, value, mode, eventBus, groupCode, values, nonEditableCodes, data, codeNames, detect, false)
}

fun createInputFieldWithDetectAndJalmetor(
    type: InputFieldType, activity: AppCompatActivity?, bundle: Bundle?,
    value: String?, mode: EditMode?, eventBus: EventBus?, groupCode: String?,
    values: List<InputFieldValue>?, nonEditableCodes: List<String>?, data: Data?,
    codeNames: List<ICodeName>?, detect: Boolean, jalmetor: Boolean): ParentInputField? {
    // A fresh InputFieldData carries only the two flags. Check-in, the refresh listener and
    // everything else keep InputFieldData's defaults.
    val inputFieldData = InputFieldData()
    inputFieldData.isDetect = detect
    inputFieldData.isJalmetor = jalmetor
    return createInputFieldWithData(type, activity, bundle, value, mode, eventBus, groupCode, values, nonEditableCodes,
        data, codeNames, inputFieldData)
}
