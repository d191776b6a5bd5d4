/*
 * State for an input field with three selection groups: assignees, participants and vos. The
 * assignee and participant groups each carry flat options, sectioned options, the current
 * selection, a hint, a sub-hint and min and max select counts. The vo group keeps its choices in
 * an OifOptions object, plus a selected list, hint, sub-hint and counts, with showVos and
 * voAttendanceEnabled as flags. Everything is stored as given and read back through getters,
 * except the two sectioned-option getters, which never return null.
 */
package in.lansavik.android.core.models.viewmodel.inputfield;

import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.expandablerecycleview.SectionTitle;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.oif.OifOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds references only: each list setter keeps the caller's list, so later changes to that list
 * show through the getters.
 */
public class AssigneeInputFieldViewModel {

    private InputFieldData inputFieldData;
    /**
     * Flat assignee choices; unlike the sectioned list, its getter returns null when unset.
     */
    private List<ICodeName> assigneeOptions;
    private List<SectionTitle> assigneeSectionedOptions;
    private List<ICodeName> assigneeSelectedOptions;
    private List<ICodeName> participantsOptions;
    private List<SectionTitle> participantsSectionedOptions;
    private List<ICodeName> participantsSelectedOptions;
    /**
     * The vo group has no ICodeName option list here; its only options field is voOifOptions.
     */
    private List<ICodeName> vosSelectedOptions;
    private OifOptions voOifOptions;
    private String assigneeHint;
    private String participantsHint;
    private String vosHint;
    private String assigneeSubHint;
    private String participantsSubHint;
    private String vosSubHint;
    private boolean showVos;
    /**
     * All six counts default to 0, and no setter checks that a min stays at or below its max; for
     * example, min 3 with max 1 is stored as is.
     */
    private int minAssigneeSelectCount;
    private int maxAssigneeSelectCount;
    private int minParticipantsSelectCount;
    private int maxParticipantsSelectCount;
    private int maxVoSelectCount;
    private int minVoSelectCount;
    /**
     * Like showVos, these flags default to false until set.
     */
    private boolean voAttendanceEnabled;
    private boolean participantFieldReadOnly;

    public String getAssigneeHint() {
        return assigneeHint;
    }

    public List<ICodeName> getAssigneeOptions() {
        return assigneeOptions;
    }

    public List<SectionTitle> getAssigneeSectionedOptions() {
        // A null field yields a fresh empty ArrayList on each call, and that list is not stored,
        // so adding to it changes nothing here. Call setAssigneeSectionedOptions to keep items.
        return assigneeSectionedOptions == null ? new ArrayList<>() : assigneeSectionedOptions;
    }

    public List<ICodeName> getAssigneeSelectedOptions() {
        // May return null; there is no empty-list fallback here, unlike the sectioned getters.
        return assigneeSelectedOptions;
    }

    public String getAssigneeSubHint() {
        return assigneeSubHint;
    }

    public InputFieldData getInputFieldData() {
        return inputFieldData;
    }

    public int getMaxAssigneeSelectCount() {
        return maxAssigneeSelectCount;
    }

    public int getMaxParticipantsSelectCount() {
        return maxParticipantsSelectCount;
    }

    public int getMaxVoSelectCount() {
        return maxVoSelectCount;
    }

    public int getMinAssigneeSelectCount() {
        return minAssigneeSelectCount;
    }

    public int getMinParticipantsSelectCount() {
        return minParticipantsSelectCount;
    }

    public int getMinVoSelectCount() {
        return minVoSelectCount;
    }

    public String getParticipantsHint() {
        return participantsHint;
    }

    public List<ICodeName> getParticipantsOptions() {
        return participantsOptions;
    }

    public List<SectionTitle> getParticipantsSectionedOptions() {
        // Same fallback as getAssigneeSectionedOptions: null gives a new, unstored empty list on
        // each call.
        return participantsSectionedOptions == null ? new ArrayList<>() : participantsSectionedOptions;
    }

    public List<ICodeName> getParticipantsSelectedOptions() {
        return participantsSelectedOptions;
    }

    public String getParticipantsSubHint() {
        return participantsSubHint;
    }

    public OifOptions getVoOifOptions() {
        return voOifOptions;
    }

    public String getVosHint() {
        return vosHint;
    }

    public List<ICodeName> getVosSelectedOptions() {
        return vosSelectedOptions;
    }

    public String getVosSubHint() {
        return vosSubHint;
    }

    /**
     * Defaults to false; the class only carries the flag and does not itself block changes to the
     * participant lists.
     */
    public boolean isParticipantFieldReadOnly() {
        return participantFieldReadOnly;
    }

    public boolean isShowVos() {
        return showVos;
    }

    public boolean isVoAttendanceEnabled() {
        return voAttendanceEnabled;
    }

    public void setAssigneeHint(String assigneeHint) {
        this.assigneeHint = assigneeHint;
    }

    public void setAssigneeOptions(List<ICodeName> assigneeOptions) {
        this.assigneeOptions = assigneeOptions;
    }

    /**
     * A null passed here is kept, and the getter then falls back to an empty list.
     */
    public void setAssigneeSectionedOptions(List<SectionTitle> assigneeSectionedOptions) {
        this.assigneeSectionedOptions = assigneeSectionedOptions;
    }

    /**
     * Nothing checks the list's size against minAssigneeSelectCount or maxAssigneeSelectCount.
     */
    public void setAssigneeSelectedOptions(List<ICodeName> assigneeSelectedOptions) {
        this.assigneeSelectedOptions = assigneeSelectedOptions;
    }

    public void setAssigneeSubHint(String assigneeSubHint) {
        this.assigneeSubHint = assigneeSubHint;
    }

    public void setInputFieldData(InputFieldData inputFieldData) {
        this.inputFieldData = inputFieldData;
    }

    public void setMaxAssigneeSelectCount(int maxAssigneeSelectCount) {
        this.maxAssigneeSelectCount = maxAssigneeSelectCount;
    }

    public void setMaxParticipantsSelectCount(int maxParticipantsSelectCount) {
        this.maxParticipantsSelectCount = maxParticipantsSelectCount;
    }

    public void setMaxVoSelectCount(int maxVoSelectCount) {
        this.maxVoSelectCount = maxVoSelectCount;
    }

    public void setMinAssigneeSelectCount(int minAssigneeSelectCount) {
        this.minAssigneeSelectCount = minAssigneeSelectCount;
    }

    public void setMinParticipantsSelectCount(int minParticipantsSelectCount) {
        this.minParticipantsSelectCount = minParticipantsSelectCount;
    }

    public void setMinVoSelectCount(int minVoSelectCount) {
        this.minVoSelectCount = minVoSelectCount;
    }

    public void setParticipantFieldReadOnly(boolean participantFieldReadOnly) {
        this.participantFieldReadOnly = participantFieldReadOnly;
    }

    public void setParticipantsHint(String participantsHint) {
        this.participantsHint = participantsHint;
    }

    public void setParticipantsOptions(List<ICodeName> participantsOptions) {
        this.participantsOptions = participantsOptions;
    }

    /**
     * Null is accepted and later read back as a new empty list.
     */
    public void setParticipantsSectionedOptions(List<SectionTitle> participantsSectionedOptions) {
        this.participantsSectionedOptions = participantsSectionedOptions;
    }

    /**
     * Replaces the selection reference outright; nothing checks its size against
     * minParticipantsSelectCount or maxParticipantsSelectCount.
     */
    public void setParticipantsSelectedOptions(List<ICodeName> participantsSelectedOptions) {
        this.participantsSelectedOptions = participantsSelectedOptions;
    }

    public void setParticipantsSubHint(String participantsSubHint) {
        this.participantsSubHint = participantsSubHint;
    }

    public void setShowVos(boolean showVos) {
        this.showVos = showVos;
    }

    public void setVoAttendanceEnabled(boolean voAttendanceEnabled) {
        this.voAttendanceEnabled = voAttendanceEnabled;
    }

    /**
     * Null is accepted and returned as null by getVoOifOptions.
     */
    public void setVoOifOptions(OifOptions voOifOptions) {
        this.voOifOptions = voOifOptions;
    }

    public void setVosHint(String vosHint) {
        this.vosHint = vosHint;
    }

    /**
     * The list's size is not checked against minVoSelectCount or maxVoSelectCount.
     */
    public void setVosSelectedOptions(List<ICodeName> vosSelectedOptions) {
        this.vosSelectedOptions = vosSelectedOptions;
    }

    public void setVosSubHint(String vosSubHint) {
        this.vosSubHint = vosSubHint;
    }
}
