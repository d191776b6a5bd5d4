/*
 * Abstract binding for the bottomsheet_graph_item_selector layout, exposing a header view and the
 * LinearLayoutCompat that holds graph items. Both inflate methods end in
 * ViewDataBinding.inflateInternal. The short form supplies the default DataBindingComponent, and
 * the result is typed as this abstract class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class BottomSheetGraphItemBinding extends ViewDataBinding {

    public final View actionsHeader;
    public final LinearLayoutCompat graphItemsContainer;

    protected BottomSheetGraphItemBinding(Object bindingComponent, View root, int localFieldCount,
                                          View actionsHeader, LinearLayoutCompat graphItemsContainer) {
        super(bindingComponent, root, localFieldCount);
        this.actionsHeader = actionsHeader;
        this.graphItemsContainer = graphItemsContainer;
    }

    /**
     * root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot false, root
     * only supplies layout parameters.
     */
    public static BottomSheetGraphItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomSheetGraphItemBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                      boolean attachToRoot, Object component) {
        return ViewDataBinding.<BottomSheetGraphItemBinding>inflateInternal(inflater, R.layout.bottomsheet_graph_item_selector, root, attachToRoot, component);
    }
}
