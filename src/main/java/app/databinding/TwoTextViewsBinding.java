/*
 * Holds the two text views of a primary and secondary text layout, set once by the constructor. It
 * declares no inflate method and no bound variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class TwoTextViewsBinding extends ViewDataBinding {

    @NonNull
    public final CustomTextView primaryText;
    @NonNull
    public final CustomTextView secondaryText;

    protected TwoTextViewsBinding (Object _bindingComponent, View _root, int _localFieldCount, CustomTextView primaryText, CustomTextView secondaryText){
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

}
