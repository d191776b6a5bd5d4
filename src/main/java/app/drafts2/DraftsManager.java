/*
 * Singleton front for DraftTable that saves, finds, counts and deletes locally stored drafts.
 * saveFormDraft turns bundle extras into a map and builds a Draft stamped with the current time as
 * updatedAt. saveDraft then gives it an id if it has none and writes every column to the table.
 * removeDraftAndNotify reads the draft first to delete its media files, then deletes the row and
 * posts a change event on the main looper. The lookup methods return null for a null key without
 * querying the table.
 */
package app.drafts2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.multimedia.MultimediaUtil;
import app.analytics2.DraftAnalytics;
import app.database.DraftTable;
import app.pages.state.PageLink;
import app.ui.model.LabeledToggle;
import events.EventBus;

import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DraftsManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static DraftsManager instance = new DraftsManager();

    private DraftsManager() {

    }

    public static DraftsManager getInstance() {
        return instance;
    }


    /**
     * The change signal is a LabeledToggle carrying enabled true and this class's name as its
     * label.
     */
    private static void postChangeEvent() {
        EventBus.getDefault().post(new LabeledToggle(true, "DraftsManager"));
    }


    private void removeDraft(String draftUuid) {
        if (draftUuid != null) {
            DraftTable.getInstance().deleteById(draftUuid);
        }
    }

    /**
     * Queuing the post on the main looper means EventBus subscribers get the event on the UI
     * thread, even when the caller runs on a background thread.
     */
    private void notifyOnMainThread() {
        new Handler(Looper.getMainLooper()).post(DraftsManager::postChangeEvent);
    }

    private void saveDraft(Draft draft) {
        if (draft != null) {
            // A null id marks a new draft, so a random UUID is set on the object before saving; an
            // existing id is passed through unchanged.
            if (draft.getDraftId() == null) {
                draft.setDraftId(UUID.randomUUID().toString());
            }
            DraftTable.getInstance().save(draft.getDraftId(), draft.getCreatedAt(), draft.getUpdatedAt(), draft.getEntityId(), draft.getEntityType(), draft.getParentId(), draft.getParentType(), draft.getAssigneeId(), draft.getRemarks(), draft.getInputsJson(), draft.getValuesJson());
        }
    }

    /**
     * Clears the media cache and logs the draft id and list position as deleted; this method does
     * not remove the row itself.
     */
    public void completeDraft(String draftId, int position) {
        DraftTable.getInstance().getRowCount();
        ImageUtil.clearMediaCache();
        DraftAnalytics.logDraftsDeleted(draftId, position);
    }

    /**
     * The draftUuid must name a stored draft, because its input values are read to find the files
     * to delete before the row goes.
     */
    public void removeDraftAndNotify(String draftUuid, boolean notify) {
        Draft draft = getDraft(draftUuid);
        MultimediaUtil.deleteDraftFiles(draft.getInputFieldValues());
        removeDraft(draftUuid);
        notifyOnMainThread();
    }


    public Draft getDraftByTag(String leadCode) {

        if (leadCode != null) {
            return DraftTable.getInstance().findByLeadCode(leadCode);
        } else {
            return null;
        }
    }


    public Draft getDraft(String draftUuid) {
        if (draftUuid != null) {
            return DraftTable.getInstance().findById(draftUuid);
        } else {
            return null;
        }
    }

    public int getDraftCount() {
        return DraftTable.getInstance().count();
    }


    public List<Draft> getDrafts(PageLink pageLink) {
        return DraftTable.getInstance().findByFilter(pageLink);
    }


    public Draft getDraftByUuid(String draftUuid) {
        if (draftUuid != null) {
            return DraftTable.getInstance().findLeadDraft(draftUuid);
        } else {
            return null;
        }
    }


    /**
     * createdAt is kept as passed while updatedAt is now. For example, a bundle of {name: "A",
     * draft_id: "x"} stores valuesJson as {name: "A"}.
     */
    public void saveFormDraft(String draftId, Long createdAt, Bundle bundle, List<InputFieldValue> fields, String parentType, String assigneeId, String parentId, String entityType, boolean isNewLead, String entityId, String remarks) {
        Map<String, Object> formDraftValues = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // The match ignores case, so "Draft_Id" is also left out; the input values arrive
                // separately as fields and the id as draftId.
                if (!key.equalsIgnoreCase("input_values") && !key.equalsIgnoreCase("draft_id")) {
                    formDraftValues.put(key, bundle.get(key));
                }
            }
        }
        Draft toSave = new Draft(draftId, createdAt, new Date().getTime(), entityId, entityType, parentId, parentType, assigneeId, remarks, fields, formDraftValues);
        saveDraft(toSave);
        DraftAnalytics.logDraftSaved(toSave, "form", isNewLead);
    }
}
