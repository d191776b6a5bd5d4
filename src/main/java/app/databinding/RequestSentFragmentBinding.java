/*
 * Wraps the request_sent_fragment layout, whose only exposed view is the request list, and binds
 * no variables. inflate resolves the layout id and casts the result of inflateInternal to this
 * type, and the list reference is fixed at construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.view.VymoRecyclerView;

public abstract class RequestSentFragmentBinding extends ViewDataBinding {
  public final VymoRecyclerView requestList;

  protected RequestSentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VymoRecyclerView requestList) {
    // The three leading arguments go unchanged to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.requestList = requestList;
  }

  public static RequestSentFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent) {
    // Delegates to the deprecated overload with the component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RequestSentFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent, Object component) {
    // When attachToParent is false, container still supplies layout parameters for the root, and
    // the caller adds the root itself.
    return (RequestSentFragmentBinding) inflateInternal(inflater, R.layout.request_sent_fragment, container, attachToParent, component);
  }
}
