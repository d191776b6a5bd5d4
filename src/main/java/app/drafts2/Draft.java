package app.drafts2;

import com.google.gson.reflect.TypeToken;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Represents locally stored draft
 */
public class Draft {

    /**
     * draft id
     */
    private String draftId;

    /**
     * Epoch milliseconds kept as a decimal string, e.g. 1500 is stored as "1500". The millis
     * getters parse it back.
     */
    private String createdAt;

    private String updatedAt;

    /**
     * entity for which the draft is saved
     */
    private String entityId;

    /**
     * entity type for which the draft is saved
     */
    private String entityType;

    /**
     * entity_id of the parent entity for which the draft is relevant
     */
    private String parentId;

    /**
     * entity type of the parent entity for which the draft is relevant
     */
    private String parentType;

    /**
     * assignee to whom the draft is assigned to
     */
    private String assigneeId;

    /**
     * remark draft option that may accompany the form draft data
     */
    private String remarks;

    /**
     * other form values, stored as a JSON map
     */
    private String valuesJson;

    /**
     * for each input, the value and any other input details is stored
     */
    private String inputsJson;


    public String getEntityId() {
        return entityId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Throws NumberFormatException when createdAt is null or not a whole number.
     */
    public Long getCreatedAtMillis() {
        return Long.parseLong(createdAt);
    }

    public String getValuesJson() {
        return valuesJson;
    }

    /**
     * Parses valuesJson again on each call. Edits to the returned map never reach the stored JSON.
     */
    public Map<String, Object> getFormValues() {
        Type intFieldListType = new TypeToken<Map<String, Object>>() {
        }.getType();
        return Gson.getInstance().fromJson(valuesJson, intFieldListType);
    }

    public String getDraftId() {
        return draftId;
    }

    public String getInputsJson() {
        return inputsJson;
    }

    /**
     * Parses inputsJson again on each call. Changes to the returned list are not saved back.
     */
    public List<InputFieldValue> getInputFieldValues() {
        Type valueListType = new TypeToken<List<InputFieldValue>>() {
        }.getType();
        return Gson.getInstance().fromJson(inputsJson, valueListType);
    }

    public String getEntityType() {
        return entityType;
    }

    public String getAssigneeId() {
        return assigneeId;
    }

    public String getParentType() {
        return parentType;
    }

    public String getParentId() {
        return parentId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Throws NumberFormatException when updatedAt is null or not a whole number.
     */
    public Long getUpdatedAtMillis() {
        return Long.parseLong(updatedAt);
    }

    /**
     * DraftsManager assigns a random UUID here when a draft reaches saving without an id.
     */
    public void setDraftId(String id) {
        this.draftId = id;
    }

    /**
     * Leaves every field null, so both millis getters throw on such an instance.
     */
    public Draft() {
    }

    /**
     * Serializes the inputs and form values to JSON and turns the timestamps into strings.
     * createdAt and updatedAt must be non-null, or toString throws.
     */
    public Draft(String draftId, Long createdAt, Long updatedAt, String entityId, String entityType, String parentId, String parentType, String assigneeId, String remarks, List<InputFieldValue> inputFieldValues, Map<String, Object> intFieldData) {
        this.draftId = draftId;
        this.createdAt = createdAt.toString();
        this.updatedAt = updatedAt.toString();
        this.entityId = entityId;
        this.entityType = entityType;
        this.parentId = parentId;
        this.parentType = parentType;
        this.assigneeId = assigneeId;
        this.remarks = remarks;
        this.inputsJson = Gson.getInstance().toJson(inputFieldValues);
        this.valuesJson = Gson.getInstance().toJson(intFieldData);
    }

    /**
     * Stores already-serialized JSON and timestamp strings exactly as given, with no parsing or
     * checks.
     */
    public Draft(String draftId, String createdAt, String updatedAt, String entityId, String entityType, String parentId, String parentType, String assigneeId, String remarks, String inputFieldValues, String intFieldData) {
        this.draftId = draftId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.entityId = entityId;
        this.entityType = entityType;
        this.parentId = parentId;
        this.parentType = parentType;
        this.assigneeId = assigneeId;
        this.remarks = remarks;
        this.inputsJson = inputFieldValues;
        this.valuesJson = intFieldData;
    }
}
