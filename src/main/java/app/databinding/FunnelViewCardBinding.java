/*
 * Exposes the header, funnel, list, footer, divider and empty-text views of the
 * funnel_view_comprehensive_card layout, plus a title variable that subclasses bind through
 * setTitle. Inflation always yields a detached tree, because both overloads pass a null parent and
 * attachToRoot false.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class FunnelViewCardBinding extends ViewDataBinding {

    public final LinearLayout headerLayout;
    /**
     * This is an included layout's binding rather than a plain view, so its own variables are set
     * on it directly.
     */
    public final TextVisibilityBinding funnelView;
    public final RecyclerView recyclerView;
    public final LinearLayout footerLayout;
    public final View divider;
    public final CustomTextView emptyText;

    /**
     * Storage for the title variable; this class only declares it, and assignment is left to
     * setTitle implementations.
     */
    protected String title;

    protected FunnelViewCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    LinearLayout headerLayout, TextVisibilityBinding funnelView, RecyclerView recyclerView, LinearLayout footerLayout, View divider, CustomTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.funnelView = funnelView;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.divider = divider;
        this.emptyText = emptyText;
    }

    public static FunnelViewCardBinding inflate(LayoutInflater inflater) {
        // Supplies the default binding component; the deprecated overload accepts a caller-chosen
        // one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FunnelViewCardBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.funnel_view_comprehensive_card, null, false, component);
    }

    public abstract void setTitle(String title);
}
