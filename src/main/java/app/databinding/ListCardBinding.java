/*
 * Declares the header, footer, list and title views of a list card and a collapsed flag, leaving
 * its binding to subclasses through setCollapsed. No inflate helper is declared here, so instances
 * come from a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ListCardBinding extends ViewDataBinding {

    /**
     * Defaults to false until setCollapsed changes it.
     */
    protected boolean collapsed;

    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final RecyclerView recyclerView;
    public final CustomTextView titleView;

    protected ListCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              LinearLayout headerLayout, LinearLayout footerLayout, RecyclerView recyclerView,
                              CustomTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    public abstract void setCollapsed(boolean collapsed);
}
