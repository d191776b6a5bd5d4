/*
 * Declares the views of a suggestions layout, among them a nested toolbar binding, a select-all
 * checkbox, a list, and an action area with its button, plus a bindable LeadSelectionViewModel.
 * The model is held in suggestionModel but set through setViewModel, which a subclass implements;
 * the constructor assigns every view once.
 */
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

public abstract class SuggestionsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout actionArea;
    @NonNull
    public final LinearLayout actionButton;
    @NonNull
    public final ImageView headerView;
    /**
     * A binding of the included toolbar layout rather than a view; its own views are reached
     * through it.
     */
    @NonNull
    public final ToolBarBinding toolbarLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatCheckBox selectAllCheckbox;
    @NonNull
    public final ImageView shadowView;
    @NonNull
    public final CustomTextView titleText;

    /**
     * The field behind setViewModel; its name differs from the setter's.
     */
    @Bindable
    protected LeadSelectionViewModel suggestionModel;

    /**
     * Subclasses must pass views in exactly this order. Both toolbarLayout and the views are typed here,
     * so the casts in implementations must match.
     */
    protected SuggestionsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull final ConstraintLayout actionArea, @NonNull final LinearLayout actionButton, @NonNull final ImageView headerView, @NonNull final ToolBarBinding toolbarLayout, @NonNull final RecyclerView recyclerView, @NonNull final AppCompatCheckBox selectAllCheckbox, @NonNull final ImageView shadowView, @NonNull final CustomTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionArea = actionArea;
        this.actionButton = actionButton;
        this.headerView = headerView;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
        this.selectAllCheckbox = selectAllCheckbox;
        this.shadowView = shadowView;
        this.titleText = titleText;
    }

    /**
     * Carries no nullability annotation; whether null is accepted depends on the subclass.
     */
    public abstract void setViewModel(LeadSelectionViewModel suggestionModel);
}
