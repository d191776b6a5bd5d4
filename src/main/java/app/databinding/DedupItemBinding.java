/*
 * Holds the views and four bindable variables (two Boolean flags and two strings) for a single
 * list item layout, and leaves the setters and binding logic to a concrete subclass. The
 * three-argument inflate supplies the default binding component and hands off to the deprecated
 * four-argument overload. That overload inflates the item layout through
 * ViewDataBinding.inflateInternal and returns it typed as DedupItemBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

@SuppressWarnings("unchecked")
public abstract class DedupItemBinding extends ViewDataBinding {
  /**
   * Boxed Booleans, so each flag can be null until its setter runs; unboxing a null one would
   * throw a NullPointerException.
   */
  protected Boolean mChecked;

  protected Boolean mSelected;

  /**
   * Title and subtitle strings kept for the subclass's binding code; setTitle and setSubtitle are
   * the abstract ways to change them.
   */
  protected String mTitle;

  protected String mSubtitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView infoText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomTextView primaryText;

  @NonNull
  public final CustomTextView secondaryText;

  @NonNull
  public final RelativeLayout rowLayout;

  /**
   * primaryText, secondaryText and infoText share a type, so a subclass that passes them in the
   * wrong order still compiles but binds text to the wrong views.
   */
  protected DedupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CustomTextView infoText, View dividerView, LinearLayout container,
      CustomTextView primaryText, CustomTextView secondaryText, RelativeLayout rowLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.infoText = infoText;
    this.dividerView = dividerView;
    this.container = container;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.rowLayout = rowLayout;
  }

  public abstract void setChecked(Boolean checked);

  public abstract void setTitle(String title);

  public abstract void setSelected(Boolean selected);

  public abstract void setSubtitle(String subtitle);

  public static DedupItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns the application-wide DataBindingComponent, which
    // is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DedupItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false the caller receives a root view that is not yet in the parent and
    // must add it itself.
    return ViewDataBinding.<DedupItemBinding>inflateInternal(inflater, com.getvymo.android.R.layout.dedup_one_item, root, attachToRoot, component);
  }
}
