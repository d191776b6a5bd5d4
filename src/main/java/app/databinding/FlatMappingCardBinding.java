/*
 * Exposes the root, list and title views of the flat_mapping_card layout and inflates that layout
 * with data binding. Both inflate overloads pass a null parent and attachToRoot false, so the
 * caller always receives a detached view tree and must add getRoot() to a container itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class FlatMappingCardBinding extends ViewDataBinding {

    public final LinearLayoutCompat rootLayout;
    public final RecyclerView recyclerView;
    public final CustomTextView titleView;

    protected FlatMappingCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     LinearLayoutCompat rootLayout, RecyclerView recyclerView, CustomTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    public static FlatMappingCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FlatMappingCardBinding inflate(LayoutInflater inflater, Object component) {
        // With no parent at inflate time, the layout_ attributes on the layout's root element are
        // not turned into layout parameters.
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.flat_mapping_card, null, false, component);
    }
}
