/*
 * Connects the flap-mapping layout's title text, container and recycler view to the
 * FlatMappingCardBinding fields and keeps the root view privately. It binds no variables, so its
 * dirty-bit field only records that a first pass is pending. invalidateAll sets that bit,
 * hasPendingBindings reports it, and executeBindings clears it without updating any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class FlapMappingBinding extends FlatMappingCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_card_name, 1);
        sViewsWithIds.put(R.id.flap_mapping_container, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    /**
     * The root of the layout, at slot 0, is held only so that its tag can be cleared.
     */
    private final LinearLayoutCompat mboundView0;

    public FlapMappingBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the root and slots 1 to 3 are the ids listed above, giving four slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FlapMappingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[2]
            , (RecyclerView) bindings[3]
            , (CustomTextView) bindings[1]
            );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // Clears the binding tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit 0x1 stands for a full refresh, and no other bit is set anywhere in
            // this class.
            mDirtyFlags = 0x1L;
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
            return variableSet;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty bits. hasPendingBindings() reports pending work until this runs.
            mDirtyFlags = 0;
        }
    }
}
