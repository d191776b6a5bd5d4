/*
 * Abstract binding for a table row filter layout: a container LinearLayout holding a title text
 * view and a value text view, all exposed as public final fields. inflate builds it with the
 * default binding component, and inflateWithComponent takes an explicit component; both inflate
 * R.layout.table_row_filter_view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class TableRowFilterViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CustomTextView titleView;

    @NonNull
    public final CustomTextView valueView;

    protected TableRowFilterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container, CustomTextView titleView, CustomTextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.valueView = valueView;
    }

    @NonNull
    public static TableRowFilterViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component to inflateWithComponent.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TableRowFilterViewBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast relies on this layout producing a TableRowFilterViewBinding. When attachToRoot
        // is true, the inflated view is added to root.
        return (TableRowFilterViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.table_row_filter_view, root, attachToRoot, component);
    }
}
