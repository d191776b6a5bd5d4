package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the progress and result screen. The two groups let callers show or hide each set of
 * views as one.
 */
public abstract class ProgressResultBinding extends ViewDataBinding {

    public final in.lansavik.android.core.ui.customviews.CustomTextView failText;
    public final androidx.constraintlayout.widget.Group groupProgress;
    public final androidx.constraintlayout.widget.Group groupResult;
    public final ProgressBar myProgressBar;
    public final in.lansavik.android.core.ui.customviews.CustomTextView okay;
    public final in.lansavik.android.core.ui.customviews.CustomTextView processAll;
    public final in.lansavik.android.core.ui.customviews.CustomTextView success;
    public final in.lansavik.android.core.ui.customviews.CustomTextView text;

    /**
     * Parameter order differs from field order. Most arguments share one type, so subclasses must
     * keep this order exactly, because a swap would still compile.
     */
    protected ProgressResultBinding(Object bindingComponent, View root, int localFieldCount,
                                    in.lansavik.android.core.ui.customviews.CustomTextView failText, Group groupProgress, Group groupResult,
                                    ProgressBar myProgressBar, in.lansavik.android.core.ui.customviews.CustomTextView okay,
                                    in.lansavik.android.core.ui.customviews.CustomTextView processAll,
                                    in.lansavik.android.core.ui.customviews.CustomTextView success,
                                    in.lansavik.android.core.ui.customviews.CustomTextView text) {
        super(bindingComponent, root, localFieldCount);
        this.failText = failText;
        this.groupProgress = groupProgress;
        this.groupResult = groupResult;
        this.myProgressBar = myProgressBar;
        this.okay = okay;
        this.processAll = processAll;
        this.success = success;
        this.text = text;
    }
}
