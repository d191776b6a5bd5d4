/*
 * Implements ErrorMappingCardBinding with a single bound value: on a full rebind it colors the
 * mapping label with UiUtil.getBrandedPrimaryColorWithDefault(). The only dirty bit is set by
 * invalidateAll, which the constructor calls. The color is therefore applied at the first pass and
 * again only after another invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ErrorMappingCardBindingImpl extends ErrorMappingCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 1: rebind everything
    private long mDirtyFlags;
    @NonNull
    private final LinearLayoutCompat headerLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These four views are found by id. Slots 0 (header layout) and 1 (mapping text) come from
        // binding tags, and those are the views whose tags are cleared below.
        sViewsWithIds.put(R.id.tv_card_name, 2);
        sViewsWithIds.put(R.id.flap_mapping_container, 3);
        sViewsWithIds.put(R.id.iv_error, 4);
        sViewsWithIds.put(R.id.tv_error, 5);
    }

    public ErrorMappingCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, ErrorMappingCardBindingImpl.sViewsWithIds));
    }

    private ErrorMappingCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 3 flap container, 4 error icon, 2 card name, 5 error text, 1 mapping text.
        super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[3], (AppCompatImageView) bindings[4], (CustomTextView) bindings[2], (CustomTextView) bindings[5], (CustomTextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.headerLayout = (LinearLayoutCompat) bindings[0];
        this.headerLayout.setTag(null);
        this.mappingText.setTag(null);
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
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports every id as set.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 1L) != 0L) {
            // The color is read when the pass runs, not at construction, so the shown value is the
            // one in effect at bind time.
            this.mappingText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        }
    }
}
