/*
 * Holds the values needed for a click tied to one lead and, on every click, passes them with the
 * clicked view to interactionFlowForLead in this package's Util class. All state is fixed at
 * construction, so the listener can be reused across clicks.
 */
package in.lansavik.android.base.util;

import android.app.Activity;
import android.view.View;

import in.lansavik.android.core.models.config.docs.ContentMedium;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.leads.Lead;

public final class DocMediumClickListener implements View.OnClickListener {
    public final ContentMedium medium;
    public final Activity activity;
    public final Lead lead;
    public final Content content;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public final String docType;
    public final String docUrl;
    public final String docTitle;

    /**
     * Only stores references, with no null checks. Argument order here differs from the order used
     * in the forwarded call, so keep both in step when changing either.
     */
    public DocMediumClickListener(ContentMedium medium, Activity activity, Lead lead, String docType,
                                  Content content, String docUrl, String docTitle,
                                  com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.medium = medium;
        this.activity = activity;
        this.lead = lead;
        this.docType = docType;
        this.content = content;
        this.docUrl = docUrl;
        this.docTitle = docTitle;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View v) {
        // The lead sits third in this call, right after the activity, matching
        // interactionFlowForLead's parameter order.
        Util.interactionFlowForLead(medium, activity, lead, docType, content, docUrl, docTitle, bottomSheet, v);
    }
}
