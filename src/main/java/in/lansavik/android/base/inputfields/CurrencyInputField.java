/*
 * Edits a money amount as text that carries a currency symbol prefix and the locale's grouping and
 * decimal separators, and reformats it on every keystroke. The constructor reads the client I18n
 * config, derives the separators and the prefix, picks the saved-state or prefilled value, and
 * builds one CurrencyTextWatcher. That watcher also serves getDisplayValue, so it must exist
 * before setText runs. The watcher is attached only while the field has focus and is removed on
 * blur, when validate runs. getRawValue strips the prefix and grouping and turns the local decimal
 * separator into ".", and getDisplayValue turns "." back, so stored values round-trip.
 */
package in.lansavik.android.base.inputfields;

import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.config.I18nConfig;
import in.lansavik.android.core.models.events.ChangeViewValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.text.ParseException;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CurrencyInputField extends TextInputField {

    private static final String TAG = "CIF";

    /**
     * Starts as the constructor argument, but is replaced by the saved-state string when the
     * Bundle has this field's code; that string is the full displayed text, prefix included.
     */
    private String mPrePopulateValue;
    /**
     * Currency symbol followed by one space; its length is part of every length limit and prefix
     * check below.
     */
    private String mCurrencyPrefix;
    private String groupingSeparator;
    private String decimalSeparator;

    /**
     * Key under which getExtraParams reports the currency ISO code.
     */
    private final String CURRENCY_ISO = "currency_iso";

    private CurrencyTextWatcher currencyTextWatcher;

    public CurrencyInputField(AppCompatActivity activity, Bundle sis, String prePopulateValue, InputFieldType fieldType, EventBus valueListener, EditMode editMode, String src) {
        super(activity, sis, prePopulateValue, fieldType, valueListener, editMode, src);
        this.fieldType = fieldType;
        this.mPrePopulateValue = prePopulateValue;
        I18nConfig i18nConfig = I18nUtil.getClientConfig();
        Locale localeForCurrency= new Locale(i18nConfig.getLocale());
        // Both separators come from the number format for locale, while the symbol on the next
        // line uses localeForCurrency, so they can differ when those two locales differ.
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) NumberFormat.getInstance(locale)).getDecimalFormatSymbols();
        decimalSeparator = String.valueOf(decimalFormatSymbols.getDecimalSeparator());
        groupingSeparator = String.valueOf(decimalFormatSymbols.getGroupingSeparator());
        mCurrencyPrefix = Currency.getInstance(i18nConfig.getCurrencyIso()).getSymbol(localeForCurrency) + " ";

        // Saved state wins over the prefill, matching the same check inside setText.
        if (sis != null && sis.containsKey(this.fieldType.getCode())) {
            this.mPrePopulateValue = sis.getString(this.fieldType.getCode());
        }

        // Must be created before setText, because getDisplayValue calls formatCurrency on this
        // watcher. Its constructor also installs the digit key listener and the first length
        // filter.
        currencyTextWatcher = new CurrencyTextWatcher(editText, mCurrencyPrefix, groupingSeparator, decimalSeparator, this.mPrePopulateValue);

        if(TextUtils.isEmpty(this.mPrePopulateValue)) {
            hasValue = false;
        } else {
            hasValue = true;
        }
        setText(sis, this.mPrePopulateValue);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The listener is added on each focus gain and removed on each loss, so it is
                    // never registered twice. Text set while the field is unfocused is not
                    // reformatted by it.
                    editText.addTextChangedListener(currencyTextWatcher);
                    int prefixLength = mCurrencyPrefix != null ? mCurrencyPrefix.length() : 0;
                    // The clear button shows only when there is text beyond the prefix. For
                    // example, "$ " alone has length 2 minus 2, which is 0, so the button stays
                    // hidden.
                    if (editText.getText().toString().length() - prefixLength <= 0) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    editText.removeTextChangedListener(currencyTextWatcher);
                    clearButton.setVisibility(View.GONE);
                    // Leaving the field triggers validation of the current text.
                    validate();
                }
            }
        });

    }

    /**
     * For a non-empty value, a "." becomes the local decimal separator before formatting. For
     * example, "1234.5" in a comma-decimal locale becomes "1234,5" and then gets grouping and the
     * prefix. An empty string is returned as is; a null value would throw here.
     */
    private String getDisplayValue(String value) {
        if (value.length() > 0) {
            String decimalReplacedValue = value.contains(".") ? value.replace(".", decimalSeparator) : value;
            return currencyTextWatcher.formatCurrency(decimalReplacedValue);
        }
        return value;
    }

    /**
     * Returns the visible text with prefix and separators, which is what saveState stores and what
     * the constructor later reads back.
     */
    private String getFormattedValue() {
        return editText.getText().toString().trim();
    }

    /**
     * Posts a counter such as "5/10" through valueListener, and only when the field type has a
     * positive max character count.
     */
    private void setCount(int count) {
        if (this.fieldType.getMaxChars() > 0) {
            countText = count + "/" + this.fieldType.getMaxChars();
            if (this.fieldType.getMaxChars() > 0) {
                valueListener.post(new ChangeViewValue(this.fieldType.getCode(), countText, true));
            }
        }
    }

    /**
     * Text from saved state is set unchanged. A prefilled value is formatted first, and the length
     * filter is widened so it fits.
     */
    private void setText(Bundle sis, String prePopulateValue) {
        //restore state if found
        if (sis != null && sis.containsKey(fieldType.getCode())) {
            editText.setText(sis.getString(fieldType.getCode()));
        } else if (prePopulateValue != null) {
            String displayValue = getDisplayValue(prePopulateValue);
            if (fieldType.getMaxChars() > 0) {
                // The limit is max chars plus the prefix plus one per grouping separator. For
                // example, max 10, prefix "$ " and "$ 1,234" give 10 + 2 + 1 = 13. Math.max keeps
                // a longer prefilled display from being cut.
                int allowedLength = fieldType.getMaxChars() + mCurrencyPrefix.length() + StringUtils.countSubstring(displayValue, groupingSeparator);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Math.max(displayValue.length(), allowedLength))});
            }
            editText.setText(displayValue);
        }
        // Puts the cursor at the end and hides the clear button, whichever branch ran.
        editText.setSelection(editText.getText().length());
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public String getRawValue(){
        // For example, "$ 1,234.50" loses "$ " and "," and gives "1234.50". Each separator sits
        // inside a regex character class, so a "." there is matched literally.
        return editText.getText().toString()
                .replace(mCurrencyPrefix, "")
                .replaceAll("[" + groupingSeparator + "]", "")
                .replaceAll("[" + decimalSeparator + "]", ".");
    }

    @Override
    protected int getInputType(String hint) {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
    /**
     * Extra params of this field: the currency ISO code of the module, or of the client config
     */
    @Override
    public Map<String, Object> getExtraParams() {
        // Uses the module's I18n config when there is one, otherwise the client config.
        I18nConfig i18nConfig = Util.getI18ConfigByModule(getModuleCode());
        if(i18nConfig == null){
            i18nConfig = I18nUtil.getClientConfig();
        }
        Map<String, Object> map = new HashMap<>();
        map.put(CURRENCY_ISO, i18nConfig.getCurrencyIso());
        return map;
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString(this.fieldType.getCode(), getFormattedValue());
    }

    @Override
    public void setValue(String value) {
        // Marks the field as having a value, then formats the value like a prefill, with no saved
        // state.
        hasValue = true;
        setText(null, value);
    }

    @Override
    public View getDisplayView() {
        // An absent prefill shows as an empty string, because getDisplayValue cannot take null.
        return createFieldView(fieldType.getHint(), getDisplayValue(mPrePopulateValue != null ? mPrePopulateValue : ""));
    }

    /**
     * Reformats the text after each edit and keeps the character counter and the length filter in
     * step with the number of grouping separators.
     */
    private class CurrencyTextWatcher implements TextWatcher {

        private final EditText editText;
        private boolean isDecimalPresent = false;
        private boolean isGroupingPresent = false;
        private String currencyPrefix;
        private String groupingSeparator;
        private String decimalSeparator;
        /**
         * Number of grouping separators in the current text; it widens the length limit, since
         * separators do not count toward max chars.
         */
        private int groupingCount;
        private int decimalCount;
        private NumberFormat integerFormatter;
        private DecimalFormat decimalFormatter;

        CurrencyTextWatcher(EditText editText, String currencyPrefix, String groupingSeparator, String decimalSeparator, String initialValue){
            this.editText = editText;
            // Restricts typing to digits, comma and dot, which covers both common decimal and
            // grouping separators.
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789,."));
            this.currencyPrefix = currencyPrefix;
            this.groupingSeparator = groupingSeparator;
            this.decimalSeparator = decimalSeparator;
            integerFormatter = NumberFormat.getInstance(locale);
            decimalFormatter = (DecimalFormat) NumberFormat.getInstance(locale);
            // Keeps a trailing separator in output, so a typed "12." does not collapse to "12"
            // while the user is still entering the fraction.
            decimalFormatter.setDecimalSeparatorAlwaysShown(true);
            groupingCount = StringUtils.countSubstring(initialValue, this.groupingSeparator);

            // When max chars is 0, this reduces to the prefix length plus the grouping count. It
            // is used only as a fraction-digit bound in that case, because the filter below needs
            // a positive max.
            final int maxLength = fieldType.getMaxChars() + currencyPrefix.length() + groupingCount;
            int initialLength = 0;
            if (!TextUtils.isEmpty(initialValue)) {
                initialLength = formatCurrency(initialValue).length();
            }
            // Allows as many fraction digits as the field could hold, so the decimal formatter
            // does not round what was typed.
            decimalFormatter.setMaximumFractionDigits(Math.max(initialLength, maxLength));
            if (fieldType.getMaxChars() > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Math.max(initialLength, maxLength))});
            }
        }

        /**
         * Counts occurrences of c in text.
         */
        private int countChar(String text, char c) {
            int count = 0;
            for (int i=0; i < text.length(); i++) {
                if (text.charAt(i) == c)
                    count++;
            }

            return count;
        }

        /**
         * Strips the prefix and grouping, parses with the decimal formatter when a decimal
         * separator is present and with the integer formatter otherwise, then re-adds the prefix.
         * For example, "$ 1234" is parsed as 1234 and comes out as "$ 1,234". On ParseException,
         * formatted stays "", so only the prefix is returned.
         */
        private String formatCurrency(String s) {

            String formatted = "";
            try {
                s = s.replace(currencyPrefix, "").replaceAll("[" + groupingSeparator + "]", "");
                if (s.contains(decimalSeparator)) {
                    Number n = decimalFormatter.parse(s);
                    formatted = decimalFormatter.format(n);
                } else {
                    Number n = integerFormatter.parse(s);
                    formatted = integerFormatter.format(n);
                }
            } catch (ParseException e) {
                Log.e(TAG, "Parse Exception in formatCurrency", e);
            }

            String dcSeparator = CommonUtils.INSTANCE.orValue(decimalSeparator, ".");

            // With the decimal separator always shown, a zero fraction formats as "12.". The typed
            // digits after the separator are appended again, so "12.0" stays "12.0" and "12."
            // stays "12.". Zeros typed at the end of a fraction are appended again too.
            if (formatted.endsWith(dcSeparator)) {
                int index = s.indexOf(dcSeparator);
                String afterDecimal = s.substring(index + 1);
                formatted += afterDecimal;
            } else if (formatted.contains(dcSeparator) && s.contains(dcSeparator)) {
                String typedFraction = s.substring(s.indexOf(dcSeparator) + 1);
                String shownFraction = formatted.substring(formatted.indexOf(dcSeparator) + 1);
                // For example, typing "12.50" parses to 12.5, which formats as "12.5". The typed
                // fraction "50" starts with "5" and the rest, "0", is all zeros, so it is appended
                // and the result is "12.50".
                if (typedFraction.startsWith(shownFraction) && typedFraction.substring(shownFraction.length()).matches("0+")) {
                    formatted += typedFraction.substring(shownFraction.length());
                }
            }

            return currencyPrefix + formatted;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The counter excludes the prefix and grouping separators. For example, "$ 1,234" has
            // length 7, minus 2 for the prefix is 5, minus 1 separator is 4, and "4/max" is
            // posted.
            isDecimalPresent = charSequence.toString().contains(decimalSeparator);
            isGroupingPresent = charSequence.toString().contains(groupingSeparator);
            int prefixLength = currencyPrefix != null ? currencyPrefix.length() : 0;
            if (charSequence.length() - prefixLength <= 0) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }

            int count = charSequence.length();
            // Text no longer than the prefix is counted at its full length, so empty text counts
            // as 0.
            if (count > prefixLength) {
                count = count - prefixLength;
            }
            if (isGroupingPresent) {
                groupingCount = StringUtils.countSubstring(charSequence.toString(), groupingSeparator);
                count = count - groupingCount;
            }
            setCount(count);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String charSequence = editable.toString();
            // Reformat only when there is more than the bare prefix
            if (!charSequence.equals(currencyPrefix) && charSequence.length() != 0) {
                // Removing itself before setText stops the watcher from reacting to its own
                // change; it is added back after the cursor is moved to the end.
                editText.removeTextChangedListener(this);
                String formatted = formatCurrency(charSequence);
                final int maxFieldLength = fieldType.getMaxChars();
                if (maxFieldLength > 0) {
                    groupingCount = StringUtils.countSubstring(formatted, groupingSeparator);
                    final int maxLengthAllowed = maxFieldLength + currencyPrefix.length() + groupingCount;
                    // Recomputed on each edit because separators appear as digits grow. For
                    // example, max 6, prefix "$ " and "$ 123,456" give 6 + 2 + 1 = 9.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthAllowed)});
                }
                editText.setText(formatted);
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(this);
            } else {
                // Clear the Edit Text when only the prefix is left
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // This setText re-enters afterTextChanged with empty text, which lands in this
                    // branch again and finds nothing to clear, so the recursion stops.
                    editText.setText("");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }
    }

}
