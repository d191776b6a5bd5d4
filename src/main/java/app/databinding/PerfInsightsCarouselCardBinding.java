/*
 * Declares the views of a performance insights carousel card: a root layout, an arrow icon, a
 * container, a recycler, a shimmer placeholder and header text. It also holds one bindable
 * InsightsCard slot, which getPerfViewModel reads back. inflate builds the card from
 * perf_insights_single_carrousel_card, and a subclass implements setPerfViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getvymo.android.R;

import app.insights2.InsightsCard;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class PerfInsightsCarouselCardBinding extends ViewDataBinding {	@Bindable
	protected InsightsCard perfViewModel;

	public abstract void setPerfViewModel(@Nullable InsightsCard perfViewModel);

	/**
	 * Returns the last card set, or null before any call to the setter.
	 */
	public InsightsCard getPerfViewModel() {
		return perfViewModel;
	}

	@NonNull
	public final LinearLayout rootLayout;

	@NonNull
	public final AppCompatImageView arrowIcon;

	@NonNull
	public final ConstraintLayout carouselContainer;

	@NonNull
	public final RecyclerView carouselRecycler;

	/**
	 * A ShimmerFrameLayout from the shimmer library, used as the loading placeholder region.
	 */
	@NonNull
	public final ShimmerFrameLayout shimmerLayout;

	@NonNull
	public final CustomTextView headerText;

	/**
	 * Every parameter keeps its name except recyclerView, which is stored as carouselRecycler; the
	 * order of views must match the order of fields.
	 */
	protected PerfInsightsCarouselCardBinding(Object _bindingComponent, View _root,
	                                          int _localFieldCount,
	                                          LinearLayout rootLayout, AppCompatImageView arrowIcon,
	                                          ConstraintLayout carouselContainer, RecyclerView recyclerView,
	                                          ShimmerFrameLayout shimmerLayout,
	                                          CustomTextView headerText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.arrowIcon = arrowIcon;
		this.carouselContainer = carouselContainer;
		this.carouselRecycler = recyclerView;
		this.shimmerLayout = shimmerLayout;
		this.headerText = headerText;
	}

	@NonNull
	public static PerfInsightsCarouselCardBinding inflate(@NonNull LayoutInflater inflater,
	                                                      @Nullable ViewGroup root, boolean attachToRoot) {
		// Delegates to the overload below with DataBindingUtil's default component.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static PerfInsightsCarouselCardBinding inflate(@NonNull LayoutInflater inflater,
	                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// The explicit type argument makes inflateInternal return this binding type without a
		// separate cast.
		return ViewDataBinding.<PerfInsightsCarouselCardBinding>
				inflateInternal(inflater, R.layout.perf_insights_single_carrousel_card,
						root, attachToRoot, component);
	}
}
