package in.lansavik.android.base.inputfields;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.view.CardCallbacks;

import in.lansavik.android.base.inputfields.chips.MiEChipsAdapter;
import in.lansavik.android.core.models.chips.MiEChipCodeValueModel;
import in.lansavik.android.core.models.chips.MiEChipMeetingResponse;
import in.lansavik.android.core.models.chips.MiEChipMeetingTimeModel;
import in.lansavik.android.core.models.chips.MiEChipResponse;
import in.lansavik.android.core.models.common.CodeValue;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.common.InputFieldValueChangeEvent;
import in.lansavik.android.core.models.events.OnlineInputFieldValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.OnRefreshListListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Base of every form input field. A field shows its edit view in WRITE mode and its display
 * view otherwise, validates itself, writes its value into the form's value map and bundle, and
 * posts an InputFieldValueChangeEvent on the form's bus when its value changes.
 */
public abstract class ParentInputField implements CardCallbacks {

    // Subclasses keep the field's configuration under one of these names; getInputFieldType reads
    // whichever is set.
    protected InputFieldType mInputFieldType;
    protected InputFieldType inputFieldType;
    protected InputFieldType fieldType;
    protected InputFieldType inputField;

    protected EditMode mEditMode;
    protected EditMode editMode;
    protected Bundle bundle;
    /** Whether the field holds a value; fields keep it as their value changes. */
    protected boolean hasValue;

    // The row of suggestion chips of fields that offer them, and the chips shown in it, under the
    // names the fields use.
    protected RecyclerView miEChipsRecyclerView;
    protected RecyclerView chipsRecyclerView;
    protected MiEChipCodeValueModel miEChipCodeValueModel;
    protected MiEChipCodeValueModel miEChipsModel;
    protected MiEChipCodeValueModel miEChipModel;
    protected MiEChipCodeValueModel chipModel;

    private final AppCompatActivity activity;
    protected final events.EventBus eventBus;
    private final String groupCode;
    private OnRefreshListListener onRefreshListListener;
    private static final int MAX_SLOT_CHIPS = 4;
    private boolean valueChanged;
    private boolean hidden;
    private View view;

    /**
     * @param eventBus the form's bus (events.EventBus or the library's); null means the app bus
     */
    public ParentInputField(AppCompatActivity activity, Object eventBus, EditMode editMode, String groupCode) {
        this(activity, eventBus, editMode, groupCode, null);
    }

    /**
     * @param inputFieldValues the values the form was opened with, for fields that build nested
     *                         fields from them; such fields keep their own reference
     */
    public ParentInputField(AppCompatActivity activity, Object eventBus, EditMode editMode, String groupCode,
                            List<InputFieldValue> inputFieldValues) {
        this.activity = activity;
        this.eventBus = eventBus instanceof events.EventBus ? (events.EventBus) eventBus : events.EventBus.getDefault();
        // A field on a form's bus hears the form's requests (see onEvent).
        if (eventBus != null) this.eventBus.register(this);
        this.mEditMode = editMode;
        this.editMode = editMode;
        this.groupCode = groupCode;
    }

    /** The bare input widget of the field. */
    public abstract View getInputView();

    /** The view shown while the form is edited. */
    public abstract View getEditView();

    /** The read-only view of the field's value. */
    public abstract View getDisplayView();

    public abstract boolean validate();

    /** Puts the field's value into the form's code to value map. */
    public abstract void collectValues(Map<String, String> values);

    /** The field's value as it is sent to the server, or null when it has none. */
    public abstract String getSerializedValue();

    public abstract void saveState(Bundle outState);

    public InputFieldType getInputFieldType() {
        if (mInputFieldType != null) return mInputFieldType;
        if (inputFieldType != null) return inputFieldType;
        if (fieldType != null) return fieldType;
        return inputField;
    }

    public InputFieldType getFieldConfig() {
        return getInputFieldType();
    }

    public String getCode() {
        InputFieldType type = getInputFieldType();
        return type != null ? type.getCode() : null;
    }

    public String findSubTask() {
        return getCode();
    }

    public String getFieldName() {
        return getCode();
    }

    public String getInputCode() {
        return getCode();
    }

    public String getFieldKey() {
        return getCode();
    }

    public String getHint() {
        InputFieldType type = getInputFieldType();
        return type != null ? type.getHint() : null;
    }

    public EditMode getEditMode() {
        return editMode != null ? editMode : mEditMode;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public events.EventBus getEventBus() {
        return eventBus;
    }

    /** The code of the module or state the form belongs to. */
    public String getParentWfCode() {
        return groupCode;
    }

    public String getStartState() {
        return groupCode;
    }

    public String getModuleCode() {
        return groupCode;
    }

    /**
     * The earliest time the field accepts: now plus the configured offset, or -1 when the field
     * sets no lower limit.
     */
    protected long getMinDate() {
        InputFieldType type = getInputFieldType();
        return type == null || type.getMinDate() == 0L ? -1 : System.currentTimeMillis() + type.getMinDate();
    }

    /** The latest time the field accepts, as getMinDate. */
    protected long getMaxDate() {
        InputFieldType type = getInputFieldType();
        return type == null || type.getMaxDate() == 0L ? -1 : System.currentTimeMillis() + type.getMaxDate();
    }

    protected long getMinDateMillis() {
        return getMinDate();
    }

    protected long getMaxDateMillis() {
        return getMaxDate();
    }

    /** Redraws the field's view after its value changed. */
    protected void refreshView() {
        if (view != null) view.invalidate();
    }

    /** Extra values sent with the field's value as its meta; none by default. */
    public Map<String, Object> getExtraParams() {
        return null;
    }

    public Map<String, Object> getMeta() {
        return getExtraParams();
    }

    public void setOnRefreshListListener(OnRefreshListListener onRefreshListListener) {
        this.onRefreshListListener = onRefreshListListener;
    }

    /** The listener that adds and removes the fields a field brings into the form. */
    public OnRefreshListListener getInputsHolder() {
        return onRefreshListListener;
    }

    /** The view placed in the form: the edit view in WRITE mode, else the display view. */
    public View getView() {
        if (view == null) {
            view = EditMode.WRITE == getEditMode() ? getEditView() : getDisplayView();
            if (view != null && hidden) view.setVisibility(View.GONE);
        }
        return view;
    }

    public View getRootView() {
        return getView();
    }

    public View getReadOnlyView() {
        return getDisplayView();
    }

    public String getValueAsJson() {
        return getSerializedValue();
    }

    public String getJsonValue() {
        return getSerializedValue();
    }

    /** An optional field left without a value: there is nothing to check in it. */
    public boolean isEmptyValue() {
        InputFieldType type = getInputFieldType();
        return (type == null || !type.isRequired()) && TextUtils.isEmpty(getSerializedValue());
    }

    public boolean isValid() {
        return validate();
    }

    public void saveInstanceState(Bundle outState) {
        saveState(outState);
    }

    /** Shows or hides the field; a hidden field is skipped by validation. */
    public void setVisible(boolean visible) {
        hidden = !visible;
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return !hidden;
    }

    public boolean shouldSkipValidation() {
        return hidden;
    }

    public boolean isSkipValidation() {
        return shouldSkipValidation();
    }

    /** Sets the field's value from its string form; fields that take no value ignore it. */
    public void setValue(String value) {
    }

    /** Applies the value the map holds for this field's code, if any. */
    public void setFieldValues(Map<String, String> fieldValues) {
        String code = getCode();
        if (fieldValues != null && code != null && fieldValues.containsKey(code)) {
            setValue(fieldValues.get(code));
        }
    }

    public void clearValue() {
        setValue(null);
    }

    public void clearSelection() {
        clearValue();
    }

    /** Replaces the value, as ContextManager does when a field this one depends on changed. */
    public void clearValues(String newValue) {
        setValue(newValue);
        notifyValueChanged();
    }

    public void onClearClicked() {
        clearValue();
        notifyValueChanged();
    }

    @Override
    public void onClear(Intent data) {
        onClearClicked();
    }

    /** Fields that open the option screen take its picks; others have none to take. */
    @Override
    public void onOptionsSelected(Intent data, String selectedOptions) {
    }

    public void setValueChanged(boolean valueChanged) {
        this.valueChanged = valueChanged;
        if (valueChanged) postValue();
    }

    public boolean isValueChanged() {
        return valueChanged;
    }

    public void notifyValueChanged() {
        setValueChanged(true);
    }

    public void onValueChanged() {
        notifyValueChanged();
    }

    public void onInputChanged() {
        notifyValueChanged();
    }

    public void notifyFieldChanged() {
        notifyValueChanged();
    }

    private void postValue() {
        InputFieldType type = getInputFieldType();
        if (type == null) return;
        eventBus.post(new InputFieldValueChangeEvent(type.getCode(), getSerializedValue(), type.getType()));
    }

    /** The value this field gives when the form asks the fields for their values. */
    public String serializeValue(OnlineInputFieldValue request) {
        return getSerializedValue();
    }

    /**
     * The form asks the fields with the listed codes for their values: a listed field puts its
     * value into the request params and its validity into the validity map.
     */
    public void onEvent(OnlineInputFieldValue request) {
        String code = getCode();
        if (code == null || request.getCode() == null) return;
        for (ICodeName requested : request.getCode()) {
            if (code.equals(requested.getCode())) {
                String value = serializeValue(request);
                if (request.getRequestParams() != null && value != null) request.getRequestParams().put(code, value);
                if (request.getInputFieldValidityMap() != null) request.getInputFieldValidityMap().put(code, validate());
                return;
            }
        }
    }

    /** Posts the value so that the form checks it against the field's online validation url. */
    public void triggerOnlineValidation() {
        InputFieldType type = getInputFieldType();
        if (type == null || TextUtils.isEmpty(type.getOnlineValidationUrl())) return;
        InputFieldValue value = new InputFieldValue(type.getType(), type.getCode(), type.getHint(), getSerializedValue());
        eventBus.post(value);
    }

    /** Shows the chips in the field's chip row; a tap on a chip goes to the listener. */
    protected void setChipItems(MiEChipCodeValueModel chips, MiEChipsAdapter.OnChipItemClickListener listener) {
        RecyclerView row = miEChipsRecyclerView != null ? miEChipsRecyclerView : chipsRecyclerView;
        if (row == null) return;
        row.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        row.setAdapter(new MiEChipsAdapter(chips != null ? chips.getChips() : null, listener));
    }

    /**
     * Offers the free meeting slots of the response for this field as chips, at most four, in
     * time order, then a chip to pick another slot. Each chip's text is mapped to its slot in
     * slots. The row stays hidden while the field already holds a value.
     */
    protected void populateMiEChips(MiEChipMeetingResponse response, Map<String, MiEChipMeetingTimeModel> slots,
                                    boolean valueSet) {
        RecyclerView row = miEChipsRecyclerView != null ? miEChipsRecyclerView : chipsRecyclerView;
        if (row == null || response == null || getCode() == null || !getCode().equals(response.getFieldCode())) {
            return;
        }
        List<MiEChipMeetingTimeModel> free = new ArrayList<>();
        if (response.getAvailableMeetingSlotsModel() != null) {
            for (List<MiEChipMeetingTimeModel> daySlots : response.getAvailableMeetingSlotsModel().values()) {
                if (daySlots != null) free.addAll(daySlots);
            }
        }
        Collections.sort(free, (a, b) -> Long.compare(Long.parseLong(a.getStartTimeStamp()),
                Long.parseLong(b.getStartTimeStamp())));
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        List<CodeValue> chips = new ArrayList<>();
        for (MiEChipMeetingTimeModel slot : free) {
            if (chips.size() == MAX_SLOT_CHIPS) break;
            String text = time.format(new Date(Long.parseLong(slot.getStartTimeStamp()))) + " - "
                    + time.format(new Date(Long.parseLong(slot.getEndTimeStamp())));
            if (slots != null) slots.put(text, slot);
            chips.add(new CodeValue(slot.getStartTimeStamp(), text));
        }
        chips.add(new CodeValue("select_other", activity.getString(R.string.select_other_slot)));
        if (row.getAdapter() instanceof MiEChipsAdapter) {
            ((MiEChipsAdapter) row.getAdapter()).setChips(chips);
        }
        row.setVisibility(valueSet ? View.GONE : View.VISIBLE);
    }

    /** Meeting slots offered as chips; fields with a slot chip row show them. */
    public void onEvent(MiEChipMeetingResponse response) {
    }

    /** Suggested values offered as chips; fields with a chip row show them. */
    public void onEvent(MiEChipResponse response) {
    }

    protected void setupMiEChips(MiEChipCodeValueModel chips, MiEChipsAdapter.OnChipItemClickListener listener) {
        setChipItems(chips, listener);
    }

    protected void initMiEChips(MiEChipCodeValueModel chips, MiEChipsAdapter.OnChipItemClickListener listener) {
        setChipItems(chips, listener);
    }

    protected void setChips(MiEChipCodeValueModel chips, MiEChipsAdapter.OnChipItemClickListener listener) {
        setChipItems(chips, listener);
    }

    /** A label above a value, as the display view of most fields. */
    protected LinearLayout createDisplayView(String label, String value) {
        TextView valueView = new TextView(activity);
        valueView.setText(TextUtils.isEmpty(value) ? "-" : value);
        return createDisplayView(label, valueView);
    }

    /** A label above the given view. */
    protected LinearLayout createDisplayView(String label, View content) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        layout.addView(labelView);
        if (content != null) layout.addView(content);
        return layout;
    }

    protected View createReadOnlyView(String label, String value) {
        return createDisplayView(label, value);
    }

    protected View buildLabeledView(String label, String value) {
        return createDisplayView(label, value);
    }

    protected View createFieldView(String label, String value) {
        return createDisplayView(label, value);
    }

    protected LinearLayout createDisplayLayout(String label, String value) {
        return createDisplayView(label, value);
    }

    protected View createHintView(String label, String value) {
        return createDisplayView(label, value);
    }

    protected View buildHintedView(String label, String value) {
        return createDisplayView(label, value);
    }

    protected View buildLabelValueView(String label, View content) {
        return createDisplayView(label, content);
    }

    protected View createLabeledView(String label, View content) {
        return createDisplayView(label, content);
    }

    protected View createLabel(String label, View content) {
        return createDisplayView(label, content);
    }

    protected View wrapWithTitle(String label, View content) {
        return createDisplayView(label, content);
    }

    protected View wrapWithLabel(View content, String label) {
        return createDisplayView(label, content);
    }

    protected View buildFocusView(View content, String label) {
        return createDisplayView(label, content);
    }

    // CardCallbacks: how the form hosts a field.

    @Override
    public View getHeaderView() {
        return getView();
    }

    @Override
    public View getContentView() {
        return getInputView();
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public String getTitle() {
        return getHint();
    }

    /** Fields whose options depend on other fields' values narrow them here. */
    @Override
    public void setFilters(Map<String, Set<String>> filters) {
    }

    /** Fields read their saved state when they are built, so nothing is left to do here. */
    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public boolean isActive() {
        return shouldSkipValidation() || validate();
    }

    /** The forms hand this field the option screen's picks (result REQUEST_CODE_INPUTFIELD) under this name. */
    @Override
    public void launchIntentForResult(Intent intent, String requestKey) {
        onOptionsSelected(intent, requestKey);
    }

    /** The forms hand this field the option screen's clear (clear_click) under this name. */
    @Override
    public void launchIntent(Intent intent) {
        onClear(intent);
    }

    /** A field has no screen of its own to navigate in. */
    @Override
    public void navigateWithParams(Map<String, String> params) {
    }

    @Override
    public void openUrl(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showError(String error) {
        if (!TextUtils.isEmpty(error)) Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setStatus(boolean active, String reason) {
        setVisible(active);
    }
}
