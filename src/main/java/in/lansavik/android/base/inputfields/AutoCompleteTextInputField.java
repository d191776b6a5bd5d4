/*
 * A text field with dropdown suggestions whose accepted value, mSelected, changes only when a
 * suggestion is picked, setValue is called, or state is restored. validate requires the visible
 * text to equal mSelected exactly, so typed text that was never chosen from the list fails. State
 * is saved under the field code plus "position" for the chosen value and plus "text" for the typed
 * text. The constructor restores from those keys before falling back to restoreValue.
 */
package in.lansavik.android.base.inputfields;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import events.InputFieldEvents;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.Map;

public class AutoCompleteTextInputField extends ParentInputField implements AdapterView.OnItemClickListener {

    private String mSelected;
    private AutoCompleteTextView mAutoComplete;
    private static final String POSITION = "position";
    private static final String TEXT = "text";

    public AutoCompleteTextInputField(AppCompatActivity activity, Bundle savedInstanceState, String restoreValue, InputFieldType inputFieldType, String[] options, InputFieldEvents eventBus, EditMode editMode, String bindControllerClazz) {
        super(activity, eventBus, editMode, bindControllerClazz);
        mInputFieldType = inputFieldType;
        mSelected = "";
        mAutoComplete = new AutoCompleteTextView(activity);
        mAutoComplete.setMaxLines(5);
        mAutoComplete.setHint(inputFieldType.getHint());

        // Without options there is no adapter, item listener or restore. mSelected stays "".
        if (options == null)
            return;

        mAutoComplete.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, options));
        mAutoComplete.setOnItemClickListener(this);

        // Both keys must be present to restore. The "position" key holds the chosen string, not an
        // index.
        if (savedInstanceState != null && savedInstanceState.containsKey(inputFieldType.getCode() + POSITION) &&
                savedInstanceState.containsKey(inputFieldType.getCode() + TEXT)) {
            mSelected = savedInstanceState.getString(inputFieldType.getCode() + POSITION);
            mAutoComplete.setText(savedInstanceState.getString(inputFieldType.getCode() + TEXT));
        } else if (restoreValue != null){
            mSelected = restoreValue;
            mAutoComplete.setText(restoreValue);
        }
    }

    @Override
    public View getEditView() {
        if (mInputFieldType.isReadOnly()) {
            mAutoComplete.setEnabled(false);
        }
        return mAutoComplete;
    }

    @Override
    public void collectValues(Map<String, String> values) {
        // An empty or null choice adds nothing, so the code stays absent from values.
        if (mSelected != null && mSelected.length() > 0) {
            values.put(mInputFieldType.getCode(), mSelected);
        }
    }

    @Override
    public String getSerializedValue() {
        // The value is encoded as a JSON string. For example, Pune becomes "\"Pune\"".
        return Gson.getInstance().toJson(mSelected);
    }

    @Override
    public void saveState(Bundle state) {
        state.putString(mInputFieldType.getCode() + POSITION, mSelected);
        state.putString(mInputFieldType.getCode() + TEXT, mAutoComplete.getText().toString());
    }

    @Override
    public void setValue(String value) {
        mSelected = value;
        mAutoComplete.setText(value);
        onValueChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Only a tap on a suggestion replaces mSelected. Typing afterwards leaves it as it was.
        mSelected = (String) parent.getItemAtPosition(pos);
    }

    @Override
    public View getDisplayView() {
        return buildLabeledView(mInputFieldType.getHint(), mSelected);
    }

    @Override
    public boolean validate() {
        String currentText = mAutoComplete.getText().toString();

        // Empty text always fails, whether or not the field is required. Picking "Pune" and then
        // editing the text to "Pun" also fails, because the text no longer equals mSelected.
        if (currentText.length() == 0 || !currentText.equals(mSelected)) {
            mAutoComplete.setError(mAutoComplete.getContext().getString(R.string.error_invalid, mInputFieldType.getHint()));
            InputFieldEvents.getInstance().notifyInvalid(this);
            return false;
        } else {
            mAutoComplete.setError(null);
            return true;
        }
    }

    @Override
    public View getInputView() {
        return mAutoComplete;
    }
}
