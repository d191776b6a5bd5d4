/*
 * Abstract binding for the recruitment key metrics cards layout. It exposes the metrics container,
 * content layout, list and the binding of an included scroll section, and offers factories that
 * inflate the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public abstract class BaseRecruitmentMetricsBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;

    public final LinearLayout metricsContainer;

    public final RecyclerView recyclerView;

    /**
     * Held as a separate binding for an included layout, so that section's bindings run through
     * its own binding object.
     */
    public final SimpleFrameBinding recyclerCustomScroll;

    protected BaseRecruitmentMetricsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout metricsContainer, ConstraintLayout contentLayout,
        SimpleFrameBinding recyclerCustomScroll, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.metricsContainer = metricsContainer;
        this.contentLayout = contentLayout;
        this.recyclerCustomScroll = recyclerCustomScroll;
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates with no parent and unattached, using the default component, so the root's layout
     * attributes that need a parent are not resolved at inflation.
     */
    public static BaseRecruitmentMetricsBinding inflate(LayoutInflater inflater) {
        return BaseRecruitmentMetricsBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseRecruitmentMetricsBinding inflateWithComponent(LayoutInflater inflater,
        Object component) {
        return (BaseRecruitmentMetricsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.recruitment_key_metrics_cards, null, false, component);
    }
}
