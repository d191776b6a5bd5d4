/*
 * Binding type exposing a RelativeLayout root and the RecyclerView inside it, both fixed at
 * construction.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {

  public final RecyclerView mRecyclerView;

  public final RelativeLayout mRoot;

  protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mRoot = root;
    this.mRecyclerView = recyclerView;
  }
}
