/*
 * Binding type for the insight_user_header layout: the two text views are fixed at construction,
 * while the title and subtitle holders are set through the subclass setters. The getters return
 * whatever was last stored. The inflate overloads differ only in whether the default binding
 * component is supplied.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Title and subtitle are held as androidx.lifecycle.LiveData of String, not as plain strings. A
 * subclass binds them into the two text views.
 */
public abstract class InsightUserHeaderBinding extends ViewDataBinding {

  public final CustomTextView mSubtitleText;

  public final CustomTextView mTitleText;

  protected androidx.lifecycle.LiveData<String> mSubtitle;

  protected androidx.lifecycle.LiveData<String> mTitle;

  protected InsightUserHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView subtitleView, CustomTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mSubtitleText = subtitleView;
    this.mTitleText = titleView;
  }

  public abstract void setSubtitle(androidx.lifecycle.LiveData<String> subtitleText);

  @Nullable
  public androidx.lifecycle.LiveData<String> getSubtitle() {
    // Null until something assigns mSubtitle.
    return mSubtitle;
  }

  public abstract void setTitle(androidx.lifecycle.LiveData<String> titleText);

  @Nullable
  public androidx.lifecycle.LiveData<String> getTitle() {
    // Null until something assigns mTitle.
    return mTitle;
  }

  public static InsightUserHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InsightUserHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the layout into root, attaching it only when attachToRoot is true, and returns its
    // binding typed as this class.
    return ViewDataBinding.<InsightUserHeaderBinding>inflateInternal(inflater, R.layout.insight_user_header, root, attachToRoot, component);
  }
}
