/*
 * Holds the views of the completed coach-activity card, including a nested progress-button
 * binding, and inflates that layout into this type. It declares no bound variables, so callers
 * fill the card through the public fields after inflating.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class CoachActivityCompletedCardBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout cardLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final View divider;
    /**
     * A binding object for an included layout rather than a view. Its own views are reached
     * through its fields.
     */
    @NonNull
    public final ProgressButtonBinding completedBadge;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CustomTextView titleText;

    /**
     * Stores each view passed in by the concrete binding. The order of the parameters must match
     * the order in which that binding supplies them.
     */
    protected CoachActivityCompletedCardBinding (Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout cardLayout, LinearLayout headerLayout, LinearLayout footerLayout, View divider, ProgressButtonBinding completedBadge, ProgressBar progressBar, CustomTextView titleText){
        super(_bindingComponent, _root, _localFieldCount);
        this.cardLayout = cardLayout;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.divider = divider;
        this.completedBadge = completedBadge;
        this.progressBar = progressBar;
        this.titleText = titleText;
    }

    @NonNull
    public static CoachActivityCompletedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CoachActivityCompletedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates coach_activity_completed_card and casts the result. The cast holds only if that
        // layout's binding class extends this type.
        return (CoachActivityCompletedCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.coach_activity_completed_card, root, attachToRoot, bindingComponent);
    }
}
