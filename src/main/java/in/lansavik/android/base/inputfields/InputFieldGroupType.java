package in.lansavik.android.base.inputfields;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.inputfields.locationinputfield.LocationInputFieldsGroup;
import in.lansavik.android.core.models.inputfields.DisplayMode;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.List;

/**
 * Factory type used to create input field groups.
 */
public class InputFieldGroupType {

    private String code;
    private String name;
    private String type;

    /**
     * Constructor
     *
     * @param code code for group
     * @param name name for group
     * @param type type for group
     */
    public InputFieldGroupType(String code, String name, String type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    /**
     * getter for code
     *
     * @return Code for group
     */
    public String getCode() {
        return code;
    }

    /**
     * getter for name
     *
     * @return Name for group
     */
    public String getName() {
        return name;
    }

    /**
     * getter for type
     *
     * @return Type for group
     */
    public String getType() {
        return type;
    }

    /**
     * Factory method : based on type of group, create and return the group
     *
     * @param activity current activity
     * @param bundle   bundle for activity
     * @param values   input inputFieldValues for the group
     * @param types    input inputFieldTypes for the group
     * @param iEditMode edit mode of the group
     * @param eventBus  Event bus for the activity
     * @return instance of the group
     */
    public InputFieldsGroup createGroup(AppCompatActivity activity,
                                        final Bundle bundle,
                                        List<InputFieldValue> values,
                                        List<InputFieldType> types,
                                        EditMode iEditMode,
                                        boolean hideLabel,
                                        EventBus eventBus,
                                        String source) {
        // Defaults for the plain factory: no display mode, not the last group, and always shown.
        return createGroupWithDisplayMode(activity, bundle, values, types, iEditMode, hideLabel, eventBus, source, null, false, true);
    }

    /**
     * Factory method : based on type of group, create and return the group
     *
     * @param activity current activity
     * @param bundle   bundle for activity
     * @param values   input inputFieldValues for the group
     * @param types    input inputFieldTypes for the group
     * @param iEditMode edit mode of the group
     * @param eventBus  Event bus for the activity
     * @return instance of the group
     */
    public InputFieldsGroup createGroupWithDisplayMode(AppCompatActivity activity,
                                        final Bundle bundle,
                                        List<InputFieldValue> values,
                                        List<InputFieldType> types,
                                        EditMode iEditMode,
                                        boolean hideLabel,
                                        EventBus eventBus,
                                        String source,
                                        DisplayMode displayMode,
                                        boolean isLastGroup,
                                        boolean shouldShowAlways) {
        InputFieldsGroup inputFieldsGroup;
        // The match is exact and case-sensitive. A null or differently cased type falls through to
        // the generic InputFieldsGroup.
        if ("location".equals(getType())) {
            // The location group receives no display mode, last-group flag or show-always flag, so
            // those arguments only affect the generic branch.
            inputFieldsGroup = new LocationInputFieldsGroup(activity, bundle, this.getCode(), this.getName(), values, types, types, iEditMode, hideLabel, eventBus, source);
        } else {
            inputFieldsGroup = new InputFieldsGroup(activity, bundle, this.getCode(), this.getName(), values, types, iEditMode, hideLabel, eventBus, source,null,displayMode, isLastGroup, shouldShowAlways);
        }
        // The raw type string is set on both kinds of group after construction, so callers can
        // read it back whichever class was built.
        inputFieldsGroup.setGroupType(getType());
        return inputFieldsGroup;
    }
}
