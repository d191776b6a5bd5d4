/*
 * Binds one BottomSheetItem onto a card layout made of a button, an animation view, an icon, three
 * text views and a footer text. The view references and the viewModel field live in
 * ActionsStateBinding. The constructor maps the inflated views, clears their binding tags and
 * calls invalidateAll, so the first frame always runs a full rebind. setViewModel, or setVariable
 * with id 66, stores the item, raises bit 0x1 in dirtyFlags and queues a rebind. executeBindings
 * later snapshots and clears those flags under the object lock, reads the item's getters once and
 * pushes the values onto the views.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import adapters.ViewBackgroundAdapter;
import app.card.BottomSheetItem;
import app.resources.ContextDrawables;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ActionCardBinding extends ActionsStateBinding {

    /**
     * There are no included layouts and no id lookups. All eight views, including the root, are
     * found through the binding tags in the layout, so mapBindings fills an array of size 8
     * indexed by tag number.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Kept here because the superclass constructor receives only the seven child views. It is also
     * the source of the Context used to load the card background drawable.
     */
    private final LinearLayout rootLayout;

    // 0x1: view model changed, 0x2: full rebind
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks root and returns an Object[8]. Index 0 is the root LinearLayout and
     * indexes 1 to 7 are the tagged children, and the array is then handed to the private
     * constructor.
     */
    public ActionCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ActionCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: index 6 is the button
        // and index 7 the footer text. Renumbering the layout's tags means updating these casts.
        // The 0 is the number of observed local fields.
        super(bindingComponent, root, 0,
                    (CustomButton) bindings[6],
                    (LottieAnimationView) bindings[1],
                    (ImageView) bindings[2],
                    (CustomTextView) bindings[3],
                    (CustomTextView) bindings[4],
                    (CustomTextView) bindings[5],
                    (CustomTextView) bindings[7]
        );

        // Each tag is cleared once mapBindings has used it to locate its view. setRootTag then
        // records this binding on the root view.
        this.button.setTag(null);
        this.animationView.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);

        // This replaces the initial -1 in dirtyFlags with 0x2 and schedules the first
        // executeBindings. The views get populated even if setViewModel is never called; every
        // value then falls back to its null, zero or false default.
        invalidateAll();

    }

    /**
     * The superclass was given zero observed local fields, so no field-change callback is expected
     * and false is returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId,
                               Object variable) {
        // Only id 66 is handled; any other id returns false. A non-null object that is not a
        // BottomSheetItem fails the cast with ClassCastException, while null passes through as a
        // cleared model.
        boolean variableSet = true;
        if (66 == variableId) {
            setViewModel((BottomSheetItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(BottomSheetItem viewModel) {
        // The flag is raised under the same lock that executeBindings uses to read and clear it.
        // An item set while a pass is running keeps its bit and is bound on the next pass instead
        // of being wiped.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about property 66 at once, but the views only change when
        // the queued executeBindings runs.
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear: the local copy decides what to update. Zeroing the field first makes
        // hasPendingBindings false as soon as the pass starts.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final BottomSheetItem viewModel = this.viewModel;

        int androidDatabindingViewDataBindingSafeUnboxViewModelBackgroundColor = 0;
        int androidDatabindingViewDataBindingSafeUnboxViewModelDefaultColor = 0;
        View.OnClickListener viewModelPrimaryClickListener = null;
        int viewModelIconResId = 0;
        int androidDatabindingViewDataBindingSafeUnboxViewModelButtonColor = 0;
        CharSequence viewModelMessage = null;
        int viewModelTextColor = 0;
        String viewModelTitle = null;
        String viewModelSubtitle = null;
        View.OnClickListener viewModelSecondaryClickListener = null;
        Drawable viewModelBackgroundResColorAndroidDrawableBgStandardCardContainerContextRootLayoutGetContextBnd = null;
        boolean viewModelVisible = false;

        // Mask 0x3 covers both a new item (0x1) and a full rebind (0x2). For example, right after
        // construction the flags are 0x2, so this branch runs even while viewModel is still null.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null item every local keeps its default: null text and listeners, 0 for the
            // ints and false for visible. The views are still written below with those defaults.
            if (viewModel != null) {
                androidDatabindingViewDataBindingSafeUnboxViewModelBackgroundColor = viewModel.getBackgroundColor();
                viewModelTitle = viewModel.getTitle();
                viewModelSubtitle = viewModel.getSubtitle();
                viewModelSecondaryClickListener = viewModel.getSecondaryClickListener();
                viewModelVisible = viewModel.isVisible();
                viewModelPrimaryClickListener = viewModel.getPrimaryClickListener();
                viewModelIconResId = viewModel.getIconResId();
                androidDatabindingViewDataBindingSafeUnboxViewModelButtonColor = viewModel.getButtonColor();
                viewModelMessage = viewModel.getMessage();
                viewModelTextColor = viewModel.getTextColor();
                androidDatabindingViewDataBindingSafeUnboxViewModelDefaultColor = viewModel.getDefaultColor();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= viewModelVisible ? 0x8L : 0x4L;
            }
            // The card background is only shown while the item is visible
            viewModelBackgroundResColorAndroidDrawableBgStandardCardContainerContextRootLayoutGetContextBnd = viewModelVisible ? ContextDrawables.getDrawable(rootLayout.getContext(), R.drawable.bg_standard_card_container) : null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // All view writes sit behind the same 0x3 mask, so one setViewModel call refreshes
            // click handlers and texts together in a single pass.
            this.button.setOnClickListener(viewModelPrimaryClickListener);
            this.button.setTextColor(androidDatabindingViewDataBindingSafeUnboxViewModelDefaultColor);
            this.button.setVisibility(viewModelTextColor);
            this.animationView.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelBackgroundColor);
            this.icon.setVisibility(viewModelIconResId);
            ViewBackgroundAdapter.setBackground(this.rootLayout, viewModelBackgroundResColorAndroidDrawableBgStandardCardContainerContextRootLayoutGetContextBnd);
            TextBindingAdapter.setText(this.titleText, viewModelTitle);
            TextBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
            TextBindingAdapter.setText(this.descriptionText, viewModelMessage);
            this.footerText.setOnClickListener(viewModelSecondaryClickListener);
            this.footerText.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewModelButtonColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are nonzero from construction until the first pass, and again after any setter
        // or invalidateAll.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, so a pending 0x1 is dropped. That causes no loss,
            // because 0x2 passes the same 0x3 mask and triggers the same full read of the item.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
