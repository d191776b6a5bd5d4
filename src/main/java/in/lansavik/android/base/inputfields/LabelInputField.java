package in.lansavik.android.base.inputfields;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import in.lansavik.android.core.models.common.Data;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.Map;

/**
 * A text shown in the form (the "label" type): the field's hint with its value, if any, below.
 * It takes no input, so it always validates and sends no value.
 */
public class LabelInputField extends ParentInputField {

    private final String mValue;
    private View mView;

    /**
     * @param data the item the form is about; a label shows only its own text
     */
    public LabelInputField(AppCompatActivity activity, String value, InputFieldType inputFieldType, Object eventBus,
                           EditMode editMode, String groupCode, Data data) {
        super(activity, eventBus, editMode, groupCode);
        this.inputFieldType = inputFieldType;
        mValue = TextUtils.isEmpty(value) ? null : Html.fromHtml(value).toString();
    }

    private View getLabelView() {
        if (mView == null) {
            mView = mValue == null ? createDisplayView(inputFieldType.getHint(), (View) null)
                    : createDisplayView(inputFieldType.getHint(), mValue);
        }
        return mView;
    }

    @Override
    public View getInputView() {
        return getLabelView();
    }

    @Override
    public View getEditView() {
        return getLabelView();
    }

    @Override
    public View getDisplayView() {
        return getLabelView();
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void collectValues(Map<String, String> values) {
    }

    @Override
    public String getSerializedValue() {
        return null;
    }

    @Override
    public void saveState(Bundle outState) {
    }
}
