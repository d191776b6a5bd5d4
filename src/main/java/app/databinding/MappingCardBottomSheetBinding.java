/*
 * Abstract binding for mapping_card_details_bottom_sheet that exposes one LinearLayout for the
 * sheet's content. The short inflate overload supplies the default DataBindingComponent and defers
 * to the long one. That overload hands the layout id, parent and attach flag to
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class MappingCardBottomSheetBinding extends ViewDataBinding {

    public final LinearLayout sheetContainer;

    protected MappingCardBottomSheetBinding(Object bindingComponent, View root, int localFieldCount,
                                            LinearLayout sheetContainer) {
        super(bindingComponent, root, localFieldCount);
        this.sheetContainer = sheetContainer;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only provides
     * layout parameters.
     */
    public static MappingCardBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MappingCardBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                        boolean attachToRoot, Object component) {
        return ViewDataBinding.<MappingCardBottomSheetBinding>inflateInternal(inflater, R.layout.mapping_card_details_bottom_sheet, root, attachToRoot, component);
    }
}
