/*
 * Declares the view references for a scrolling form with a toolbar and a submit button, plus two
 * variables: an AppCompatActivity and an AssessmentViewModel. Setting either is left to a subclass
 * through abstract setters. The getters return the protected fields, which stay null until
 * subclass code assigns them.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import app.reminder.AssessmentViewModel;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ScrollFormBinding extends ViewDataBinding {
    public final LinearLayout footer;
    public final CustomTextView footerText;
    public final CustomTextView message;
    public final RelativeLayout root;
    public final ScrollView scrollView;
    public final CustomButton submitButton;
    public final CustomTextView title;
    /**
     * A nested binding for the toolbar layout, not a view; its own views are reached through it.
     */
    public final ToolBarBinding toolbar;
    protected AppCompatActivity mActivity;
    protected AssessmentViewModel mReminderItem;

    /**
     * Several parameters share the CustomTextView type, so swapping title, message or footerText
     * would still compile; callers must keep this order.
     */
    protected ScrollFormBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout root,
                                CustomButton submitButton, CustomTextView title, ScrollView scrollView,
                                CustomTextView message, LinearLayout footer, CustomTextView footerText, ToolBarBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.submitButton = submitButton;
        this.title = title;
        this.scrollView = scrollView;
        this.message = message;
        this.footer = footer;
        this.footerText = footerText;
        this.toolbar = toolbar;
    }

    public abstract void setActivity(AppCompatActivity activity);

    @Nullable
    public AppCompatActivity getActivity() {
        return mActivity;
    }

    public abstract void setReminderItem(AssessmentViewModel reminderItem);

    @Nullable
    public AssessmentViewModel getReminderItem() {
        return mReminderItem;
    }

}
