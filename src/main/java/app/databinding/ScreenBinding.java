/*
 * Abstract base for a screen layout with a toolbar include, scrolling content, a footer with two
 * buttons, a progress bar and a title. Subclasses pass the mapped views to the constructor, which
 * stores each in a public final field. Subclasses must also implement the setters for the two
 * @Bindable fields, mPresenter and mActivity.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.reminder.AssessmentViewModel2;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ScreenBinding extends ViewDataBinding {

    public final RelativeLayout container;

    public final LinearLayout contentLayout;

    public final CustomButton primaryButton;

    public final ScrollView scrollView;

    public final LinearLayout footerLayout;

    @Bindable
    protected AssessmentViewModel2 mPresenter;

    @Bindable
    protected AppCompatActivity mActivity;

    public final ProgressBar progressBar;

    public final CustomButton secondaryButton;

    /**
     * The toolbar arrives as its own binding, so its views are reached through headerBinding
     * rather than directly.
     */
    public final ToolBarBinding headerBinding;

    public final CustomTextView titleText;

    protected ScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout container, LinearLayout contentLayout, CustomButton primaryButton,
        ScrollView scrollView, LinearLayout footerLayout, ProgressBar progressBar,
        CustomButton secondaryButton, ToolBarBinding headerBinding,
        CustomTextView titleText) {
        // _localFieldCount tells the base class how many observer slots the subclass will use.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.contentLayout = contentLayout;
        this.primaryButton = primaryButton;
        this.scrollView = scrollView;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.secondaryButton = secondaryButton;
        this.headerBinding = headerBinding;
        this.titleText = titleText;
    }

    public abstract void setPresenter(@Nullable AssessmentViewModel2 presenter);
    public abstract void setActivity(@Nullable AppCompatActivity activity);
}
