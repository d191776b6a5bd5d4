/*
 * Builds one calendar form section holding three selection inputs (assignees, participants and the
 * "__vos" selection), each drawn as a hint text view followed by its input view inside one
 * inflated vertical layout. The constructor creates the field types, the fields and their views
 * and fills them from the current values. bindViewModel then derives required flags, single-select
 * mode, hints and OIF options from the view model. applyTask shows or hides each field, loads its
 * options and limits, and registers context bindings. isActive checks selection counts, and
 * getValues serializes the fields. bindViewModel must run before applyTask or isActive, since both
 * read the view model.
 */
package in.lansavik.android.base.calendar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import events.EventBus;
import app.view.CardView;
import in.lansavik.android.base.common.ContextBinding;
import in.lansavik.android.base.inputfields.AssigneeGroupInputField;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.SelectionInputField;
import in.lansavik.android.base.inputfields.SuperInputFieldGroup;
import in.lansavik.android.base.inputfields.helpers.OIFHelper;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.add.form.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.config.SelectionConfig;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.filters.ContextFilter;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.oif.OifOptions;
import in.lansavik.android.core.models.viewmodel.inputfield.AssigneeInputFieldViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Card whose whole UI is returned as the header view; its title is the JSON of the field values
 * rather than display text.
 */
public class CalendarAssigneeGroup implements CardView {


    /**
     * Vertical container that receives three hint/field pairs in the order assignees,
     * participants, "__vos"; applyTask hides it when all three fields are hidden.
     */
    private LinearLayout layout;
    /**
     * Never null after construction: a fresh InputFieldData replaces a null argument before the
     * "__vos" type and field use it.
     */
    private InputFieldData inputFieldData;
    /**
     * OIF key passed in at construction and used only in bindViewModel when building the "__vos"
     * OIF options.
     */
    private String oifKey;
    /**
     * Stays null until bindViewModel; isActive and applyTask dereference it directly.
     */
    private  AssigneeInputFieldViewModel viewModel;

    private final InputFieldType assigneeType;
    private final AssigneeGroupInputField assigneeField;
    private final CustomTextView assigneeHintView;

    private final InputFieldType participantsType;
    private final AssigneeGroupInputField participantsField;
    private final CustomTextView participantsHintView;

    private final InputFieldType voType;
    private final SelectionInputField voField;
    private final CustomTextView voHintView;

    /**
     * Parallel to fieldViews: index i of each list describes the same field, and getValues relies
     * on that pairing.
     */
    private List<InputFieldType> fieldTypes;
    private List<ParentInputField> fieldViews;

    /**
     * A single-select type gets the "select one" prompt and any other type gets "select one or
     * more"; bindViewModel calls this again after changing single-select mode so the prompt
     * matches.
     */
    public static String selectHint(InputFieldType type) {
        return type.isSingleSelect() ?  StringUtils.getString(R.string.select_one) : StringUtils.getString(R.string.select_one_or_more);
    }



    /**
     * editMode affects only how initial values are picked from current; every field is still built
     * in WRITE mode, and read-only state is applied later through the field types.
     */
    public CalendarAssigneeGroup(AppCompatActivity activity, Bundle inState, List<InputFieldValue> current, EventBus eventBus, String source,
                                 EditMode editMode, String voHint, String oif, List<ICodeName> options,
                                 boolean showAttendance, boolean showCheckin, InputFieldData inputFieldData) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so the layout is attached only when a caller adds the header
        // view somewhere.
        layout =  (LinearLayout) inflater.inflate(R.layout.add_calendar_sub_group, null);


        this.oifKey = oif;
        this.inputFieldData = inputFieldData == null ? new InputFieldData() : inputFieldData;

        int largePaddingSize = UiUtil.getDpToPixel(8);

        // Value map built once from current and shared by all three prepopulation lookups below.
        Map valueMap = Util.getCodeValueMap(current);

         //assignees
        assigneeType = new InputFieldType("assignee_group_field", "assignees", false, activity.getString(R.string.select_assignees));
        String assignedTo = Util.getPrepopulateValue(valueMap, assigneeType, current, editMode);
        // the fields themselves are always created writable
        EditMode writeMode = EditMode.WRITE;
        assigneeField = (AssigneeGroupInputField) InputFieldTypeExtKt.createInputField(assigneeType, activity, inState, assignedTo, writeMode, eventBus, source);
        assigneeField.setSelectPrompt(selectHint(assigneeType));
        assigneeHintView = new CustomTextView(activity);
        assigneeHintView.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
        assigneeHintView.setPadding(0, largePaddingSize, 0, 0);
        layout.addView(assigneeHintView);
        layout.addView(assigneeField.createInputView());

        //participants
        participantsType = new InputFieldType("assignee_group_field", "participants", false, StringUtils.getCustomString(R.string.select_participants));
        String participant = Util.getPrepopulateValue(valueMap, participantsType, current, editMode);
        participantsField = (AssigneeGroupInputField) InputFieldTypeExtKt.createInputField(participantsType, activity, inState, participant, writeMode, eventBus, source);
        participantsField.setSelectPrompt(selectHint(participantsType));
        participantsHintView = new CustomTextView(activity);
        participantsHintView.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
        participantsHintView.setPadding(0, largePaddingSize, 0, 0);
        layout.addView(participantsHintView);
        layout.addView(participantsField.createInputView());

        //vo
        voType = new InputFieldType("multi_select_vo", "__vos", false, voHint);
        // Read-only state for "__vos" comes from the supplied or freshly created InputFieldData,
        // not from editMode.
        voType.setReadOnly(this.inputFieldData.getVoReadyOnly());
        voType.setInputFieldData(this.inputFieldData);

        String voValue = Util.getPrepopulateValue(valueMap, voType, current, editMode);
        // Attendance, check-in and the other flag are written onto the same InputFieldData object
        // before it is passed to createInputFieldWithData below, so the field is created with
        // these settings.
        this.inputFieldData.setDetect(showAttendance);
        this.inputFieldData.setJalmetor(false);
        this.inputFieldData.setCheckIn(showCheckin);

        // An empty or null source leaves the type's own source unchanged.
        if (!TextUtils.isEmpty(source))
            voType.setSource(source);
        voField = (SelectionInputField) InputFieldTypeExtKt.createInputFieldWithData(voType, activity, inState, voValue, writeMode, eventBus, source, null, null, null, options, this.inputFieldData);
        voField.setSelectPrompt(selectHint(voType));
        voHintView = new CustomTextView(activity);
        voHintView.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
        voHintView.setPadding(0, largePaddingSize, 0, 0);
        layout.addView(voHintView);
        layout.addView(voField.createInputView());

        // Called last, after all three types and fields exist, so both lists hold non-null
        // entries.
        initFieldLists();
    }

    /**
     * Order here fixes the order of getValues output: assignees, participants, then "__vos".
     */
    private void initFieldLists() {
        fieldTypes = new ArrayList<>();
        fieldTypes.add(assigneeType);
        fieldTypes.add(participantsType);
        fieldTypes.add(voType);

        fieldViews = new ArrayList<>();
        fieldViews.add(assigneeField);
        fieldViews.add(participantsField);
        fieldViews.add(voField);
    }

    @Override
    public String getTitle() {
        // Serializes the list from getValues, so the title changes whenever a selection changes.
        return Gson.getInstance().toJson(getValues());
    }
    /**
     * Returns null only when the field lists are missing; otherwise returns one InputFieldValue
     * per field that has a serialized value, skipping fields whose serialized value is null.
     */
    protected List<InputFieldValue> getValues() {
        if (fieldTypes == null)
            return null;
        List<InputFieldValue> values = new ArrayList<>(fieldTypes.size());
        for (int i = 0; i < fieldTypes.size(); i++) {
            InputFieldType type = fieldTypes.get(i);
            if (type == null)
                continue;
            // A "sifg" type adds all of its group's values instead of a single entry.
            if ("sifg".equals(type.getType()))
                values.addAll(((SuperInputFieldGroup) fieldViews.get(i)).getFieldValues());
            else {
                String value = fieldViews.get(i).getSerializedValue();
                if (value != null) {
                    // strip the surrounding quotes or braces of the serialized value
                    if (value.startsWith("\"") || value.startsWith("{"))
                        value = value.substring(1, value.length() - 1);
                    InputFieldValue ifv = new InputFieldValue();
                    // The data type wins when present; otherwise the field type string is used as
                    // the value type.
                    if(TextUtils.isEmpty(type.getDataType())) {
                        ifv.setType(type.getType());
                    } else {
                        ifv.setType(type.getDataType());
                    }
                    ifv.setCode(type.getCode());
                    // The current hint becomes the value name, so a hint set by bindViewModel (as
                    // for "__vos") shows up here.
                    ifv.setName(type.getHint());
                    ifv.setValue(value);
                    // Meta is copied onto the value only when the field supplies one; otherwise
                    // the value keeps whatever meta it defaults to.
                    Map<String, Object> meta = fieldViews.get(i).getMeta();
                    if(meta != null) {
                        ifv.setMeta(meta);
                    }
                    values.add(ifv);
                }
            }
        }
        return values;
    }
    @Override
    public void restoreState(Bundle savedState) {
        // Each field writes into the same Bundle, in the order assignees, participants, "__vos".
        assigneeField.saveState(savedState);
        participantsField.saveState(savedState);
        voField.saveState(savedState);
    }


    /**
     * Filters are accepted and ignored; selection filtering for these fields goes through the
     * context bindings registered in applyTask.
     */
    @Override
    public void setFilters(Map<String, Set<String>> filters) {

    }

    @Override
    public boolean isActive() {
        // Every field is checked even after one fails, so all invalid fields show their error at
        // once.
        boolean isValid = true;

        List<ICodeName> assignees = assigneeField.getSelectedOptions();
        // Assignees are checked when required or when anything is selected, so an optional field
        // with a selection still has to respect its limits.
        if (assigneeType.isRequired() || !in.lansavik.android.base.util.Util.isListEmpty(assignees)) {
            int selectCnt = assignees == null ? 0 : assignees.size();
            // A max of 0 means no upper bound. Example: min 1, max 3 and 4 selected fails on the
            // max; min 2 and 1 selected fails on the min; with max 0, 10 selected passes if the
            // min is met.
            if (selectCnt < viewModel.getMinAssigneeSelectCount() ||
                    (viewModel.getMaxAssigneeSelectCount() != 0 && selectCnt > viewModel.getMaxAssigneeSelectCount())) {
                assigneeField.showError();
                isValid = false;
            }
        }

        List<ICodeName> participantsAssignees = participantsField.getSelectedOptions();
        // Same rule as assignees: checked when required or when anything is selected, with a max
        // of 0 meaning unlimited.
        if (participantsType.isRequired() || !in.lansavik.android.base.util.Util.isListEmpty(participantsAssignees)) {
            int selectCnt = participantsAssignees == null ? 0 : participantsAssignees.size();
            if (selectCnt < viewModel.getMinParticipantsSelectCount() ||
                    (viewModel.getMaxParticipantsSelectCount() != 0 && selectCnt > viewModel.getMaxParticipantsSelectCount())) {
                participantsField.showError();
                isValid = false;
            }
        }


        // Unlike the other two, "__vos" is checked only when required; required follows isShowVos
        // from bindViewModel, and applyTask clears it when the field is hidden.
        if (voType.isRequired()) {
            List<ICodeName> vos = voField.getSelectedOptions();
            int selectCnt = vos == null ? 0 : vos.size();
            if (selectCnt < viewModel.getMinVoSelectCount() ||
                    (viewModel.getMaxVoSelectCount() != 0 && selectCnt > viewModel.getMaxVoSelectCount())) {
                voField.showError();
                isValid = false;
            }
        }


        return isValid;
    }



    @Override
    public View getHeaderView() {
        // Returns the layout holding all three hint/field pairs.
        return layout;
    }

    // The whole group sits in the header view; it has no separate content or footer.
    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * Returns the field's serialized form as produced, without the quote or brace trimming that
     * getValues applies.
     */
    public String getAssigneeValue() {
        return assigneeField.getSerializedValue();
    }

    public String getParticipantsValue() {
        return  participantsField.getSerializedValue();
    }

    public String getVoValue() {
        return voField.getSerializedValue();
    }


    /**
     * True once bindViewModel has set OIF options on the "__vos" type, which happens only when the
     * view model supplies some.
     */
    public boolean hasVoOifOptions() {
        return voType.getOifOptions() != null;
    }

    /**
     * Needs bindViewModel first. A field with no options, or "__vos" when the view model says not
     * to show it, is hidden and made not required, so isActive skips it. A shown field is
     * refreshed, made visible and given its options, min/max limits and any preselected options as
     * JSON.
     */
    public void applyTask(Map<String, ContextBinding> contextMap, Task task) {

        boolean noAssignee;
        if(in.lansavik.android.base.util.Util.isListEmpty(viewModel.getAssigneeOptions())) {
            noAssignee = true;
            assigneeType.setRequired(false);
            // Hiding goes through createInputView(), whose result is the same view added to the
            // layout in the constructor only if that method returns a cached view.
            assigneeField.createInputView().setVisibility(View.GONE);
            assigneeHintView.setVisibility(View.GONE);
        } else {
            noAssignee = false;
            // Refreshed before new options and limits are set, so the new values are applied to
            // the refreshed view.
            assigneeField.refreshView();
            assigneeField.createInputView().setVisibility(View.VISIBLE);
            assigneeHintView.setVisibility(View.VISIBLE);
            // Options come first so the preselected values set just below can be matched against
            // them.
            assigneeField.setOptions(viewModel.getAssigneeOptions());
            assigneeField.setMinSelectCount(viewModel.getMinAssigneeSelectCount());
            assigneeField.setMaxSelectCount(viewModel.getMaxAssigneeSelectCount());
            if(!in.lansavik.android.base.util.Util.isListEmpty(viewModel.getAssigneeSelectedOptions())) {
                assigneeField.setSelectedValue(Gson.getInstance().toJson(viewModel.getAssigneeSelectedOptions()));
            }
        }


        boolean noParticipants;
        if(in.lansavik.android.base.util.Util.isListEmpty(viewModel.getParticipantsOptions())) {
            noParticipants = true;
            participantsType.setRequired(false);
            participantsField.createInputView().setVisibility(View.GONE);
            participantsHintView.setVisibility(View.GONE);
        } else {
            noParticipants = false;
            participantsField.refreshView();
            participantsField.createInputView().setVisibility(View.VISIBLE);
            participantsHintView.setVisibility(View.VISIBLE);
            participantsField.setOptions(viewModel.getParticipantsOptions());
            participantsField.setMinSelectCount(viewModel.getMinParticipantsSelectCount());
            participantsField.setMaxSelectCount(viewModel.getMaxParticipantsSelectCount());
            if(!in.lansavik.android.base.util.Util.isListEmpty(viewModel.getParticipantsSelectedOptions())) {
                participantsField.setSelectedValue(Gson.getInstance().toJson(viewModel.getParticipantsSelectedOptions()));
            }
        }


        boolean noCustomer;
        // Visibility of "__vos" depends on the show flag, not on whether options exist.
        if(!viewModel.isShowVos()) {
            noCustomer = true;
            voType.setRequired(false);
            voField.createInputView().setVisibility(View.GONE);
            voHintView.setVisibility(View.GONE);
        } else {
            noCustomer = false;
            voField.createInputView().setVisibility(View.VISIBLE);
            voHintView.setVisibility(View.VISIBLE);
            voField.setMinSelectCount(viewModel.getMinVoSelectCount());
            voField.setMaxSelectCount(viewModel.getMaxVoSelectCount());
        }
        // Preselected "__vos" options are applied whether or not the field is shown.
        if(!in.lansavik.android.base.util.Util.isListEmpty(viewModel.getVosSelectedOptions())) {
            voField.setSelectedValue(Gson.getInstance().toJson(viewModel.getVosSelectedOptions()));
        }

        // The whole section collapses only when all three fields are hidden; otherwise it is made
        // visible again, so repeated calls can restore it.
        if (noAssignee && noParticipants && noCustomer) { //hide layout, since all fields are are hidden
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }

        // Without a task no context bindings are registered. With one, each field is bound under
        // its own code, "assignees", "participants" and "__vos", together with the context filters
        // of the matching selection config.
        if (task != null){
            List<ContextFilter> contextFilters;

            SelectionConfig assignees = task.getAssignees();
            if (assignees != null){
                contextFilters = assignees.getContextFilters();
            }else {
                contextFilters= null;
            }
            // put overwrites any binding already stored under the same key, so repeated calls
            // leave one binding per field.
            contextMap.put("assignees", new ContextBinding(assigneeField, "assignees", null, contextFilters));

            SelectionConfig participants= task.getParticipants();
            if (participants != null){
                contextFilters = participants.getContextFilters();
            }
            contextMap.put("participants",  new ContextBinding(participantsField, "participants", null, contextFilters));


            SelectionConfig vos = task.getVos();
            if (vos != null){
                contextFilters = vos.getContextFilters();
                // The online flag of the "__vos" type is updated only when the task has a "__vos"
                // config.
                voType.setOnline(vos.isOnline());
            }
            contextMap.put("__vos",  new ContextBinding(voField, "__vos", null, contextFilters));

        }

    }

    /**
     * The fields group is handed to the "__vos" field only when it has OIF options, so
     * bindViewModel must run first for the link to be made.
     */
    public void attachToGroup(InputFieldsGroup fieldsGroup) {
        if(hasVoOifOptions()) {
            voField.setFieldsGroup(fieldsGroup);
        }
    }

    /**
     * Switches the "__vos" type's read-only flag and builds the matching read-only or input view
     * from the field.
     */
    public void setVoReadOnly(boolean readOnly) {
        if(readOnly) {
            voType.setReadOnly(true);
            voField.createReadOnlyView();
        } else {
            voType.setReadOnly(false);
            voField.createInputView();
        }

    }

    /**
     * Must be called before isActive or applyTask. Requiredness follows the minimum counts (min >
     * 0) for assignees and participants and the show flag for "__vos"; single-select is on when a
     * max count is exactly 1. The fields reload their config after the types change, and then
     * hints, prompts and section titles are set.
     */
    public void bindViewModel(AssigneeInputFieldViewModel assigneeInputFieldViewModel) {

        this.viewModel = assigneeInputFieldViewModel;

        assigneeType.setRequired(viewModel.getMinAssigneeSelectCount() > 0);
        participantsType.setRequired(viewModel.getMinParticipantsSelectCount() > 0);
        voType.setRequired(viewModel.isShowVos());
        voType.setHint(viewModel.getVosHint());

        assigneeType.setSingleSelect(viewModel.getMaxAssigneeSelectCount() == 1);
        participantsType.setSingleSelect(viewModel.getMaxParticipantsSelectCount() == 1);
        voType.setSingleSelect(viewModel.getMaxVoSelectCount() == 1);

        // Reload runs after required and single-select flags are set on the types, so the fields
        // see the new values.
        assigneeField.reloadConfig();
        participantsField.reloadConfig();
        voField.reloadConfig();

        // Hint text is built from the view model hint and the min count, then coloured by the
        // required flag computed above.
        assigneeHintView.setText(UiUtil.getHintWithRequiredColor(
                UiUtil.getHintText(this.viewModel.getAssigneeHint(), viewModel.getMinAssigneeSelectCount()), assigneeType.isRequired()));
        participantsHintView.setText(UiUtil.getHintWithRequiredColor(
                UiUtil.getHintText(this.viewModel.getParticipantsHint(), viewModel.getMinParticipantsSelectCount()), participantsType.isRequired()));
        voHintView.setText(UiUtil.getHintWithRequiredColor(
                UiUtil.getHintText(this.viewModel.getVosHint(), viewModel.getMinVoSelectCount()), voType.isRequired()));

        assigneeType.setSelectionHint(this.viewModel.getAssigneeSubHint());
        participantsType.setSelectionHint(this.viewModel.getParticipantsSubHint());
        voType.setSelectionHint(this.viewModel.getVosSubHint());

        // Only assignees and participants are shown as sectioned lists; "__vos" keeps its own list
        // style.
        assigneeType.setSectionedList(true);
        participantsType.setSectionedList(true);


        assigneeType.setSectionTitles(viewModel.getAssigneeSectionedOptions());
        participantsType.setSectionTitles(viewModel.getParticipantsSectionedOptions());

        // Prompts are set again because single-select may have changed since the constructor set
        // them.
        assigneeField.setSelectPrompt(selectHint(assigneeType));
        participantsField.setSelectPrompt(selectHint(participantsType));
        voField.setSelectPrompt(selectHint(voType));

        participantsType.setReadOnly(viewModel.isParticipantFieldReadOnly());

        // A missing InputFieldData is replaced locally so the attendance flag can be set on it.
        InputFieldData inputFieldData = viewModel.getInputFieldData();
        if(inputFieldData == null) {
            inputFieldData = new InputFieldData();
        }
        inputFieldData.setAttendanceEnabled(viewModel.isVoAttendanceEnabled());
        // The field receives the view model's own InputFieldData, which may differ from the local
        // object when the view model returned null.
        voField.setInputFieldData(viewModel.getInputFieldData());
        // The start state, when present and non-empty, becomes the "__vos" type source.
        if (viewModel.getInputFieldData() != null && !TextUtils.isEmpty(viewModel.getInputFieldData().getStartState()))
            voType.setSource(viewModel.getInputFieldData().getStartState());


        if(this.viewModel.getVoOifOptions() != null) {
            // OIF options are built by combining the view model's options with the stored oifKey;
            // with no options the type's OIF options stay as they were and hasVoOifOptions
            // reflects that.
            OifOptions oifOptions = OIFHelper.INSTANCE.addVosParam(this.viewModel.getVoOifOptions(), this.oifKey);
            voType.setOifOptions(oifOptions);
        }
    }


}
