package in.lansavik.android.base.inputfields;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.Locale;
import java.util.Map;

/**
 * Free text field for the text, sentence, html_text, number, decimal, phone, email, pan and user
 * types. The type decides the keyboard; validation checks the mandatory flag, the configured
 * regex and the format of numbers and email addresses.
 */
public class TextInputField extends ParentInputField implements TextWatcher {

    protected final Locale locale;
    protected EditText editText;
    protected View clearButton;
    protected String countText;
    protected EventBus valueListener;

    private final AppCompatActivity mActivity;
    private final String mPrePopulateValue;
    private LinearLayout mEditLayout;
    private TextView mErrorText;
    private boolean mRequestFocus;

    public TextInputField(AppCompatActivity activity, Bundle savedInstanceState, String prePopulateValue,
                          InputFieldType inputFieldType, EventBus eventBus, EditMode editMode, String groupCode) {
        super(activity, eventBus, editMode, groupCode);
        mActivity = activity;
        this.inputFieldType = inputFieldType;
        valueListener = getEventBus();
        locale = Locale.getDefault();
        mPrePopulateValue = prePopulateValue;

        editText = new EditText(activity);
        editText.setHint(inputFieldType.getHint());
        editText.setInputType(getInputType(inputFieldType.getType()));
        if (inputFieldType.getMaxChars() > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputFieldType.getMaxChars())});
        }
        ImageButton clear = new ImageButton(activity);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setBackground(null);
        clear.setOnClickListener(v -> onClearClicked());
        clearButton = clear;

        // Saved text wins over the value the form was opened with.
        String code = inputFieldType.getCode();
        String text = savedInstanceState != null && savedInstanceState.containsKey(code)
                ? savedInstanceState.getString(code) : prePopulateValue;
        if (text != null) {
            editText.setText(text);
        }
        hasValue = !TextUtils.isEmpty(text);
        clearButton.setVisibility(hasValue ? View.VISIBLE : View.GONE);
        editText.setEnabled(!inputFieldType.isReadOnly());
        editText.addTextChangedListener(this);
    }

    /** The keyboard for the field's type. */
    protected int getInputType(String type) {
        if ("number".equals(type)) {
            return InputType.TYPE_CLASS_NUMBER;
        } else if ("decimal".equals(type)) {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else if ("phone".equals(type)) {
            return InputType.TYPE_CLASS_PHONE;
        } else if ("email".equals(type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if ("pan".equals(type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        } else if ("sentence".equals(type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
        return InputType.TYPE_CLASS_TEXT;
    }

    /** The text as typed. */
    public String getTextValue() {
        return editText.getText().toString();
    }

    /** The value as sent: the trimmed text. */
    public String getRawValue() {
        return editText.getText().toString().trim();
    }

    public void setRequestFocus(boolean requestFocus) {
        mRequestFocus = requestFocus;
        if (requestFocus) requestFocus();
    }

    public void requestFocus() {
        editText.requestFocus();
    }

    @Override
    public View getInputView() {
        return editText;
    }

    @Override
    public View getEditView() {
        if (mEditLayout == null) {
            mEditLayout = new LinearLayout(mActivity);
            mEditLayout.setOrientation(LinearLayout.VERTICAL);
            TextView label = new TextView(mActivity);
            label.setText(getInputFieldType().isRequired() ? getInputFieldType().getHint() + " *"
                    : getInputFieldType().getHint());
            mEditLayout.addView(label);
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(clearButton);
            mEditLayout.addView(row);
            mErrorText = new TextView(mActivity);
            mErrorText.setTextColor(mActivity.getResources().getColor(R.color.error_text));
            mErrorText.setVisibility(View.GONE);
            mEditLayout.addView(mErrorText);
            if (mRequestFocus) editText.requestFocus();
        }
        return mEditLayout;
    }

    @Override
    public View getDisplayView() {
        String value = mPrePopulateValue;
        if ("html_text".equals(getInputFieldType().getType()) && value != null) {
            value = Html.fromHtml(value).toString();
        }
        return createDisplayView(getInputFieldType().getHint(), value);
    }

    @Override
    public boolean validate() {
        if (shouldSkipValidation()) return true;
        InputFieldType type = getInputFieldType();
        String value = getRawValue();
        String error = null;
        if (TextUtils.isEmpty(value)) {
            if (type.isRequired()) error = mActivity.getString(R.string.error_empty_field);
        } else if (!TextUtils.isEmpty(type.getRegex()) && !value.matches(type.getRegex())) {
            error = mActivity.getString(R.string.error_invalid, type.getHint());
        } else if ("email".equals(type.getType()) && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            error = mActivity.getString(R.string.error_email);
        } else if (("number".equals(type.getType()) || "decimal".equals(type.getType())) && !isNumber(value)) {
            error = mActivity.getString(R.string.error_invalid, type.getHint());
        }
        showValidationError(error);
        return error == null;
    }

    private boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void showValidationError(String error) {
        editText.setError(error);
        if (mErrorText != null) {
            mErrorText.setText(error);
            mErrorText.setVisibility(error == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void collectValues(Map<String, String> values) {
        String value = getRawValue();
        if (!TextUtils.isEmpty(value)) {
            values.put(getInputFieldType().getCode(), value);
        }
    }

    @Override
    public String getSerializedValue() {
        String value = getRawValue();
        return TextUtils.isEmpty(value) ? null : value;
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString(getInputFieldType().getCode(), editText.getText().toString());
    }

    @Override
    public void setValue(String value) {
        editText.setText(value);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        hasValue = s.length() > 0;
        clearButton.setVisibility(hasValue ? View.VISIBLE : View.GONE);
        if (mErrorText != null && mErrorText.getVisibility() == View.VISIBLE) showValidationError(null);
        notifyValueChanged();
    }
}
