/*
 * Holds references to the scroll view and list container of the fragment_common_tab layout, and
 * inflates that layout into a binding of this type; concrete subclasses supply the binding
 * behaviour.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class CommonTabBinding extends ViewDataBinding {

    public final LinearLayout listContainer;
    public final NestedScrollView scrollView;

    protected CommonTabBinding(Object _bindingComponent, View _root, int _localFieldCount, NestedScrollView scrollView, LinearLayout listContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.listContainer = listContainer;
    }

    /**
     * Delegates to inflateWithComponent with DataBindingUtil's default component, so callers who
     * set no component get the app-wide one.
     */
    public static CommonTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommonTabBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on this layout id producing a subclass of this type.
        return (CommonTabBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_common_tab, root, attachToRoot, component);
    }
}
