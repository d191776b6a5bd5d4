/*
 * A deprecated field that shows a bold heading with one checkbox per spinner option, stacked in
 * one vertical container. Its value is the labels of the checked boxes, joined with ", " in option
 * order. The same format is read back from saved state or restoreValue to decide which boxes start
 * checked. validate turns the heading red when the field is required and nothing is checked.
 */
package in.lansavik.android.base.inputfields;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import events.InputFieldEvents;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class CheckBoxGroupInputField extends ParentInputField {

    private final String TAG = "CBGIF";
    private LinearLayout mContainer;
    private TextView mHeading;
    private CheckBox[] mCheckboxes;
    private String mRestoreValue;

    public CheckBoxGroupInputField(AppCompatActivity activity, Bundle savedInstanceState, String restoreValue, InputFieldType inputFieldType, InputFieldEvents eventBus, EditMode editMode, String bindControllerClazz) {
        super(activity, eventBus, editMode, bindControllerClazz);
        mInputFieldType = inputFieldType;

        mContainer = new LinearLayout(activity); // Layout container
        mContainer.setOrientation(LinearLayout.VERTICAL);

        mHeading = new CustomTextView(activity); // Heading
        mHeading.setText(inputFieldType.getHint());
        mHeading.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        mContainer.addView(mHeading);

        String[] array = inputFieldType.getSpinnerOptions();
        // The number of options fixes the number of checkboxes, one per option.
        mCheckboxes = new CheckBox[array.length];
        mRestoreValue = restoreValue;
        // A value in saved state takes the place of restoreValue.
        if (savedInstanceState != null && savedInstanceState.containsKey(inputFieldType.getCode())) {
            mRestoreValue = savedInstanceState.getString(inputFieldType.getCode());
        }
        for (int i = 0; i < array.length; i++) {
            mCheckboxes[i] = new CheckBox(activity);
            mCheckboxes[i].setText(array[i]);
            // An option is checked when its label is one of the ", "-separated entries of the
            // restored string, which may be JSON-quoted. For example, "Red, Blue" checks both "Red" and "Blue".
            if (mRestoreValue != null && (", " + Util.removeDoubleQuotesIfPresent(mRestoreValue) + ", ").contains(", " + array[i] + ", ")) {
                mCheckboxes[i].setChecked(true);
            }
            mContainer.addView(mCheckboxes[i]);
        }
    }

    /**
     * Checked "Red" and "Blue" give "Red, Blue". No checked boxes give "".
     */
    private String getValue() {
        List<CharSequence> selected = new ArrayList<>();
        for (CheckBox checkbox: mCheckboxes) {
            if (checkbox.isChecked()) {
                selected.add(checkbox.getText());
            }
        }

        StringBuilder options = new StringBuilder();
        for (int i = 0; i < selected.size(); i++) {
            if (i != 0) options.append(", ");
            options.append(selected.get(i));
        }

        return options.toString();
    }

    @Override
    public View getEditView() {

        if (mInputFieldType.isReadOnly()) {
            mContainer.setEnabled(false);
            for (CheckBox checkbox: mCheckboxes) {
                checkbox.setEnabled(false);
            }
        }

        return mContainer;
    }

    @Override
    public void collectValues(Map<String, String> values) {
        String value = getValue();
        // An empty value leaves the code out of values entirely.
        if (value.length() > 0) {
            values.put(mInputFieldType.getCode(), value);
        }
    }

    @Override
    public String getSerializedValue() {
        try {
            return Gson.getInstance().toJson(getValue());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    public void saveState(Bundle state) {
        // Saved under the plain field code, which is the key the constructor reads back.
        state.putString(mInputFieldType.getCode(), getValue());
    }

    @Override
    public View getDisplayView() {
        // Shows the value restored at construction, not the current checkbox states.
        return buildLabeledView(mInputFieldType.getHint(), mRestoreValue);
    }

    @Override
    public boolean validate() {
        // The heading is reset to black on each call, so an earlier red mark clears once the field
        // becomes valid.
        mHeading.setTextColor(getActivity().getResources().getColor(android.R.color.black));
        if (mInputFieldType.isRequired()) {
            for (CheckBox checkbox: mCheckboxes) {
                if (checkbox.isChecked()) return true;
            }
            mHeading.setTextColor(getActivity().getResources().getColor(android.R.color.holo_red_dark));
            InputFieldEvents.getInstance().notifyInvalid(this);
            return false;
        }
        return true;
    }

    @Override
    public View getInputView() {
        return mContainer;
    }
}
