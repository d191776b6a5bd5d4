/*
 * Holds typed references to the views of the action_item layout (container, divider, icon, label)
 * and two bound values, an icon drawable and a title string. Their setters are abstract, so a
 * concrete subclass is responsible for storing each value and pushing it into the views. Callers
 * get an instance from inflate, which builds the layout with no parent, and then set the two
 * values.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ActionItemBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final View divider;

  public final AppCompatImageView icon;

  public final CustomTextView label;

  protected Drawable iconDrawable;

  protected String titleText;

  /**
   * The ConstraintLayout passed as root is kept as container, and the three leading arguments go
   * unchanged to ViewDataBinding.
   */
  protected ActionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, View divider, AppCompatImageView icon, CustomTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = root;
    this.divider = divider;
    this.icon = icon;
    this.label = label;
  }

  public abstract void setIconDrawable(Drawable iconDrawable);

  /**
   * Returns the protected field as it stands, which is null until something assigns it.
   */
  @Nullable
  public Drawable getIconDrawable() {
    return iconDrawable;
  }

  public abstract void setTitleText(String titleText);

  @Nullable
  public String getTitleText() {
    return titleText;
  }

  /**
   * Inflates with a null parent and no attachment, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  public static ActionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActionItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return (ActionItemBinding) inflateInternal(inflater, R.layout.action_item, null, false, component);
  }
}
