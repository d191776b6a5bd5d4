/*
 * Builds a form field that shows an optional question and a list of options, drawn as radio
 * buttons when the field type is single-select and as checkboxes otherwise. The constructor
 * inflates the layout and reads the question. It parses any prepopulated JSON list of code/name
 * pairs into checkedOptions, then renders the buttons, whose initial checked state comes from
 * matching codes against that list. Every check change stores the option's index in
 * mSelectedOptions and posts a ChangeViewValue event with the current serialized value.
 * getSerializedValue and validate read only mSelectedOptions, mapping indexes back to entries of
 * the field type's option array.
 */
package in.lansavik.android.base.inputfields;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.util.ui.FontManager;

import in.lansavik.android.base.util.StateDrawableBuilder;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.events.ChangeViewValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.lms.Question;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiChoiceInputField extends ParentInputField {

    private final String TAG = MultiChoiceInputField.class.getName();

    // option index -> checked state
    private HashMap<Integer, Boolean> mSelectedOptions = new HashMap<>();

    protected View rootView;

    /**
     * Only the prepopulated selection lives here; it sets initial check states and is not updated
     * when the user changes a choice.
     */
    protected List<CodeName> checkedOptions = new ArrayList<>();

    private LinearLayout inputFieldOptions;
    protected CustomTextView questionText;
    private CustomTextView errorText;
    private String mPrePopulateValue;
    private Activity mActivity;
    protected EventBus eventBus;
    private Question question;

    public MultiChoiceInputField(AppCompatActivity activity, String prePopulateValue, InputFieldType inputFieldType, EventBus abstractEventBus
            , EditMode mode, String fieldKey) {
        super(activity, abstractEventBus, mode, fieldKey);
        eventBus = abstractEventBus;
        mPrePopulateValue = prePopulateValue;
        fieldType = inputFieldType;
        mActivity = activity;
        // Inflated with a null parent, so the root view gets its layout params only when a caller
        // adds it to a container.
        rootView = activity.getLayoutInflater().inflate(R.layout.multi_choice_inputfield_layout, null);

        inputFieldOptions = rootView.findViewById(R.id.input_field_options);
        questionText = rootView.findViewById(R.id.text_input);
        errorText = rootView.findViewById(R.id.error_text);

        // Input field data is optional; without it the question stays null and the question text
        // keeps its visibility from the layout.
        if (this.fieldType.getInputFieldData() != null) {
            this.question = this.fieldType.getInputFieldData().getQuestion();
        }

        if (this.question != null) {
            questionText.setText(this.question.getName());
            questionText.setVisibility(View.VISIBLE);
        }

        // A null or empty prepopulated value leaves checkedOptions as the empty list, so no option
        // starts checked.
        if (!TextUtils.isEmpty(mPrePopulateValue)) {
            initSelectedOptions(mPrePopulateValue);
        }

        if (fieldType.isSingleSelect()) {
            renderRadioButtons();
        } else {
            renderCheckboxes();
        }

    }

    /**
     * Scans the option array for the given position and returns that entry. It returns null when
     * the array is null or the index is out of range, e.g. index 5 with three options.
     */
    private CodeName getValueFromIndex(int index) {
        if (fieldType.getCodeNameSpinnerOptions() != null) {
            for (int i = 0; i < fieldType.getCodeNameSpinnerOptions().length; i++) {
                if (i == index){
                    return fieldType.getCodeNameSpinnerOptions()[i];
                }
            }
        }
        return null;
    }

    /**
     * The JSON must be an array of CodeName objects, read with the generic type from getListType.
     */
    private void initSelectedOptions(String prePopulateValue) {
        checkedOptions = Gson.getInstance().fromJson(prePopulateValue, getListType());
    }

    /**
     * Matches on code alone and ignores the name, so a prepopulated entry whose name differs still
     * checks the option with the same code.
     */
    private boolean isChecked(CodeName codeName) {
        if (!Util.isListEmpty(checkedOptions)) {
            for (CodeName selected : checkedOptions) {
                if (selected.getCode().equals(codeName.getCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each checkbox's id is its option index, and the listener captures the same index as
     * optionIndex, so map keys line up with positions in the option array. The options array must
     * be non-null here, since its length is read directly.
     */
    private void renderCheckboxes() {
        mSelectedOptions.clear();
        for (int i = 0; i < fieldType.getCodeNameSpinnerOptions().length; i++) {
            CodeName codeName = fieldType.getCodeNameSpinnerOptions()[i];
            AppCompatCheckBox checkbox = new AppCompatCheckBox(mActivity);
            checkbox.setText(codeName.getName());
            checkbox.setId(i);
            setCheckboxProperties(checkbox);
            final int optionIndex  = i;
            // The listener is attached before setChecked, so a prechecked option fires it, stores
            // true and posts an event. An option left unchecked does not change state, fires
            // nothing and adds no map entry.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mSelectedOptions.put(optionIndex, isChecked);
                    getEventBus().post(new ChangeViewValue(fieldType.getCode(), getSerializedValue(), false));
                }
            });

            checkbox.setChecked(isChecked(codeName));

            inputFieldOptions.addView(checkbox);
        }
    }

    @SuppressLint("RestrictedApi")
    private void setCheckboxProperties(AppCompatCheckBox checkBox) {
        // 8dp top margin and 6dp padding on every side, converted to pixels.
        int marginTop = UiUtil.getDpToPixel(8);
        int padding = UiUtil.getDpToPixel(6);
        ViewGroup.MarginLayoutParams param = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, marginTop, 0, 0);
        checkBox.setLayoutParams(param);
        checkBox.setPadding(padding, padding, padding, padding);
        
        checkBox.setTextColor(UiUtil.getColor(R.color.vymo_dark));
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        checkBox.setTypeface(FontManager.getFontManager().getFont(mActivity.getString(R.string.font_regular)));
        // The first state set matches checked buttons (branded primary color). The negated entry
        // matches every unchecked one (dark_background).
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                },
                new int[]{
                        UiUtil.getBrandedPrimaryColorWithDefault(),
                        mActivity.getResources().getColor(R.color.dark_background)
                }
        );
        checkBox.setSupportButtonTintList(colorStateList);

        // The checked background is a white rectangle with a 1dp border in the branded primary
        // color; the unchecked background is the button_unchecked vector drawable. Both are passed
        // to StateDrawableBuilder.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(UiUtil.getDpToPixel(1), UiUtil.getBrandedPrimaryColorWithDefault());

        Drawable checkUpDraw = VectorDrawableCompat.create(mActivity.getResources(), R.drawable.button_unchecked,
                null);

        Drawable buttonDraw = new StateDrawableBuilder().setCheckedDrawable(gradientDrawable)
                .setUnCheckedDrawable(checkUpDraw).build();
        checkBox.setBackground(buttonDraw);
    }


    @SuppressLint("RestrictedApi")
    private void setRadioButtonProperties(AppCompatRadioButton button) {
        int marginTop = UiUtil.getDpToPixel(8);
        int padding = UiUtil.getDpToPixel(6);
        ViewGroup.MarginLayoutParams param = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, marginTop, 0, 0);
        button.setLayoutParams(param);
        button.setPadding(padding, padding, padding, padding);

        button.setTextColor(UiUtil.getColor(R.color.vymo_dark));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        button.setTypeface(FontManager.getFontManager().getFont(mActivity.getString(R.string.font_regular)));
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                },
                new int[]{
                        UiUtil.getBrandedPrimaryColorWithDefault(),
                        mActivity.getResources().getColor(R.color.dark_background)
                }
        );
        button.setSupportButtonTintList(colorStateList);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(UiUtil.getDpToPixel(1), UiUtil.getBrandedPrimaryColorWithDefault());

        Drawable checkUpDraw = VectorDrawableCompat.create(mActivity.getResources(), R.drawable.button_unchecked,
                null);

        Drawable buttonDraw = new StateDrawableBuilder().setCheckedDrawable(gradientDrawable)
                .setUnCheckedDrawable(checkUpDraw).build();
        button.setBackground(buttonDraw);
    }


    /**
     * Wraps the radio buttons in one RadioGroup, so at most one option can be checked at a time.
     */
    private void renderRadioButtons() {

        RadioGroup radioGroup = new RadioGroup(mActivity);
        radioGroup.setLayoutParams(new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The group listener clears the map before storing the newly checked id, so the map holds
        // one entry at most. Button ids equal option indexes, so picking the third option gives
        // checkedId 2, map {2=true}, and a one-element serialized list.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mSelectedOptions.clear();
                AppCompatRadioButton rb = group.findViewById(checkedId);
                mSelectedOptions.put(checkedId, rb.isChecked());
                getEventBus().post(new ChangeViewValue(fieldType.getCode(), getSerializedValue(), false));
            }
        });

        mSelectedOptions.clear();

        for (int i = 0; i < fieldType.getCodeNameSpinnerOptions().length; i++) {
            CodeName codeName = fieldType.getCodeNameSpinnerOptions()[i];
            AppCompatRadioButton rb = new AppCompatRadioButton(mActivity);
            rb.setText(codeName.getName());
            rb.setId(i);
            setRadioButtonProperties(rb);
            radioGroup.addView(rb);
            // setChecked runs after addView, so the group tracks the check and its listener
            // records the prechecked option. If several prepopulated codes match, the group keeps
            // only the last one checked.
            rb.setChecked(isChecked(codeName));


        }
        inputFieldOptions.addView(radioGroup);
    }

    @Override
    public View getEditView() {
        return rootView;
    }

    @Override
    public void collectValues(Map<String, String> hashMap) {

    }

    protected Type getListType() {
        // The anonymous TypeToken subclass keeps the generic List<CodeName> type, so Gson builds
        // CodeName elements and not plain maps.
        return new com.google.gson.reflect.TypeToken<List<CodeName>>() {
        }.getType();
    }

    public void showRequiredError() {
        String errorMessage = StringUtils.getString(R.string.error_required);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(errorMessage);
    }

    @Override
    public String getSerializedValue() {
        List<CodeName> selectedItems = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry :  mSelectedOptions.entrySet()) {
            boolean isSelected = entry.getValue();
            if (isSelected) {
                selectedItems.add(getValueFromIndex(entry.getKey()));
            }
        }
        if(!Util.isListEmpty(selectedItems)){
            return Gson.getInstance().toJson(selectedItems);
        }
        return null;
    }

    @Override
    public void saveState(Bundle out) {

    }

    @Override
    public View getDisplayView() {
        return null;
    }

    @Override
    public boolean validate() {
        errorText.setVisibility(View.GONE);
        if(!fieldType.isRequired()){
            return true;
        } else if (mSelectedOptions.containsValue(Boolean.TRUE)) {
            return true;
        }
        showRequiredError();
        return false;
    }

    @Override
    public View getInputView() {
        return rootView;
    }

}
