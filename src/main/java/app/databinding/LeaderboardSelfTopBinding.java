/*
 * Gives typed access to a leaderboard row layout that holds a ComposeView inside a LinearLayout.
 * It declares no bindable variables, so callers inflate it and work with the two view fields
 * directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class LeaderboardSelfTopBinding extends ViewDataBinding {
  public final ComposeView composeView;

  public final LinearLayout container;

  protected LeaderboardSelfTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.container = container;
  }

  public static LeaderboardSelfTopBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component. attachToRoot decides whether the row is added
    // to root at once or only takes its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LeaderboardSelfTopBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<LeaderboardSelfTopBinding>inflateInternal(inflater, R.layout.leaderboard_v2_self_or_top_viewholder, root, attachToRoot, component);
  }
}
