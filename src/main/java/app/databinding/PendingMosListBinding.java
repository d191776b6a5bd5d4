/*
 * Abstract binding for a list screen with a back icon, a title, a count text, a RecyclerView, a
 * SwipeRefreshLayout and separate content and empty layouts, bound to a PendingMosListViewModel.
 * Subclasses pass the views to the constructor and implement setViewModel. getViewModel only reads
 * mViewModel, which stays null until a subclass stores a value.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.lansavik.android.base.pendingexternalsync.viewmodel.PendingMosListViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class PendingMosListBinding extends ViewDataBinding {

    /**
     * Written only by subclasses; it is returned as is and marked Nullable because nothing in this
     * class assigns it.
     */
    protected PendingMosListViewModel mViewModel;
    public final AppCompatImageView backIcon;
    public final ConstraintLayout contentLayout;
    public final TextView countText;
    public final ConstraintLayout emptyLayout;
    public final RecyclerView mosList;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final CustomTextView titleText;

    /**
     * The order here is backIcon, mosList, contentLayout, emptyLayout, swipeRefreshLayout, countText,
     * titleText, not field order. The two ConstraintLayouts could be swapped without a compile
     * error.
     */
    protected PendingMosListBinding(Object bindingComponent, View root, int localFieldCount,
                                    AppCompatImageView backIcon, RecyclerView mosList, ConstraintLayout contentLayout,
                                    ConstraintLayout emptyLayout, SwipeRefreshLayout swipeRefreshLayout, TextView countText,
                                    CustomTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.contentLayout = contentLayout;
        this.countText = countText;
        this.emptyLayout = emptyLayout;
        this.mosList = mosList;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.titleText = titleText;
    }

    /**
     * Implementations decide how the view model reaches the views; this class holds no bind logic
     * of its own.
     */
    public abstract void setViewModel(PendingMosListViewModel viewModel);

    @Nullable
    public PendingMosListViewModel getViewModel() {
        return mViewModel;
    }
}
