/*
 * Binds a title row from one nullable string. setRecruitmentTitle stores the string and sets bit
 * 0x1, and invalidateAll sets bit 0x2. When either bit is set, executeBindings writes the text and
 * sets the visibility. The title text and the chevron icon share one visibility, so both disappear
 * together when the title is empty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;

public class StringTextBinding extends RecruitmentCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // frame_view_container is found by id at index 3 and passed to the base class; the
        // constructor clears no tag on it.
        sViewsWithIds.put(com.getvymo.android.R.id.frame_view_container, 3);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;

    public StringTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StringTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            );
        this.titleText.setTag(null);
        this.chevronDown.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String recruitmentTitle = this.recruitmentTitle;
        int titleTextAndroidVISIBILITYGONE = View.VISIBLE;
        boolean titleTextAndroidTextIsEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // TextUtils.isEmpty is true for both null and "", so either value hides the title and
            // the chevron, while a single space " " still shows them.
            titleTextAndroidTextIsEmpty = android.text.TextUtils.isEmpty(recruitmentTitle);
            if ((dirtyFlags & 0x3L) != 0) {
                if (titleTextAndroidTextIsEmpty) {
                    // Bits 0x4 and 0x8 only record the branch taken; they lie outside the 0x3 mask
                    // tested below.
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // hide title and icon when there is no title
            titleTextAndroidVISIBILITYGONE = (titleTextAndroidTextIsEmpty) ? (View.GONE) : (View.VISIBLE);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The text is written even when it is empty, so the old title is cleared as well as
            // hidden.
            TextBindingAdapter.setText(this.titleText, recruitmentTitle);
            this.titleText.setVisibility(titleTextAndroidVISIBILITYGONE);
            this.chevronDown.setVisibility(titleTextAndroidVISIBILITYGONE);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 17 is the only accepted variable, and a value that is not a String throws
        // ClassCastException on the cast.
        if (17 == variableId) {
            setRecruitmentTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRecruitmentTitle(@Nullable java.lang.String RecruitmentTitle) {
        this.recruitmentTitle = RecruitmentTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
