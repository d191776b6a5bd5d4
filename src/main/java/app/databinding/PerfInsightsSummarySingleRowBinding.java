/*
 * Holds the views of one row of a performance-insights summary: two images, a title and a value.
 * It also holds the InsightsCard bound to that row. inflate builds the layout into this type.
 * setSummary is abstract, so a subclass stores the card and fills the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;
import app.insights2.InsightsCard;

public abstract class PerfInsightsSummarySingleRowBinding extends ViewDataBinding {

    @Bindable
    protected InsightsCard mSummary;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView valueText;

    protected PerfInsightsSummarySingleRowBinding (Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView iconView, ImageView imageView, CustomTextView titleText, CustomTextView valueText){
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @NonNull
    public static PerfInsightsSummarySingleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PerfInsightsSummarySingleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates perf_insights_summary_single_row and casts the result. The cast holds only if
        // that layout's binding class extends this type.
        return (PerfInsightsSummarySingleRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.perf_insights_summary_single_row, root, attachToRoot, bindingComponent);
    }

    public abstract void setSummary(@Nullable InsightsCard Summary);

    /**
     * Returns the stored card as it is, or null before setSummary runs.
     */
    @Nullable
    public InsightsCard getSummary() {
        return mSummary;
    }

}
