/*
 * Wraps an Android Spinner over an array of items of any type, using toStringValue to turn items
 * into strings for matching, events and serialization. Position 0 acts as the empty choice: it is
 * posted as a null value, serializes to null and fails validation for required fields.
 * initializeSpinner builds the adapter, restores the selection from a prefill or a saved position,
 * and posts each change as a sticky CodeName event. saveState stores only the position index.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.Map;

public class GenericSpinnerInputField<T> extends ParentInputField {

    private  String TAG;

    private T[] mItems;
    private String mPrePopulateValue;
    /**
     * String form of the current item; at setup it holds the prefill that findSelectedIndex looks
     * for.
     */
    private String mSelectedItem;
    private Spinner mSpinner;

    private void initializeSpinner(Activity activity, Bundle sis, String prePopulateValue, InputFieldType fieldType, T[] items, EventBus valueListener) {
        mItems = items;
        mSpinner = new Spinner(activity);
        mSpinner.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mSelectedItem = prePopulateValue;

        if (mItems != null) {
            ArrayAdapter<T> spinnerDataAdapter =
                    new ArrayAdapter<T>(activity, android.R.layout.simple_spinner_dropdown_item, mItems);
            spinnerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner.setAdapter(spinnerDataAdapter);
        }

        // A prefill takes precedence over a saved position.
        if (mSelectedItem != null) {
            mSpinner.setSelection(findSelectedIndex());
        } else if (sis != null && sis.containsKey(fieldType.getCode())) {
            mSpinner.setSelection(sis.getInt(this.fieldType.getCode()));
        }
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedItem = getSelectedString();
                // Choosing position 0 posts null as the value, so listeners see no selection even
                // though the spinner shows the first item.
                String mSelectedValue = position == 0 ? null : mSelectedItem;
                onValueChanged();
                // Sticky posting lets subscribers that register later still receive the latest
                // selection.
                valueListener.postSticky(new CodeName(GenericSpinnerInputField.this.fieldType.getCode(), mSelectedValue));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public View getEditView(){
        if(fieldType.isReadOnly()){
            mSpinner.setEnabled(false);
        }
        return mSpinner;
    }

    @Override
    public void collectValues(Map<String, String> outputMap) {
        if (validate()) {
            outputMap.put(fieldType.getCode(), getSelectedString());
        }
    }

    /**
     * Matches toStringValue results case-insensitively, starting at 1 for required fields so the
     * placeholder is skipped. For example, items "Select", "A", "B" with "b" selected give 2. No
     * match gives 0.
     */
    protected int findSelectedIndex(){
        int index = 0;
        if(fieldType.isRequired()){
            index = 1;
        }
        for (int i = index ; i < mItems.length; i++) {
            if (toStringValue(mItems[i]).equalsIgnoreCase(mSelectedItem)) {
                return i;
            }
        }
        return 0;
    }

    public T getSelectedObject() {
        return (T) mSpinner.getSelectedItem();
    }

    public String getSelectedString() {
        return toStringValue((T) mSpinner.getSelectedItem());
    }

    /**
     * Hook for subclasses; every lookup and the serialized value go through it.
     */
    public String toStringValue(T obj){
       return obj.toString();
    }

    @Override
    public String getSerializedValue()
    {
        String jsonValue = null;
        try {
            // Position 0 serializes to null; otherwise the selected string is written as JSON, so
            // A becomes "A" with quotes. Any exception is logged and gives null.
            if (mSpinner.getSelectedItemPosition() == 0) {
                return null;
            } else if (fieldType.isRequired()) {
                return Gson.getInstance().toJson(getSelectedString());
            } else if (!fieldType.isRequired() && getSelectedString() != null) {
                return Gson.getInstance().toJson(getSelectedString());
            } else {
                return jsonValue;
            }
        } catch(Exception e) {
            Log.e("GSIF",e.getMessage());
            return null;
        }
    }

    @Override
    public InputFieldType getInputFieldType() {
        return fieldType;
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putInt(this.fieldType.getCode(), mSpinner.getSelectedItemPosition());
    }

    @Override
    public void setValue(String value) {
        // When no item matches, the current selection is left unchanged.
        if(mItems == null){
            return;
        }
        for(int i = 0; i < mItems.length ; i++){
            String itemValue = toStringValue(mItems[i]);
            if(itemValue.equalsIgnoreCase(value)){
                mSelectedItem = itemValue;
                mSpinner.setSelection(i);
                return;
            }
        }
    }

    @Override
    public View getDisplayView() {
        return createFieldView(fieldType.getHint(), mPrePopulateValue);
    }

    @Override
    public boolean validate() {
        // Non-required fields always pass. A required field with the placeholder selected turns
        // the shown text red, posts itself on the default EventBus and fails.
        if(!fieldType.isRequired()){
            return true;
        }
        if (mSpinner.getSelectedItemPosition() > 0) {
            return true;
        } else {
            TextView selectedTextView = (TextView) mSpinner.getSelectedView();
            if (selectedTextView != null)
                selectedTextView.setTextColor(getActivity().getResources().getColor(android.R.color.holo_red_dark));
            EventBus.getDefault().post(this);
            return false;
        }
    }

    @Override
    public View getInputView() {
        return mSpinner;
    }

    /**
     * Passes nulls to the parent constructor; all spinner state is set later by initializeSpinner.
     */
    protected GenericSpinnerInputField() {
        super(null, null, null, null);
    }

}
