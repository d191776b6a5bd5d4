/*
 * Abstract data-binding class for a review group row: a title text above a nested RecyclerView,
 * driven by one bindable ReviewDataType.ReviewGroupType. setReviewGroup is left to a concrete
 * subclass. Both inflate overloads end in inflateInternal with the review_group_view_holder
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.models.approvals.ReviewDataType;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ReviewGroupViewHolderBinding extends ViewDataBinding {
  /**
   * Exposed so the holder can attach an adapter and layout manager; this class sets neither.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView titleText;

  /**
   * Holds the last group passed to setReviewGroup; it is null before the first call, and
   * getReviewGroup returns it as is.
   */
  @Bindable
  protected ReviewDataType.ReviewGroupType mReviewGroup;

  protected ReviewGroupViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, CustomTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  public abstract void setReviewGroup(@Nullable ReviewDataType.ReviewGroupType reviewGroup);

  @Nullable
  public ReviewDataType.ReviewGroupType getReviewGroup() {
    return mReviewGroup;
  }

  @NonNull
  public static ReviewGroupViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReviewGroupViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ReviewGroupViewHolderBinding>inflateInternal(inflater, R.layout.review_group_view_holder, root, attachToRoot, component);
  }
}
