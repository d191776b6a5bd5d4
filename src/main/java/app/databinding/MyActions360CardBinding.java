/*
 * Exposes one RecyclerView from the my_actions_360_card layout and inflates that layout
 * unattached. Both inflate methods pass a null parent and false, so the caller must add the
 * returned root to a container and supply its layout parameters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public abstract class MyActions360CardBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected MyActions360CardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Uses the default binding component.
   */
  @NonNull
  public static MyActions360CardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyActions360CardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (MyActions360CardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.my_actions_360_card, null, false, component);
  }
}
