/*
 * Holds a single CustomTextView handle for a data-bound layout; a subclass supplies the binding
 * logic and passes the view to the constructor.
 */
package app.databinding;

import androidx.databinding.ViewDataBinding;
import android.view.View;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class TextViewBinding extends ViewDataBinding {

    public final CustomTextView textView;

    protected TextViewBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
