/*
 * Builds a phone number form field from a country-code spinner (a SelectionInputField filled from
 * a fixed code map) and a text box for the rest of the number. The constructor fills the code list
 * and inflates the layout. It creates the spinner with defaultCode as its value, wires the text,
 * focus and clear-button listeners, applies a length limit, then fills in saved state or an
 * initial value. getFormattedValue joins the selected code and the typed digits and parses them
 * with libphonenumber; only a number it judges valid yields a value, in E.164 form. collectValues,
 * getSerializedValue, getDisplayView and validate all depend on that value, and character counts
 * and validation failures are posted on event buses.
 */
package in.lansavik.android.base.inputfields;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.CustomEditText;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.events.ChangeViewValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.calls.PhoneUtil;

public class PhoneInputField extends ParentInputField {
    private final String TAG = "PhoneIF";
    private View phoneInputFieldView;
    private EditText mMinEditText;
    private SelectionInputField mSpinner;
    private EventBus bus;
    private AppCompatActivity mActivity;
    private String charsCount;
    private CustomTextView errorText;
    private View viewDivider;
    private RelativeLayout countryCodeLayout;
    private ImageButton btnClear;
    private List<CodeName> isdCodeNames = new ArrayList<>();
    /**
     * Passed as the spinner's initial value when the spinner is created.
     */
    private String defaultCode = "+91";
    /**
     * One libphonenumber utility per field, created from the application context and used for
     * validity checks and E.164 formatting.
     */
    private PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(VymoApplication.getAppContext());

    public PhoneInputField(AppCompatActivity activity, Bundle savedState, String value,
            InputFieldType fieldType, EventBus bus, EditMode mode, String fieldKey) {
        super(activity, bus, mode, fieldKey);
        this.bus = bus;
        this.mActivity = activity;
        // Must run before the spinner is built, because the spinner's options are copied from
        // isdCodeNames when codeFieldType is set up.
        initializeIsdSpinner();
        phoneInputFieldView = mActivity.getLayoutInflater()
                .inflate(R.layout.phone_inputfield_layout, null);

        countryCodeLayout = phoneInputFieldView.findViewById(R.id.country_code_layout);
        viewDivider = phoneInputFieldView.findViewById(R.id.viewDivider);
        errorText = phoneInputFieldView.findViewById(R.id.error_text);
        btnClear = phoneInputFieldView.findViewById(R.id.btnClear);
        this.fieldType = fieldType;
        // The spinner gets its own field type whose code is this field's code plus "phone", e.g.
        // "mobile" becomes "mobilephone", so its events and values carry a separate key.
        InputFieldType codeFieldType = new InputFieldType("code_name_spinner",
                fieldType.getCode() + "phone", false, "");
        codeFieldType.setCodeNameSpinnerOptions(
                isdCodeNames.toArray(new CodeName[isdCodeNames.size()]));
        mSpinner = (SelectionInputField) InputFieldTypeExtKt
                .createInputField(codeFieldType, mActivity, savedState, defaultCode, mode, bus,
                        getFieldKey());
        mMinEditText = phoneInputFieldView.findViewById(R.id.text_input);
        // The text box's own background is removed; viewDivider shows normal or error state
        // instead, and validate swaps its background.
        mMinEditText.setBackground(null);
        mMinEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        countryCodeLayout.addView(mSpinner.getView());

        mMinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refreshes the character count and shows the clear button only while
                // there is text.
                setCount(s.length());
                if (TextUtils.isEmpty(s)) {
                    btnClear.setVisibility(View.GONE);
                }else {
                    btnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMinEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the clear button reflects whether there is text and the count is
                // posted with true. On blur, the button is hidden, the count is posted with false
                // and validate runs, so errors appear when the user leaves the field.
                if (hasFocus) {
                    if (TextUtils.isEmpty(mMinEditText.getText().toString())){
                        btnClear.setVisibility(View.GONE);
                    } else{
                        btnClear.setVisibility(View.VISIBLE);
                    }

                    if (PhoneInputField.this.fieldType.getMaxChars() > 0) {
                        bus.post(new ChangeViewValue(PhoneInputField.this.fieldType.getCode(),
                                charsCount, true));
                    }
                } else {
                    btnClear.setVisibility(View.GONE);
                    if (PhoneInputField.this.fieldType.getMaxChars() > 0) {
                        bus.post(new ChangeViewValue(PhoneInputField.this.fieldType.getCode(),
                                charsCount, false));
                    }
                    validate();
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides the button and posts a count
                // of zero.
                mMinEditText.setText("");
            }
        });

        addInputFilter();
        updateViews(savedState, value);
    }

    private void addInputFilter() {
        // The length limit applies only in WRITE mode with a positive maxChars. The text_input
        // view in the layout must be a CustomEditText for the cast to work.
        if (EditMode.WRITE == editMode && fieldType.getMaxChars() > 0) {
            ((CustomEditText) mMinEditText).setFilters(new InputFilter[] { new InputFilter.LengthFilter(fieldType.getMaxChars())});
        }
    }

    /**
     * Only the first selected code is used; with none the code part is empty. A code of "+1" and
     * text " 5551234 " are trimmed and joined into "+15551234" before parsing. A parse failure or
     * an invalid number returns an empty string, never null.
     */
    private String getFormattedValue() {
        String isdCode = "";
        List<ICodeName> isdCodeNames = mSpinner.getSelectedCodes();
        if(!Util.isListEmpty(isdCodeNames)) {
            isdCode = isdCodeNames.get(0).getCode();
        }
        String phone = isdCode + mMinEditText.getText().toString().trim();

        Phonenumber.PhoneNumber phoneNumber = PhoneUtil.parsePhoneNumber(phone);
        String value = "";
        if (phoneNumber != null && phoneNumberUtil.isValidNumber(phoneNumber)) {
            value = phoneNumberUtil.format(phoneNumber,
                    PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        return value;
    }

    private void initializeIsdSpinner() {
        // Each map key becomes an option code and each value its name; the order follows the map's
        // own iteration order.
        for (Map.Entry<String, String> entry : VymoConstants.ISD_CODE_STRING_MAP.entrySet()) {
            if (entry != null) {
                isdCodeNames.add(new CodeName(entry.getKey(), entry.getValue()));
            }
        }
    }

    private void setCount(int count) {
        // Builds text such as "7/10" for seven characters against a limit of ten and posts it with
        // the field code. Nothing is tracked when maxChars is zero or less.
        if (fieldType.getMaxChars() > 0) {
            charsCount = count + "/" + fieldType.getMaxChars();
            if (this.fieldType.getMaxChars() > 0) {
                bus.post(new ChangeViewValue(fieldType.getCode(), charsCount, true));
            }
        }
    }


    private void updateViews(Bundle savedState, String number) {
        // Saved state wins over the passed number. The spinner name is looked up by code; when no
        // option matches it stays "", and with duplicate codes the last match wins.
        if (savedState != null) {
            String phoneNumber = savedState.getString("number");
            String isdCode = savedState.getString("code");
            String name = "";
            mMinEditText.setText(phoneNumber);
            for (CodeName selected : isdCodeNames) {
                if (selected.getCode().equals(isdCode)) {
                    name = selected.getName();
                }
            }
            List<CodeName> selectedNames = new ArrayList<>();
            CodeName isdCodeName = new CodeName();
            isdCodeName.setCode(isdCode);
            isdCodeName.setName(name);
            selectedNames.add(isdCodeName);
            mSpinner.setSelectedItems(selectedNames);
        } else if (number != null) {
            // A parsed number is split: the national part goes into the text box, and "+" plus the
            // country code is selected in the spinner. An unparsable string goes into the text box
            // as is, and the spinner keeps its selection.
            Phonenumber.PhoneNumber phoneNumber = PhoneUtil.parsePhoneNumber(number);
            if (phoneNumber != null) {
                mMinEditText.setText(phoneNumber.getNationalNumber() + "");
                String name = "";
                String isdCode = "+" + phoneNumber.getCountryCode();
                for (CodeName selected : isdCodeNames) {
                    if (selected.getCode().equals(isdCode)) {
                        name = selected.getName();
                    }
                }
                List<CodeName> selectedNames = new ArrayList<>();
                CodeName isdCodeName = new CodeName();
                isdCodeName.setCode(isdCode);
                isdCodeName.setName(name);
                selectedNames.add(isdCodeName);
                mSpinner.setSelectedItems(selectedNames);
            } else {
                mMinEditText.setText(number);
            }
        }

        // Moves the cursor to the end of whatever text was just set.
        mMinEditText.setSelection(mMinEditText.getText().length());
    }

    @Override
    public View getEditView() {
        // For a read-only field, both the spinner and the text box are disabled each time the edit
        // view is requested.
        if (fieldType.isReadOnly()) {
            mSpinner.getView().setEnabled(false);
            mMinEditText.setEnabled(false);
        }
        return phoneInputFieldView;
    }

    @Override
    public void collectValues(Map<String, String> map) {
        // The key is added whenever the trimmed text is non-empty. An invalid number still adds
        // it, with an empty string as the value.
        String value = getFormattedValue();
        if(mMinEditText.getText().toString().trim().length()>0) {
            map.put(fieldType.getCode(), value);
        }
    }

    @Override
    public String getSerializedValue() {
        // Returns the E.164 value as a JSON string. An optional field with no valid number returns
        // null, while a required one returns the JSON of an empty string. Any exception is logged
        // and null is returned.
        try {
            String value = getFormattedValue();
            if(fieldType.isRequired() || value.length()>0) {
                return Gson.getInstance().toJson(value);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public void saveState(Bundle outState) {
        // Stores the raw typed text, not the formatted number, under the same "code" and "number"
        // keys that updateViews reads back.
        String isdCode = "";
        List<ICodeName> isdCodeNames = mSpinner.getSelectedCodes();
        if(!Util.isListEmpty(isdCodeNames)) {
            isdCode = isdCodeNames.get(0).getCode();
        }
        outState.putString("code", isdCode);
        outState.putString("number", mMinEditText.getText().toString());
    }

    @Override
    public void setValue(String value) {
        // Passing a null bundle makes updateViews take the number path, not the saved-state path.
        clearValue();
        updateViews(null, value);
    }

    @Override
    public View getDisplayView() {
        // The read-only view gets the formatted number, and FormattingUtil.setMaskedText sets the
        // displayed text. A tap posts a Phone built from the text currently shown to the default
        // EventBus.
        String userFormatedPhoneNumber = getFormattedValue();
        View view = createReadOnlyView(fieldType.getHint(), userFormatedPhoneNumber);
        final TextView valueView = view.findViewById(R.id.value);
        FormattingUtil.setMaskedText(mActivity, valueView, userFormatedPhoneNumber);
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Phone phone = new Phone();
                phone.setNumber(valueView.getText().toString());
                EventBus.getDefault().post(phone);
            }
        });
        return view;
    }

    @Override
    public boolean validate() {
        // The length check uses untrimmed text, so "   " counts as entered, formats to "" and
        // fails as invalid, not as required. Each failure marks the divider, shows a message and
        // posts this field on the default EventBus. Success restores the normal divider and hides
        // the error.
        if (mMinEditText.getText().toString().length() > 0) {
            if (getFormattedValue().length() == 0) {
                String errorMessage = mActivity
                        .getString(R.string.error_invalid, fieldType.getHint());
                viewDivider.setBackgroundResource(R.drawable.edittext_error_background);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(errorMessage);
                EventBus.getDefault().post(this);
                return false;
            }
        } else if (fieldType.isRequired()) {
            String errorMessage = mActivity.getString(R.string.error_required);
            viewDivider.setBackgroundResource(R.drawable.edittext_error_background);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(errorMessage);
            EventBus.getDefault().post(this);
            return false;
        }
        viewDivider.setBackgroundResource(R.drawable.edit_text_background);
        errorText.setVisibility(View.GONE);
        return true;
    }

    @Override
    public View getInputView() {
        return phoneInputFieldView;
    }
}
