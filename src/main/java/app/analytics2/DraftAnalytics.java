/*
 * Builds analytics events for draft actions and hands each one to the logger's
 * sendIfTelemetryEnabled: a bulk delete with a count, and per-draft open, delete and save events.
 * The per-draft methods compute the draft's age as the current time minus its creation time in
 * milliseconds, and they tag the event with the draft's entity id as its type. The open and delete
 * events also resolve the parent id to a module and attach that module's code when one is found.
 */
package app.analytics2;

import android.text.TextUtils;

import analytics.logging.AnalyticsLogger;

import app.drafts2.Draft;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.config.ModulesListItem;

import java.util.Date;

public class DraftAnalytics {

    public static void logDraftsDeleted(String source, int size) {
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.all_drafts_deleted)
                .addString("source", source).addInt("count", size)
                .sendIfTelemetryEnabled();
    }

    public static void logDraftClicked(Draft draft, String source, String draftListFilter) {
        // Age in milliseconds: a draft created at 1,000,000 and clicked at 1,090,000 reports
        // 90000.
        long draftLifeSpan = (new Date().getTime()) - draft.getCreatedAtMillis();
        ModulesListItem draftQueryDataAndHeader = Util.getModuleByStartState(draft.getParentId());
        AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.drafts_clicked)
                .addString("source", source)
                .addString("draft_type", draft.getEntityId())
                .addLong("draft_life_span", draftLifeSpan);

        // With no module for this parent id, the module code is left off and the event is still
        // sent.
        if (draftQueryDataAndHeader != null) {
            event.addString("module_code", draftQueryDataAndHeader.getCode());
        }
        // TextUtils.isEmpty treats null and "" alike, so either one omits the filter field.
        if (!TextUtils.isEmpty(draftListFilter)) {
            event.addString("draft_list_filter", draftListFilter);
        }
        event.sendIfTelemetryEnabled();

    }

    public static void logDraftDeleted(Draft draft, String deleteSource, String source, String draftListFilter) {
        long draftLifeSpan = (new Date().getTime()) - draft.getCreatedAtMillis();
        ModulesListItem draftQueryDataAndHeader = Util.getModuleByStartState(draft.getParentId());
        AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.drafts_deleted)
                .addString("source", source)
                .addString("draft_type", draft.getEntityId())
                .addString("draft_delete_source", deleteSource)
                .addLong("draft_life_span", draftLifeSpan);
        if (draftQueryDataAndHeader != null) {
            event.addString("module_code", draftQueryDataAndHeader.getCode());
        }
        // Same rule as the click event: a null or empty filter is not sent.
        if (!TextUtils.isEmpty(draftListFilter)) {
            event.addString("draft_list_filter", draftListFilter);
        }
        event.sendIfTelemetryEnabled();
    }

    public static void logDraftSaved(Draft draft, String source, boolean isDraftAdded) {
        long draftLifeSpan = (new Date().getTime()) - draft.getCreatedAtMillis();
        // The life span attaches only in the update branch, because the conditional binds addLong
        // to the drafts_updated event alone, so newly added drafts carry no age.
        AnalyticsLogger.AnalyticsEvent event = isDraftAdded ?
                 AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.drafts_added):
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.drafts_updated).addLong("draft_life_span", draftLifeSpan);
        // Unlike the click and delete events, the raw parent id is sent as the module code without
        // a module lookup.
        event.addString("module_code", draft.getParentId())
                .addString("source", source).addString("draft_type", draft.getEntityId())
                .sendIfTelemetryEnabled();

    }
}
