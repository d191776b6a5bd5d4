/*
 * Shows a plot name and a plot code in the title and subtitle text views of an item row that also
 * holds a chevron image. setPlotName and setPlotCode each store their string, set their own dirty
 * bit and request a rebind. executeBindings then writes only the text whose own bit, or the
 * full-rebind bit, is set. setVariable routes id 58 to the name setter and 59 to the code setter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class PlotItemBinding extends RecruitmentPlotItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.plot_item_chevron, 3);
    }

    /**
     * Bit 0x1 is the plot code, 0x2 the plot name and 0x4 a full rebind.
     */
    private long dirtyFlags = -1L;

    public PlotItemBinding(@NonNull DataBindingComponent bindingComponent,
                           @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                INCLUDES, VIEW_IDS));
    }

    private PlotItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the chevron found by id. The other three slots are tagged views, and their
        // tags are cleared below.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[3]
                , (CustomTextView) bindings[2]
                , (CustomTextView) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int val) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (59 == variableId) {
            // The String cast throws ClassCastException if a non-string value is passed under id
            // 59 or 58.
            setPlotCode((String) variable);
        } else if (58 == variableId) {
            setPlotName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlotName(@Nullable String PlotName) {
        this.mPlotName = PlotName;
        synchronized (this) {
            dirtyFlags = dirtyFlags | 0x2L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    public void setPlotCode(@Nullable String PlotCode) {
        this.mPlotCode = PlotCode;
        synchronized (this) {
            dirtyFlags = dirtyFlags | 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String plotCode = this.mPlotCode;
        final String plotName = this.mPlotName;
        // Each mask pairs a setter bit with the full-rebind bit 0x4: 0x6 is name plus rebind and
        // 0x5 is code plus rebind. After only setPlotName the flags are 0x2, so 0x6 matches and
        // 0x5 does not, and only the title is rewritten.
        final long plotCodeDirty = dirtyFlags & 0x5L;
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.titleText, plotName);
        }
        if (plotCodeDirty != 0) {
            TextBindingAdapter.setText(this.subtitleText, plotCode);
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
            // 0x4 satisfies both masks in executeBindings, so the next pass writes both texts.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
