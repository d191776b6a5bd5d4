/*
 * Binding type for the my_actions_360_nudge_card layout; it wraps an ActionCardBinding2 for the
 * card body and holds a NudgeViewModel set through the subclass setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.card.NudgeViewModel;

public abstract class NudgeCardBinding3 extends ViewDataBinding {

  /**
   * Included binding for the card body, fixed at construction.
   */
  public final ActionCardBinding2 mCardContent;

  protected NudgeViewModel mNudge;

  protected NudgeCardBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ActionCardBinding2 cardContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mCardContent = cardContent;
  }

  public NudgeViewModel getNudge() {
    // Returns the last stored view model, or null before one is assigned.
    return mNudge;
  }

  public abstract void setNudge(NudgeViewModel nudge);

  public static NudgeCardBinding3 inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NudgeCardBinding3 inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the layout under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<NudgeCardBinding3>inflateInternal(inflater, R.layout.my_actions_360_nudge_card, root, attachToRoot, component);
  }
}
