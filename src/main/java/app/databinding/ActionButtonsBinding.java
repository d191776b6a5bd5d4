/*
 * Binds up to three NudgeAction entries from a list onto a fixed row of title, subtitle and footer
 * text views plus two dividers. setItems stores the list, sets dirty bit 1 and requests a rebind,
 * while invalidateAll sets bit 2. executeBindings then copies and clears the flags under the lock,
 * reads entries 0, 1 and 2, and pushes text, colour, click listener, enabled state and visibility
 * onto the views. No observable fields are tracked, so only setItems or invalidateAll lead to a
 * binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;
import app.card.NudgeViewModel;

import java.util.List;

public class ActionButtonsBinding extends ItemListBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_BY_ID = null;
    /**
     * Bit 1 means the items list changed and bit 2 means a full invalidate. The starting value of
     * -1 marks everything dirty until the constructor's invalidateAll narrows it to 2.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public ActionButtonsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills six slots; with no includes and no id map, every slot comes from a
        // view carrying a layout tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_BY_ID));
    }

    private ActionButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable fields. The slots map as root 0, title 1, divider 2, footer
        // text 3, footer divider 4 and subtitle 5.
        super(bindingComponent, root, 0, (CustomTextView) bindings[1], (View) bindings[2], (CustomTextView) bindings[5], (View) bindings[4], (CustomTextView) bindings[3]);

        // Views found through their layout tag have that tag cleared once they are mapped.
        this.titleText.setTag((Object) null);
        this.divider.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        this.footerDivider.setTag((Object) null);
        this.footerText.setTag((Object) null);
        setRootTag(root);
        // The first binding pass is scheduled here with flag 2 set.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no outside change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 10 is the items list. Any other id returns false, so the caller knows the
        // value was not consumed.
        if (10 == variableId) {
            setItems((List) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItems(List<NudgeViewModel.NudgeAction> items) {
        this.mItems = items;
        // The flag is updated under the lock because executeBindings reads and clears the same
        // field under the same lock.
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers of property id 10 are notified before the rebind is requested.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        List<NudgeViewModel.NudgeAction> items2 = this.mItems;
        // Mask 3 covers both the items bit and the invalidate bit, so either path rebinds every
        // view below. For example, setItems gives 1 & 3 = 1 and invalidateAll gives 2 & 3 = 2.
        long itemsDirtyFlags = dirtyFlags2 & 3;
        CharSequence footerTextTextValue;
        int dividerVisibility;
        View.OnClickListener footerTextOnClickListener;
        int footerTextTextColor;
        boolean footerTextEnabled;
        CharSequence titleTextText;
        int titleTextTextColor;
        View.OnClickListener titleTextOnClickListener;
        boolean titleTextEnabled;
        CharSequence subtitleTextText;
        int subtitleTextTextColor;
        int subtitleTextVisibility;
        View.OnClickListener subtitleTextOnClickListener;
        boolean subtitleTextEnabled;
        if (itemsDirtyFlags != 0) {
            NudgeViewModel.NudgeAction action;
            NudgeViewModel.NudgeAction action2;
            NudgeViewModel.NudgeAction action3;
            // getFromList returns null for an index past the end. A two-entry list therefore
            // leaves action3 null, and the footer falls back to null text, colour 0 and no
            // listener.
            if (items2 != null) {
                action3 = ViewDataBinding.getFromList(items2, 2);
                action = ViewDataBinding.getFromList(items2, 0);
                action2 = ViewDataBinding.getFromList(items2, 1);
            } else {
                action2 = null;
                action3 = null;
                action = null;
            }
            // Third action drives the footer text and both dividers
            boolean footerTextDisabled;
            if (action3 != null) {
                footerTextTextValue = action3.getText();
                footerTextDisabled = action3.getDisabled();
                dividerVisibility = action3.getIconResId();
                footerTextOnClickListener = action3.getOnClickListener();
                footerTextTextColor = action3.getTextColor();
            } else {
                footerTextTextValue = null;
                footerTextOnClickListener = null;
                footerTextTextColor = 0;
                footerTextDisabled = false;
                dividerVisibility = View.VISIBLE;
            }
            boolean titleTextDisabled;
            // Entry 0 feeds the title view. A missing entry leaves it with null text, colour 0 and
            // no listener, but still enabled because the disabled flag defaults to false.
            if (action != null) {
                titleTextText = action.getText();
                titleTextTextColor = action.getTextColor();
                titleTextDisabled = action.getDisabled();
                titleTextOnClickListener = action.getOnClickListener();
            } else {
                titleTextOnClickListener = null;
                titleTextText = null;
                titleTextTextColor = 0;
                titleTextDisabled = false;
            }
            boolean subtitleTextDisabled;
            // Entry 1 feeds the subtitle, including its visibility. When the entry is absent, the
            // subtitle stays VISIBLE.
            if (action2 != null) {
                subtitleTextOnClickListener = action2.getOnClickListener();
                subtitleTextText = action2.getText();
                subtitleTextTextColor = action2.getTextColor();
                subtitleTextDisabled = action2.getDisabled();
                subtitleTextVisibility = action2.getIconResId();
            } else {
                subtitleTextOnClickListener = null;
                subtitleTextVisibility = View.VISIBLE;
                subtitleTextTextColor = 0;
                subtitleTextDisabled = false;
                subtitleTextText = null;
            }
            // Each view's enabled and clickable state is the inverse of its action's disabled
            // flag.
            footerTextEnabled = !footerTextDisabled;
            titleTextEnabled = !titleTextDisabled;
            subtitleTextEnabled = !subtitleTextDisabled;
        } else {
            subtitleTextOnClickListener = null;
            footerTextTextValue = null;
            footerTextOnClickListener = null;
            titleTextOnClickListener = null;
            titleTextText = null;
            subtitleTextEnabled = false;
            subtitleTextVisibility = View.VISIBLE;
            footerTextTextColor = 0;
            footerTextEnabled = false;
            dividerVisibility = View.VISIBLE;
            titleTextTextColor = 0;
            titleTextEnabled = false;
            subtitleTextTextColor = 0;
            subtitleTextText = null;
        }
        // Clickable and enabled come from one value, so a disabled action neither reacts to taps
        // nor looks active.
        if (itemsDirtyFlags != 0) {
            this.titleText.setClickable(titleTextEnabled);
            this.titleText.setEnabled(titleTextEnabled);
            this.titleText.setOnClickListener(titleTextOnClickListener);
            this.titleText.setText(titleTextText);
            this.titleText.setTextColor(titleTextTextColor);
            this.divider.setVisibility(dividerVisibility);
            this.subtitleText.setClickable(subtitleTextEnabled);
            this.subtitleText.setEnabled(subtitleTextEnabled);
            this.subtitleText.setVisibility(subtitleTextVisibility);
            this.subtitleText.setOnClickListener(subtitleTextOnClickListener);
            this.subtitleText.setText(subtitleTextText);
            this.subtitleText.setTextColor(subtitleTextTextColor);
            // The footer divider and the footer text reuse the visibility value applied to the
            // first divider.
            this.footerDivider.setVisibility(dividerVisibility);
            this.footerText.setClickable(footerTextEnabled);
            this.footerText.setEnabled(footerTextEnabled);
            this.footerText.setVisibility(dividerVisibility);
            this.footerText.setOnClickListener(footerTextOnClickListener);
            this.footerText.setText(footerTextTextValue);
            this.footerText.setTextColor(footerTextTextColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        super.requestRebind();
    }
}
