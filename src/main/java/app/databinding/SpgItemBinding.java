/*
 * Holds the views of an item with an icon, a frame container and a title, plus the title string
 * that the subclass binds through setTitle. getTitle returns the last stored value. The inflate
 * methods build spg_item_layout against a parent that must not be null; the short one uses the
 * default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class SpgItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CustomTextView itemTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Null until setTitle stores a value; getTitle returns it unchanged.
   */
  protected String mTitle;

  protected SpgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, FrameLayout container, CustomTextView itemTitle,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.itemTitle = itemTitle;
    this.rootLayout = rootLayout;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * parent is required here, and attachToParent decides whether the inflated root is added to it.
   */
  @NonNull
  public static SpgItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpgItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (SpgItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.spg_item_layout, parent, attachToParent, component);
  }
}
