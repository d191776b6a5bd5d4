/*
 * Binds a plot row's divider, title and subtitle to three plain values: a count, a status string
 * and a name. Each setter stores its value, sets one dirty bit and requests a rebind, and
 * executeBindings updates only the views whose bits are set. There are no observable fields, so
 * field-change callbacks never trigger work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public class PlotItemBinding2 extends RecruitmentPlotItemBinding2  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The chevron is looked up by id and placed in slot 4 of the five-slot array.
        sViewsWithIds.put(R.id.plot_item_chevron, 4);
    }

    public PlotItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlotItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, so onFieldChange below always returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.divider.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-refresh bit and is part of all three masks in executeBindings.
            mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only ids 57, 58 and 59 are accepted; any other id returns false.
        if (57 == variableId) {
            setPlotCount((int) variable);
        }
        else if (59 == variableId) {
            setPlotStatus((java.lang.String) variable);
        }
        else if (58 == variableId) {
            setPlotName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlotCount(int PlotCount) {
        this.mPlotCount = PlotCount;
        synchronized(this) {
            // Bit 0x1 is read through mask 0x9, which updates only the divider.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setPlotStatus(String PlotStatus) {
        this.mPlotStatus = PlotStatus;
        synchronized(this) {
            // Bit 0x2 is read through mask 0xa, which updates only the subtitle.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    @Override
    public void setPlotName(String PlotName) {
        this.mPlotName = PlotName;
        synchronized(this) {
            // Bit 0x4 is read through mask 0xc, which updates only the title.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during the
            // pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int plotCount = this.mPlotCount;
        java.lang.String plotStatus = this.mPlotStatus;
        java.lang.String plotName = this.mPlotName;
        if ((dirtyFlags & 0x9L) != 0) {
            // The count is passed as a resource id; with the default 0, the divider's background
            // is cleared.
            this.divider.setBackgroundResource(plotCount);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null name gives an empty title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, plotName);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, plotStatus);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll resets it to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
