/*
 * Abstract binding base for a progress row, giving access to its root layout, progress bar, and
 * title and value texts, all passed in by a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class BaseProgressRowBinding extends ViewDataBinding {
    public final ProgressBar progressBar;

    public final RelativeLayout rootLayout;

    public final CustomTextView titleText;

    public final CustomTextView valueText;

    /**
     * Parameter order differs from field order, so a subclass must pass the root layout first and
     * the two texts last.
     */
    protected BaseProgressRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout, ProgressBar progressBar, CustomTextView titleText,
        CustomTextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.valueText = valueText;
    }
}
