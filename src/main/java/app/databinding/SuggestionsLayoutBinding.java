package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.leads.selection.LeadSelectionViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Suggestion selection layout with select-all, approve and close controls, plus a bindable
 * LeadSelectionViewModel.
 */
public abstract class SuggestionsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout actionArea;
    @NonNull
    public final LinearLayout approveButton;
    @NonNull
    public final ImageView closeButton;
    /**
     * This is the included tool bar layout, reached through its binding rather than as a view.
     */
    @NonNull
    public final ToolBarBinding toolBar;
    @NonNull
    public final RecyclerView suggestionList;
    @NonNull
    public final AppCompatCheckBox selectAllCheckBox;
    @NonNull
    public final ImageView shadowView;
    @NonNull
    public final CustomTextView newBadge;

    @Bindable
    protected LeadSelectionViewModel suggestionModel;

    /**
     * Subclasses must pass views in exactly this order. Both toolBar and the views are typed here,
     * so the casts in implementations must match.
     */
    protected SuggestionsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull final ConstraintLayout actionArea, @NonNull final LinearLayout approveButton, @NonNull final ImageView closeButton, @NonNull final ToolBarBinding toolBar, @NonNull final RecyclerView suggestionList, @NonNull final AppCompatCheckBox selectAllCheckBox, @NonNull final ImageView shadowView, @NonNull final CustomTextView newBadge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionArea = actionArea;
        this.approveButton = approveButton;
        this.closeButton = closeButton;
        this.toolBar = toolBar;
        this.suggestionList = suggestionList;
        this.selectAllCheckBox = selectAllCheckBox;
        this.shadowView = shadowView;
        this.newBadge = newBadge;
    }

    public abstract void setSuggestionModel(LeadSelectionViewModel suggestionModel);
}
