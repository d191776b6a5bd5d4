/*
 * Exposes the performance_favorites layout's root ConstraintLayout, its recycler list and three
 * text views, and declares a FavoritesCard itemModel field for a subclass to use. No setter or
 * getter for that field is defined here. Callers get an instance from inflate, which resolves the
 * layout id and casts the result of inflateInternal to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.cardholder.FavoritesCard;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class PerformanceFavoritesBinding extends ViewDataBinding {
  public final ConstraintLayout root;

  public final RecyclerView list;

  public final CustomTextView titleText;

  public final CustomTextView subtitleText;

  public final CustomTextView countText;

  protected FavoritesCard itemModel;

  /**
   * Each view is assigned once to a final field, so callers can keep these references for the
   * binding's lifetime.
   */
  protected PerformanceFavoritesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, RecyclerView list, CustomTextView titleText, CustomTextView subtitleText,
      CustomTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.list = list;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
  }

  public static PerformanceFavoritesBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent) {
    // Delegates to the overload below with the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PerformanceFavoritesBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent, Object component) {
    // The cast requires the layout to produce a binding of this type. With attachToParent true,
    // the root is also added to container.
    return (PerformanceFavoritesBinding) inflateInternal(inflater, R.layout.performance_favorites, container, attachToParent, component);
  }
}
