/*
 * Abstract binding for a scrolling form with a ScrollView, header and body LinearLayouts, a title
 * text and a CustomButton. It has no variables, setters or inflate helpers. A subclass supplies
 * the views in the order scrollView, headerLayout, bodyLayout, titleText, actionButton, which
 * differs from the field order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ScrollFormBinding2 extends ViewDataBinding {

    public final CustomButton actionButton;
    public final LinearLayout bodyLayout;
    public final LinearLayout headerLayout;
    public final ScrollView scrollView;
    public final CustomTextView titleText;

    protected ScrollFormBinding2(Object bindingComponent, View root, int localFieldCount,
                                 ScrollView scrollView, LinearLayout headerLayout, LinearLayout bodyLayout,
                                 CustomTextView titleText, CustomButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.bodyLayout = bodyLayout;
        this.headerLayout = headerLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
    }
}
