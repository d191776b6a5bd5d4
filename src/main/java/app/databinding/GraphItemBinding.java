/*
 * Binds a graph list row built from the graph_viewholder_item layout: a header include, a value
 * label, a pie chart, a divider and a legend container. The title variable has a protected field
 * that the subclass's setTitle can use, and the subclass decides which views the title reaches.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;
import com.github.mikephil.charting.charts.PieChart;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class GraphItemBinding extends ViewDataBinding {

    public final View divider;
    /**
     * The header is an included layout, reached through its own binding rather than as a plain
     * view.
     */
    public final TextVisibilityBinding headerBinding;
    public final LinearLayoutCompat legendContainer;
    public final PieChart pieChart;
    public final CustomTextView valueView;
    protected String title;

    protected GraphItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextVisibilityBinding headerBinding, CustomTextView valueView, PieChart pieChart, View divider, LinearLayoutCompat legendContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBinding = headerBinding;
        this.valueView = valueView;
        this.pieChart = pieChart;
        this.divider = divider;
        this.legendContainer = legendContainer;
    }

    public static GraphItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GraphItemBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (GraphItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.graph_viewholder_item, root, attachToRoot, component);
    }

    /**
     * Abstract, so the effect of a new title, and whether it triggers a rebind, is decided by the
     * concrete binding.
     */
    public abstract void setTitle(String str);
}
