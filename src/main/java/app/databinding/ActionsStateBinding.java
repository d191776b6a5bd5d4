/*
 * Exposes the views of the my_actions_state layout (a button, a Lottie animation, an icon and four
 * text views) and one bound BottomSheetItem model. A concrete subclass implements setViewModel to
 * copy the model into the views, while getViewModel hands back the protected field. Instances come
 * from inflate, which resolves the layout resource and casts the result of
 * ViewDataBinding.inflateInternal to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.getvymo.android.R;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.card.BottomSheetItem;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ActionsStateBinding extends ViewDataBinding {
  public final CustomButton button;

  public final LottieAnimationView animationView;

  public final ImageView icon;

  public final CustomTextView titleText;

  public final CustomTextView subtitleText;

  public final CustomTextView descriptionText;

  public final CustomTextView footerText;

  protected BottomSheetItem viewModel;

  /**
   * Each view argument is stored once in a final field, so the references cannot be swapped after
   * construction.
   */
  protected ActionsStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton button, LottieAnimationView animationView, ImageView icon, CustomTextView titleText,
      CustomTextView subtitleText, CustomTextView descriptionText, CustomTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.animationView = animationView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
  }

  /**
   * Returns null until a value has been assigned to the field.
   */
  public BottomSheetItem getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(BottomSheetItem viewModel);

  public static ActionsStateBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent) {
    // Delegates to the four-argument overload below with the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActionsStateBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent, Object component) {
    // Following LayoutInflater rules, container supplies layout parameters and, when
    // attachToParent is true, also receives the root view. The cast requires the layout to produce
    // a binding of this type.
    return (ActionsStateBinding) inflateInternal(inflater, R.layout.my_actions_state, container, attachToParent, component);
  }
}
