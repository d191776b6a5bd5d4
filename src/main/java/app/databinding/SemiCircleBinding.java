/*
 * Binds a semi-circle item from two inputs: a SemiCircleAdapter item (bit 0x1) and a
 * SemiCircleInfo (bit 0x2), with 0x4 for a full refresh. The info supplies a text colour, a
 * description and a title, and the item computes a threshold label from the current info. The
 * class declares its own private secondaryText next to the inherited one, so the description and
 * the title go to two different views. executeBindings reads and clears the bits under the lock
 * and writes only what the set bits cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.leadlist.SemiCircleAdapter;
import in.lansavik.android.core.models.ftuj.SemiCircleInfo;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class SemiCircleBinding extends LeadFtujItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circular_iv, 4);
    }
    private final ConstraintLayout rootLayout;
    /**
     * This private field hides the inherited secondaryText. Inside this class the bare name refers
     * to slot 3, while super.secondaryText refers to slot 2.
     */
    private final CustomTextView secondaryText;

    public SemiCircleBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root, three tagged text views and circular_iv at slot 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SemiCircleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (CustomTextView) bindings[1]
            , (CustomTextView) bindings[2]
            );
        this.primaryText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryText = (CustomTextView) bindings[3];
        this.secondaryText.setTag(null);
        super.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
        // Id 6 selects the item and id 63 the info. Any other id returns false.
        if (6 == variableId) {
            setItem((app.leadlist.SemiCircleAdapter) variable);
        }
        else if (63 == variableId) {
            setSemiCircleInfo((in.lansavik.android.core.models.ftuj.SemiCircleInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(SemiCircleAdapter Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setSemiCircleInfo(SemiCircleInfo SemiCircleInfo) {
        this.semiCircleInfo = SemiCircleInfo;
        synchronized(this) {
            // Bit 0x2 marks the info as changed; setItem uses 0x1.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.leadlist.SemiCircleAdapter item = this.item;
        java.lang.String threshHoldLabel = null;
        int semiCircleInfoColor = 0;
        java.lang.String semiCircleInfoDescription = null;
        // The info is read from the field on every pass, so the threshold label uses the latest
        // info even when only the item changed.
        in.lansavik.android.core.models.ftuj.SemiCircleInfo semiCircleInfo = this.semiCircleInfo;
        java.lang.String semiCircleInfoTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // Example: setItem alone leaves 0x1. Since 0x1 & 0x6 is 0, the colour, description and
            // title are neither read nor rewritten, while 0x1 & 0x7 still recomputes the label.
            if ((dirtyFlags & 0x6L) != 0) {
                if (semiCircleInfo != null) {
                    semiCircleInfoColor = semiCircleInfo.getColor();
                    semiCircleInfoDescription = semiCircleInfo.getDescription();
                    semiCircleInfoTitle = semiCircleInfo.getTitle();
                }
            }

                // With a null item the label stays null and is written as null below.
                if(item != null) {
                    threshHoldLabel = item.getThresholdLabel(semiCircleInfo);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With null info the colour is 0 and both texts are written as null.
            this.primaryText.setTextColor(semiCircleInfoColor);
            adapters.TextBindingAdapter.setText(this.secondaryText, semiCircleInfoDescription);
            adapters.TextBindingAdapter.setText(super.secondaryText, semiCircleInfoTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs on any of the three bits, because the label depends on both inputs.
            adapters.TextBindingAdapter.setText(this.primaryText, threshHoldLabel);
        }
    }
}
