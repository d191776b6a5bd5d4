/*
 * Implements TextVisibilityBinding: setVisible and setText store their value and set their own
 * dirty bit, and executeBindings applies only what changed. A visibility change shows or hides the
 * container, a text change rewrites the label, and a full rebind does both. Because mVisible
 * starts false, the first pass after construction hides the container unless setVisible(true) ran
 * before it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class TextVisibilityBindingImpl extends TextVisibilityBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 1: visible changed, bit 2: text changed, bit 4: rebind everything
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // No view is looked up by id; both slots come from binding tags, so both tags are cleared
        // below.
        sViewsWithIds = null;
    }

    public TextVisibilityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, TextVisibilityBindingImpl.sViewsWithIds));
    }

    private TextVisibilityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[0], (CustomTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.container.setTag(null);
        this.label.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 65 routes to setVisible and 68 to setText, matching the ids each setter passes to
        // notifyPropertyChanged; any other id returns false.
        if (65 == variableId) {
            this.setVisible((Boolean) variable);
        } else {
            if (68 != variableId) {
                return false;
            }
            this.setText((String) variable);
        }
        return true;
    }

    @Override
    public void setVisible(boolean Visible) {
        this.mVisible = Visible;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        int mVisibleViewVISIBLEViewGONE = View.VISIBLE;
        String mText = null;
        boolean mVisible = false;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        mVisible = this.mVisible;
        mText = this.mText;
        // Mask 5 is bit 1 (visible changed) plus bit 4 (full rebind). Example: setVisible(false)
        // alone leaves flags at 1, so the container goes GONE while the label is untouched,
        // because 1 & 6 is 0.
        if ((dirtyFlags & 5L) != 0L) {
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= mVisible ? 16L : 8L;
            }
            mVisibleViewVISIBLEViewGONE = (mVisible ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 5L) != 0L) {
            this.container.setVisibility(mVisibleViewVISIBLEViewGONE);
        }
        // Mask 6 is bit 2 (text changed) plus bit 4, so setText alone rewrites only the label.
        if ((dirtyFlags & 6L) != 0L) {
            TextBindingAdapter.setText(this.label, mText);
        }
    }
}
