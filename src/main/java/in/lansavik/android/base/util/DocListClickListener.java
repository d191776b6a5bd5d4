/*
 * Holds eight values given at construction and, on every click of the view it is attached to,
 * passes them unchanged with the clicked view to interactionFlowForList in this package's Util
 * class. The instance keeps no other state, so one listener can serve repeated clicks.
 */
package in.lansavik.android.base.util;

import android.app.Activity;
import android.view.View;

import in.lansavik.android.core.models.config.docs.ContentMedium;
import in.lansavik.android.core.models.docs.Content;

import java.util.List;

public final class DocListClickListener implements View.OnClickListener {
    public final ContentMedium medium;
    public final Activity activity;
    public final List items;
    public final Content content;
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public final String docType;
    public final String docUrl;
    public final String docTitle;

    /**
     * Only stores references; nothing is checked for null here. Argument order differs from the
     * field declaration order, so callers must match this signature.
     */
    public DocListClickListener(ContentMedium medium, List items, Activity activity, String docType,
                                Content content,
                                String docUrl,
                                String docTitle,
                                com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.medium = medium;
        this.items = items;
        this.activity = activity;
        this.docType = docType;
        this.content = content;
        this.docUrl = docUrl;
        this.docTitle = docTitle;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed last so the flow can use the click source.
        Util.interactionFlowForList(medium, items, activity, docType, content, docUrl, docTitle, bottomSheet, v);
    }
}
