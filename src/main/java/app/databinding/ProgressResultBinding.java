/*
 * Abstract binding for a panel holding a title, a ProgressBar, success, fail, okay and process-all
 * texts, and two ConstraintLayout Groups that let callers show or hide sets of views together. It
 * has no variables or bind logic. A subclass maps the layout's views and passes them in
 * constructor order, which differs from the order of the field declarations.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressResultBinding extends ViewDataBinding {

    public final in.lansavik.android.core.ui.customviews.CustomTextView failText;
    public final androidx.constraintlayout.widget.Group progressGroup;
    public final androidx.constraintlayout.widget.Group resultGroup;
    public final ProgressBar progressBar;
    public final in.lansavik.android.core.ui.customviews.CustomTextView okayText;
    public final in.lansavik.android.core.ui.customviews.CustomTextView processAll;
    public final in.lansavik.android.core.ui.customviews.CustomTextView successText;
    public final in.lansavik.android.core.ui.customviews.CustomTextView titleText;

    /**
     * Parameters are matched by position, from failText first to titleText last, so the caller's
     * casts must follow this order rather than field order.
     */
    protected ProgressResultBinding(Object bindingComponent, View root, int localFieldCount,
                                    in.lansavik.android.core.ui.customviews.CustomTextView failText, Group progressGroup, Group resultGroup,
                                    ProgressBar progressBar, in.lansavik.android.core.ui.customviews.CustomTextView okayText,
                                    in.lansavik.android.core.ui.customviews.CustomTextView processAll,
                                    in.lansavik.android.core.ui.customviews.CustomTextView successText,
                                    in.lansavik.android.core.ui.customviews.CustomTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.failText = failText;
        this.progressGroup = progressGroup;
        this.resultGroup = resultGroup;
        this.progressBar = progressBar;
        this.okayText = okayText;
        this.processAll = processAll;
        this.successText = successText;
        this.titleText = titleText;
    }
}
