/*
 * Binds a ReviewDataType.ReviewGroupType to a card that shows the group's name as a title above an
 * inner RecyclerView. Only the title is data-bound; the RecyclerView is only handed to the parent
 * class as a view. setReviewGroup sets bit 1 and invalidateAll sets bit 2, and a pass with either
 * bit set writes the title.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import com.getvymo.android.R;
import com.google.android.material.card.MaterialCardView;

import in.lansavik.android.core.models.approvals.ReviewDataType;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ReviewGroupTypeBinding extends ReviewGroupViewHolderBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray SPARSE_IDS = new SparseIntArray();

    private final MaterialCardView cardView;
    private long dirtyFlags;

    static {
        INCLUDES = null;
        // inner_recycler_view is located through this id map and lands in slot 2; the card root
        // and the title take slots 0 and 1.
        SPARSE_IDS.put(R.id.inner_recycler_view, 2);
    }

    public ReviewGroupTypeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, SPARSE_IDS));
    }

    private ReviewGroupTypeBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0, (RecyclerView) objects[2], (CustomTextView) objects[1]);
        // All bits set until invalidateAll() below sets the full-rebind bit 2.
        this.dirtyFlags = -1;
        this.cardView = (MaterialCardView) objects[0];
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 22 carries the review group; any other id returns false.
        switch (variableId) {
            case 22:
                setReviewGroup((ReviewDataType.ReviewGroupType) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setReviewGroup(ReviewDataType.ReviewGroupType reassignedByKey2) {
        this.mReviewGroup = reassignedByKey2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        String reviewGroupTypeName = null;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReviewDataType.ReviewGroupType reviewGroupType = this.mReviewGroup;
        // (j & 3) covers both a new group and a full rebind. A null group, or one with a null
        // name, passes null to the title.
        if (!((j & 3) == 0)) {
            if (!(reviewGroupType == null)) {
                reviewGroupTypeName = reviewGroupType.getName();
            }
        }
        if ((j & 3) != 0) {
            TextBindingAdapter.setText(this.titleText, reviewGroupTypeName);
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
            // Bit 2 marks a full rebind, separate from bit 1, so both causes are recorded even
            // though executeBindings treats them alike.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
