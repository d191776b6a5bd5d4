/*
 * Declares the views of a loading-state layout, among them a shimmer container, and two bindable
 * LiveData inputs, a title and a loading flag, whose setters a subclass implements. Static inflate
 * methods build it from the loading_state_view layout under a given parent, with the caller
 * choosing whether to attach. The first overload fills in DataBindingUtil's default component and
 * forwards to the second.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class LoadingStateBinding extends ViewDataBinding {
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;
    /**
     * Container for the shimmer placeholder shown while content loads; the subclass decides when
     * it shows.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerContainer;
    @NonNull
    public final CustomTextView primaryText;
    @NonNull
    public final CustomTextView secondaryText;

    /**
     * Held as LiveData rather than a plain value, so a subclass can observe it and refresh when
     * the value changes; the setters accept null.
     */
    @Bindable
    protected MutableLiveData<String> title;
    @Bindable
    protected MutableLiveData<Boolean> loading;

    /**
     * Subclasses must pass the views in this order; four share the CustomTextView type, so a swap
     * would still compile.
     */
    protected LoadingStateBinding(Object _bindingComponent, View _root, int _localFieldCount, @NonNull final CustomTextView titleText, @NonNull final CustomTextView subtitleText, @NonNull final ShimmerFrameLayout shimmerContainer, @NonNull final CustomTextView primaryText, @NonNull final CustomTextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.shimmerContainer = shimmerContainer;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /**
     * The parent is required here; attachToParent decides whether the root is added to it or the
     * parent only supplies layout params.
     */
    @NonNull
    public static LoadingStateBinding inflate(
        @NonNull final LayoutInflater inflater,
        @NonNull final ViewGroup parent,
        final boolean attachToParent
    ) {
        return LoadingStateBinding.inflate(
            inflater,
            parent,
            attachToParent,
            DataBindingUtil.getDefaultComponent()
        );
    }

    /**
     * The parent may be null here; with null and attachToParent false, the root comes back
     * detached.
     */
    @Deprecated
    @NonNull
    public static LoadingStateBinding inflate(
        @NonNull final LayoutInflater inflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent,
        @Nullable final Object bindingComponent
    ) {
        // The cast requires that inflating this layout yields a LoadingStateBinding subclass.
        return (LoadingStateBinding) inflateInternal(
            inflater,
            R.layout.loading_state_view,
            parent,
            attachToParent,
            bindingComponent
        );
    }

    /**
     * Both setters take a nullable LiveData; which views each one drives is decided by the
     * subclass.
     */
    public abstract void setTitle(@Nullable final MutableLiveData<String> title);
    public abstract void setLoading(@Nullable final MutableLiveData<Boolean> loading);
}
