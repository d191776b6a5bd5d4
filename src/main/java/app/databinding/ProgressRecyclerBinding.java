/*
 * Fills a favorites card from a FavoritesCard model: three text views get values from the model,
 * and one of them also takes the model's click listener and branded colour. setItem, or
 * setVariable with id 14, stores the model and sets bit 0x1, while invalidateAll sets 0x2.
 * executeBindings snapshots and clears those bits under the lock before writing to the views. The
 * divider, progress bar and recycler view are mapped but never bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.cardholder.FavoritesCard;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ProgressRecyclerBinding extends CoachFavoritesCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These ids cover views that are only mapped. Slots 1 to 3 are the bound text views, found
        // by their binding tags.
        sViewsWithIds.put(R.id.horizontal_title_divider, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.progressbar, 6);
    }
    private final CardView cardView;

    public ProgressRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the card root, three tagged text views and the three ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProgressRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (ProgressBar) bindings[6]
            , (RecyclerView) bindings[5]
            , (CustomTextView) bindings[3]
            , (CustomTextView) bindings[1]
            , (CustomTextView) bindings[2]
            );
        // The root CardView at slot 0 is kept only so that its tag can be cleared.
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit. setItem adds 0x1, and executeBindings() binds when either bit is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 14 selects the item. A value that is not a FavoritesCard throws ClassCastException.
        if (14 == variableId) {
            setItem((FavoritesCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores into the inherited viewModel field, which is what executeBindings reads.
     */
    public void setItem(FavoritesCard Item) {
        this.viewModel = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelBrandedColor = 0;
        java.lang.String viewModelSubtitle = null;
        android.view.View.OnClickListener viewModelOnViewAllClickListener = null;
        java.lang.String viewModelEmptyMessage = null;
        FavoritesCard viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves the defaults in place: null strings, a null listener and
                // colour 0.
                if (viewModel != null) {
                    viewModelBrandedColor = viewModel.getBrandedColor();
                    viewModelSubtitle = viewModel.getTitle();
                    viewModelOnViewAllClickListener = viewModel.getOnViewAllClickListener();
                    viewModelEmptyMessage = viewModel.getEmptyMessage();
            }
        }
        // Example: after invalidateAll with no model, bit 0x2 passes, the texts are set to null,
        // and setTextColor receives 0, which as an ARGB int is fully transparent.
        if ((dirtyFlags & 0x3L) != 0) {
            adapters.TextBindingAdapter.setText(this.titleView, viewModelEmptyMessage);
            adapters.TextBindingAdapter.setText(this.subtitleView, viewModelSubtitle);
            // A null listener here removes any listener set by an earlier pass.
            this.valueView.setOnClickListener(viewModelOnViewAllClickListener);
            this.valueView.setTextColor(viewModelBrandedColor);
        }
    }
}
