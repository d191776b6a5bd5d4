/*
 * Abstract data-binding class for leaderboard_viewholder_self, holding a row's avatar, texts,
 * divider and header views plus one bindable LeaderboardCardHolder item. A concrete subclass
 * implements setItem to push the item into these views, and getItem only returns the stored field.
 * Both inflate overloads end in inflateInternal with the same layout; the shorter one passes the
 * default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.leaderboard.LeaderboardCardHolder;
import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Abstract binding for the leaderboard_viewholder_self layout. container is a nested binding for an
 * included layout, not a plain view, so it has its own views and pending bindings.
 */
public abstract class LeaderboardSelfViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final BaseShimmerSummaryBinding container;

  @NonNull
  public final CustomTextView nameText;

  @NonNull
  public final CustomTextView rankText;

  @NonNull
  public final CustomTextView valueText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final View divider;

  @NonNull
  public final View headerView;

  /**
   * Null until setItem runs; getItem returns whatever was last set, whether or not it has been
   * bound to the views yet.
   */
  @Bindable
  protected LeaderboardCardHolder mItem;

  protected LeaderboardSelfViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView avatar, BaseShimmerSummaryBinding container,
      CustomTextView nameText, CustomTextView rankText, CustomTextView valueText,
      CustomTextView subtitleText, View divider, View headerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.container = container;
    this.nameText = nameText;
    this.rankText = rankText;
    this.valueText = valueText;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.headerView = headerView;
  }

  public abstract void setItem(@Nullable LeaderboardCardHolder item);

  @Nullable
  public LeaderboardCardHolder getItem() {
    return mItem;
  }

  @NonNull
  public static LeaderboardSelfViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; a caller that needs a specific component uses the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LeaderboardSelfViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller must add the
    // returned binding's root view.
    return ViewDataBinding.<LeaderboardSelfViewHolderBinding>inflateInternal(inflater, R.layout.leaderboard_viewholder_self, root, attachToRoot, component);
  }
}
