/*
 * Binds a FavoritesCard model onto a favorites card with two text views and a count text that
 * takes the model's view-all click listener and branded color. The list and the error container
 * are cached by id but not bound here. setItemModel, or setVariable with id 14, stores the model,
 * raises bit 0x1 and queues a rebind. executeBindings reads the model's four getters once and
 * writes all four view properties together whenever bit 0x1 or the full-rebind bit 0x2 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import app.cardholder.FavoritesCard;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ErrorContainerBinding extends PerformanceFavoritesBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * recycler_view goes to slot 4 and errorContainer to slot 5. The three text views at slots 1
     * to 3 and the root at slot 0 come from binding tags, which gives the array size of 6.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.recycler_view, 4);
        viewsWithIds.put(R.id.errorContainer, 5);
    }
    private final ConstraintLayout rootLayout;

    // 0x1: item model changed, 0x2: full rebind
    private long dirtyFlags = -1L;

    public ErrorContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private ErrorContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order (5, 4, 3, 1, 2), so
        // any tag renumbering in the layout must be mirrored here.
        super(bindingComponent, root, 0,
                    (ConstraintLayout) bindings[5],
                    (RecyclerView) bindings[4],
                    (CustomTextView) bindings[3],
                    (CustomTextView) bindings[1],
                    (CustomTextView) bindings[2]
        );

        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the root and the three text views are tag-mapped, so only their tags are cleared;
        // the two id-found views keep theirs.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);

        invalidateAll();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId,
                               Object variable) {
        boolean variableSet = true;
        if (14 == variableId) {
            setItemModel((FavoritesCard) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Any FavoritesCard, including null, is accepted. The bit is raised under the lock shared with
     * executeBindings, so an update made mid-pass is not lost.
     */
    public void setItemModel(FavoritesCard itemModel) {
        this.itemModel = itemModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final FavoritesCard itemModel = this.itemModel;

        String itemModelTitle3 = null;
        View.OnClickListener itemModelOnViewAllClickListener = null;
        int itemModelBrandedColor = 0;
        String itemModelEmptyMessage = null;

        // The getters are called only for a non-null model. With a null model the locals keep
        // their defaults and are still written below: the click listener is removed, and
        // setTextColor(0) makes the count text fully transparent, since 0 is an ARGB value with
        // alpha 0.
        if ((dirtyFlags & 0x3L) != 0 && itemModel != null) {
            itemModelTitle3 = itemModel.getTitle();
            itemModelOnViewAllClickListener = itemModel.getOnViewAllClickListener();
            itemModelBrandedColor = itemModel.getBrandedColor();
            itemModelEmptyMessage = itemModel.getEmptyMessage();
        }
        // Mask 0x3 covers a new model (0x1) or a full rebind (0x2). Right after construction the
        // flags are 0x2, so the views are written even before any model is set.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.titleText, itemModelEmptyMessage);
            TextBindingAdapter.setText(this.subtitleText, itemModelTitle3);
            this.countText.setOnClickListener(itemModelOnViewAllClickListener);
            this.countText.setTextColor(itemModelBrandedColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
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
            // This overwrites pending bits with 0x2. Nothing is lost, because 0x2 passes the same
            // 0x3 mask that a new model would.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
