/*
 * A numeric input field that pairs a seek bar with an editable text box, both bounded by the field
 * type's min and max values. Seek bar progress is mapped linearly onto 0–100 across that range.
 * Typed text is parsed into mSelectedValue and moves the seek bar once validate passes, and seek
 * bar moves rewrite the text. The flags mSeekbarChanging and mTextChanging stop each listener from
 * reacting to the other's update. The value is collected as a Float string under the field code,
 * and saveState writes it to a Bundle under the same key that setText reads back.
 */
package in.lansavik.android.base.inputfields;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SliderInputField extends ParentInputField implements SeekBar.OnSeekBarChangeListener {

    private final EditText mSelectedValueText;
    private final SeekBar mSeekBar;
    private LinearLayout mContainer;
    private float mMaxValue;
    private float mMinValue;
    private float mSelectedValue;
    /**
     * True while code rewrites the text box from the seek bar, so the text watcher does not push
     * the value back onto the seek bar.
     */
    private boolean mSeekbarChanging;
    /**
     * True while code sets the seek bar from a typed or restored value, so onProgressChanged does
     * not replace mSelectedValue with the coarser value that the progress maps to.
     */
    private boolean mTextChanging;

    public SliderInputField(AppCompatActivity activity, Bundle state, String prepopulateValue, InputFieldType ipf, EventBus bus, EditMode mode, String typeCode) {
        super(activity, bus, mode, typeCode);
        mInputFieldType = ipf;
        mMinValue = ipf.getMinValue();
        mMaxValue = ipf.getMaxValue();
        mSelectedValue = mMinValue;

        mContainer = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.slider_input_field, null);
        mSeekBar = mContainer.findViewById(R.id.seek_bar);
        int padding = (int) (getActivity().getResources()
                .getDimension(R.dimen.small_padding));
        mSeekBar.setPadding(padding, 0, padding, 0);
        mSelectedValueText = mContainer.findViewById(R.id.txt_selected_values);
        mSelectedValueText.setText(getStringValue(mInputFieldType.getUnit(), mMinValue));

        // to move the cursor to the far right
        mSelectedValueText.setSelection(mSelectedValueText.length());

        // Determine the keyboard type to be based on the data type of the value
        mSelectedValueText.setInputType(getKeyboardType(mInputFieldType.getDataType()));
        // Allows only digits with at most two decimals, optionally after the "unit " prefix that
        // getStringValue writes.
        mSelectedValueText.setFilters(new InputFilter[] { new DecimalDigitsInputFilter() });
        mSelectedValueText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Runs before parsing, so it is called even when the text then fails to parse.
                    onInputChanged();
                    // Modify the seekbar only if the number is user editable else we will be in a loop
                    if (!mSeekbarChanging) {
                        // Empty text, or text that still carries the unit prefix, makes parseFloat
                        // throw; the catch below then leaves mSelectedValue unchanged. An
                        // out-of-range number is still stored here, and only the seek bar update
                        // is skipped.
                        mSelectedValue = Float.parseFloat(s.toString());
                        if (validate()) {
                            mTextChanging = true;
                            // update progress only if the number typed is correct, i.e X >= m1 && X <= m2
                            mSeekBar.setProgress(getProgressFromValue(mSelectedValue));
                            mTextChanging = false;
                        }
                    }
                }
                catch (Exception e) {
                    Log.e("Slider", "parsing exception while changing number in text watcher");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing to do
            }
        });
        ((TextView) mContainer.findViewById(R.id.txt_min_value)).setText(getStringValue(mInputFieldType.getUnit(), mMinValue));
        ((TextView) mContainer.findViewById(R.id.txt_max_value)).setText(getStringValue(mInputFieldType.getUnit(), mMaxValue));
        // paint the seekbar drawable appropriately
        Drawable progress = mSeekBar.getProgressDrawable();
        UiUtil.paintImageInBrandedColor(progress);
        UiUtil.paintImageInBrandedColor(mSeekBar.getThumb());
        mSeekBar.setOnSeekBarChangeListener(this);

        if (prepopulateValue != null) {
            setText(state, Gson.getInstance()
                    .fromJson(prepopulateValue, Float.class).floatValue());
        }
    }

    /**
     * A null dataType makes the string switch throw a NullPointerException.
     */
    private int getKeyboardType(String dataType) {
        // Decimal keyboard for 'currency' and 'decimal', plain number keyboard otherwise
        switch (dataType) {
        case "currency":
        case "decimal":
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_VARIATION_NORMAL;
        default:
            return InputType.TYPE_CLASS_NUMBER;
        }
    }

    /**
     * Example: min 10, max 50, value 30 gives 20 * 100 / 40 = 50. The cast truncates, so 30.9
     * gives 52.25, which becomes 52. If max equals min, the division yields NaN or infinity, which
     * the cast turns into 0 or Integer.MAX_VALUE.
     */
    private int getProgressFromValue(float value) {
        float x = (value - mMinValue) * 100 / (mMaxValue - mMinValue);
        return (int) x;
    }

    // dataType could be :
    // 1. number - show the number without decimals
    // 2. anything else - show the number to 2 decimal places
    // the unit, if specified, is prepended to the number

    private String getStringValue(String unit, float value) {
        String stringValue = "";
        // Example: data type "number", unit "kg" and value 12.7 give "kg 12", because the cast
        // truncates. Any other type uses "##.00", so 5 gives "5.00" and 0.5 gives ".50", with the
        // locale's decimal separator.
        if ("number".equals(mInputFieldType.getDataType())) {
            stringValue = TextUtils.isEmpty(unit) ? (stringValue + (int) value) : (unit + " " + (int) value);
        }
        else {
            DecimalFormat df = new DecimalFormat("##.00");
            String floatNum = df.format(value);
            stringValue = TextUtils.isEmpty(unit) ? floatNum : (unit + " " + floatNum);
        }
        return stringValue;
    }

    /**
     * Inverse of getProgressFromValue: with min 10 and max 50, progress 50 gives 50 * 40 / 100 +
     * 10 = 30. Each progress step moves the value by (max - min) / 100.
     */
    private float getValueFromProgress(int progress) {
        return progress * (mMaxValue - mMinValue) / 100 + mMinValue;
    }

    /**
     * setText fires the text watcher, so callers raise mSeekbarChanging around this call. The
     * cursor is moved to the end after the text is replaced.
     */
    private void setSelectedText(float value) {
        String unit = mInputFieldType.getUnit();
        mSelectedValueText.setText(getStringValue(unit, value));
        mSelectedValueText.setSelection(mSelectedValueText.length());
    }

    /**
     * A value saved in the Bundle under the field code overrides the given value. This runs only
     * when a prepopulate value exists, so saved state is otherwise not read.
     */
    private void setText(Bundle b, float value) {
        mSelectedValue = value;
        if (b != null && b.containsKey(mInputFieldType.getCode())) {
            mSelectedValue = b.getFloat(mInputFieldType.getCode());
        }
        mTextChanging = true;
        mSeekBar.setProgress(getProgressFromValue(mSelectedValue));
        mTextChanging = false;
        // The seek bar shows the value's whole-percent share, but the value itself is kept as
        // given, so the text shows it and it is what gets collected.
        mSeekbarChanging = true;
        setSelectedText(mSelectedValue);
        mSeekbarChanging = false;
    }

    @Override
    public View getInputView() {
        // Disables the container, text box and seek bar on every call for read-only fields;
        // getEditView returns the same container without this step.
        if (mInputFieldType.isReadOnly()) {
            mContainer.setEnabled(false);
            mSelectedValueText.setEnabled(false);
            mSeekBar.setEnabled(false);
        }
        return mContainer;
    }

    @Override
    public void collectValues(Map<String, String> m) {
        // Collects Float.toString output such as "30.0", not the formatted text shown in the box.
        m.put(mInputFieldType.getCode(), Float.toString(mSelectedValue));
    }

    @Override
    public String getSerializedValue() {
        // Produces a JSON string holding the Float text, not a JSON number.
        return Gson.getInstance().toJson(Float.toString(mSelectedValue));
    }

    @Override
    public void saveState(Bundle out) {
        out.putFloat(mInputFieldType.getCode(), mSelectedValue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (!mTextChanging) {
            // fromUser is ignored, so programmatic progress changes also rewrite the value and the
            // text, unless mTextChanging is set.
            mSelectedValue = getValueFromProgress(progress);
            mSeekbarChanging = true;
            setSelectedText(mSelectedValue);
            mSeekbarChanging = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public View getDisplayView() {
        return createReadOnlyView(mInputFieldType.getHint(), Float.toString(mSelectedValue));
    }

    @Override
    public boolean validate() {
        // Both bounds are inclusive.
        if (mSelectedValue > mMaxValue || mSelectedValue < mMinValue) {
            mSelectedValueText.setError(getActivity().getString(R.string.error_invalid_without_code));
            Toast.makeText(
                    getActivity(),
                    getActivity().getString(
                            R.string.range_error_slider_input_field,
                            String.valueOf(mMinValue),
                            String.valueOf(mMaxValue)),
                    Toast.LENGTH_SHORT).show();
            // Posts on the default EventBus, not on the bus passed to the constructor.
            EventBus.getDefault().post(this);
            return false;
        }
        mSelectedValueText.setError(null);
        return true;
    }

    public class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Matches digits with an optional dot and up to two decimals, or an empty string, or a
         * lone dot; for example "12", "12." and ".5" pass and "12.345" fails.
         */
        Pattern pattern = Pattern.compile("[0-9]*+((\\.[0-9]{0,2})?)||(\\.)?");

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {

            // Rebuilds the text as it would read after the edit, so deletions are checked too.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            String unit = mInputFieldType.getUnit();
            // Removes the "unit " prefix first, so text written by getStringValue does not fail
            // the pattern.
            if (!TextUtils.isEmpty(unit) && result.startsWith(unit + " ")) {
                result = result.substring(unit.length() + 1);
            }
            Matcher matcher = pattern.matcher(result);
            // Returning "" drops the inserted characters, and returning null accepts the edit.
            // Example: typing "4" after "1.23" gives "1.234", which is rejected.
            if (!matcher.matches())
                return "";
            return null;
        }

    }

    @Override
    public View getEditView() {
        return mContainer;
    }
}
