/*
 * Holds the views of the 360 detail screen and inflates that layout into this type. These views
 * are a collapsing app bar with a title, a summary card, tabs, a ViewPager2, a frame container, a
 * bottom layout and a vertical swipe-refresh layout. No bound variables are declared, so callers
 * wire the tabs, pager and refresh through the public fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.getvymo.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

import in.lansavik.android.base.util.ui.VerticalSwipeRefreshLayout;
import in.lansavik.android.base.view.VymoAdjustableTabLayout;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class Vo360DetailFragmentBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final MaterialCardView summaryCard;
    @NonNull
    public final VymoAdjustableTabLayout tabLayout;
    @NonNull
    public final LinearLayout headerLayout;

    /**
     * Takes 12 views and assigns each to its field. The last four fields are declared below the
     * constructor, which Java allows, because every final field is still assigned here exactly
     * once.
     */
    protected Vo360DetailFragmentBinding (Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar, CustomTextView titleText, CoordinatorLayout coordinator, MaterialCardView summaryCard, VymoAdjustableTabLayout tabLayout, LinearLayout headerLayout, FrameLayout frameContainer, ViewPager2 viewPager, ConstraintLayout bottomLayout, VerticalSwipeRefreshLayout swipeRefresh){
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.titleText = titleText;
        this.coordinator = coordinator;
        this.summaryCard = summaryCard;
        this.tabLayout = tabLayout;
        this.headerLayout = headerLayout;
        this.frameContainer = frameContainer;
        this.viewPager = viewPager;
        this.bottomLayout = bottomLayout;
        this.swipeRefresh = swipeRefresh;
    }
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final VerticalSwipeRefreshLayout swipeRefresh;

    @NonNull
    public static Vo360DetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Vo360DetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_vo_360_detail and casts the result. The cast holds only if that
        // layout's binding class extends this type.
        return (Vo360DetailFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vo_360_detail, root, attachToRoot, bindingComponent);
    }
}
