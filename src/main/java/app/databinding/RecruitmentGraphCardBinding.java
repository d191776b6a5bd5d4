/*
 * Declares the recruitment graph card's views: a progress bar, the graph container, a legend list,
 * a summary text and a nested frame binding for the graph itself. Static inflate methods build it
 * from the recruitment_graph_view_card layout with no parent, so the caller attaches the returned
 * root. The first overload only adds DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class RecruitmentGraphCardBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ConstraintLayout graphContainer;
    @NonNull
    public final RecyclerView legendList;
    /**
     * A binding of a nested layout rather than a view, so the graph's own views are reached
     * through it.
     */
    @NonNull
    public final SimpleFrameBinding graphView;
    @NonNull
    public final CustomTextView summaryText;

    /**
     * Subclasses must pass the views in this parameter order.
     */
    protected RecruitmentGraphCardBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        @NonNull final ProgressBar progressBar,
        @NonNull final ConstraintLayout graphContainer,
        @NonNull final RecyclerView legendList,
        @NonNull final SimpleFrameBinding graphView,
        @NonNull final CustomTextView summaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.graphContainer = graphContainer;
        this.legendList = legendList;
        this.graphView = graphView;
        this.summaryText = summaryText;
    }

    @NonNull
    public static RecruitmentGraphCardBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates with DataBindingUtil's default component.
        return RecruitmentGraphCardBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecruitmentGraphCardBinding inflate(
        @NonNull final LayoutInflater inflater,
        final Object bindingComponent
    ) {
        // With a null parent and attachToParent false, the root comes back detached, and its XML
        // layout_ attributes are not turned into layout params.
        return (RecruitmentGraphCardBinding) inflateInternal(
            inflater,
            R.layout.recruitment_graph_view_card,
            null,
            false,
            bindingComponent
        );
    }
}
