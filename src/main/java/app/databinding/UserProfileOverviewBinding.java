/*
 * Declares the views of a user profile overview: a header, name and detail texts, and two linear
 * containers, one for stats. Static inflate methods build it from the user360_profile_overview
 * layout with no parent, so the caller must attach the returned root. The first overload only adds
 * DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class UserProfileOverviewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout overviewContainer;
    @NonNull
    public final CustomTextView nameText;
    @NonNull
    public final CustomTextView detailText;
    @NonNull
    public final LinearLayout statsContainer;
    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * Subclasses must pass the views in this order; the two LinearLayout and two CustomTextView
     * parameters can be swapped without a compile error.
     */
    protected UserProfileOverviewBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        @NonNull final LinearLayout overviewContainer,
        @NonNull final CustomTextView nameText,
        @NonNull final CustomTextView detailText,
        @NonNull final LinearLayout statsContainer,
        @NonNull final RelativeLayout headerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overviewContainer = overviewContainer;
        this.nameText = nameText;
        this.detailText = detailText;
        this.statsContainer = statsContainer;
        this.headerLayout = headerLayout;
    }

    @NonNull
    public static UserProfileOverviewBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates with DataBindingUtil's default component.
        return UserProfileOverviewBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UserProfileOverviewBinding inflate(
            @NonNull final LayoutInflater inflater,
            final Object bindingComponent
    ) {
        // No parent is given, so the root's XML layout_ attributes are not applied, and the root
        // stays detached until the caller adds it to a parent.
        return (UserProfileOverviewBinding) inflateInternal(
                inflater,
                R.layout.user360_profile_overview,
                null,
                false,
                bindingComponent
        );
    }
}
