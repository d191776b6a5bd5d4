/*
 * Holds the views of a selectable request list screen: an included toolbar binding, a recycler
 * list, a select-all checkbox, an approve button, a dismissible suggestion panel and title and
 * footer text. It has no binding variables or inflate helpers, so values are set on these handles
 * directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.base.view.VymoRecyclerView;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class SelectableListBinding extends ViewDataBinding {

    public final CustomTextView footerText;

    public final ConstraintLayout bulkApprovalSuggestion;

    public final LinearLayout approveButton;

    public final ImageView dismissSuggestion;

    public final CustomTextView titleText;

    public final ConstraintLayout rootLayout;

    public final VymoRecyclerView requestList;

    public final AppCompatCheckBox selectAll;

    public final ImageView selectIcon;

    /**
     * A nested binding for an included layout, not a view.
     */
    public final ToolBarBinding toolbar;

    protected SelectableListBinding(
            Object obj, View view, int i,
            ConstraintLayout rootLayout,
            LinearLayout approveButton,
            ImageView dismissSuggestion,
            ToolBarBinding toolbar,
            CustomTextView titleText,
            VymoRecyclerView requestList,
            AppCompatCheckBox selectAll,
            ImageView selectIcon,
            ConstraintLayout bulkApprovalSuggestion,
            CustomTextView footerText) {
        // The argument order differs from the field order. Two ConstraintLayouts, two ImageViews
        // and two CustomTextViews each share a type, so a swapped pair would compile silently.
        super(obj, view, i);
        this.rootLayout = rootLayout;
        this.approveButton = approveButton;
        this.dismissSuggestion = dismissSuggestion;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.requestList = requestList;
        this.selectAll = selectAll;
        this.selectIcon = selectIcon;
        this.bulkApprovalSuggestion = bulkApprovalSuggestion;
        this.footerText = footerText;
    }
}
