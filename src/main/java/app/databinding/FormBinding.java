/*
 * Gives typed, final handles to the views of a form layout: text inputs with TextInputLayout
 * wrappers, labels, buttons, progress bars and a retry row. It also holds four nested bindings for
 * layouts included inside the form. All handles are fixed once in the constructor and read
 * directly by the code that drives the form. No binding logic lives here, so a subclass must
 * implement the ViewDataBinding hooks.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.util.ui.CustomEditText;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class FormBinding extends ViewDataBinding {

    public final CustomTextView captionView;
    public final LinearLayout actionsLayout;
    public final CustomEditText codeInput;
    public final LinearLayout contentLayout;
    /**
     * Included layouts are held as their own bindings, so their inner views are reached through
     * these objects, such as includedDialog's fields, rather than through this class.
     */
    public final PreviewBinding includedBanner;
    public final OtpBinding includedDialog;
    public final BaseRegistrationFormBinding includedHeader;
    public final BaseDataBinding includedFooter;
    public final RelativeLayout container;
    /**
     * dividerView is typed as a plain View, so only View methods apply to it without a cast.
     */
    public final View dividerView;
    public final CustomEditText emailInput;
    public final TextInputLayout emailLayout;
    public final CustomTextView errorView;
    public final CustomTextView footerView;
    public final CustomTextView forgotText;
    public final CustomTextView hintView;
    public final CustomTextView labelView;
    public final ProgressBar loadingBar;
    public final CustomEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final CustomEditText phoneInput;
    public final ProgressBar progressBar;
    public final CustomButton retryButton;
    public final RelativeLayout retryLayout;
    public final ProgressBar retryProgress;
    public final CustomTextView secondaryLabel;
    public final CustomTextView subtitleView;
    public final CustomButton submitButton;
    public final CustomTextView submitLabel;
    public final CustomTextView titleView;
    public final CustomTextView valueView;

    /**
     * Parameters arrive in a different order from the field declarations, so a subclass must pass
     * views by this parameter order. Swapping two arguments of the same type, such as the three
     * ProgressBars or the CustomEditTexts, still compiles but wires the wrong view to the field.
     */
    protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout container, LinearLayout contentLayout, ProgressBar loadingBar, CustomTextView titleView, CustomTextView subtitleView, LinearLayout actionsLayout, CustomTextView errorView, CustomTextView hintView, CustomTextView labelView, CustomTextView valueView, CustomTextView captionView, ProgressBar progressBar, CustomEditText emailInput, CustomEditText passwordInput, CustomEditText phoneInput, CustomTextView submitLabel, CustomTextView secondaryLabel, CustomButton submitButton, CustomTextView footerView, CustomEditText codeInput, BaseRegistrationFormBinding includedHeader, BaseDataBinding includedFooter, View dividerView, TextInputLayout emailLayout, TextInputLayout passwordLayout, CustomTextView forgotText, RelativeLayout retryLayout, ProgressBar retryProgress, CustomButton retryButton, PreviewBinding includedBanner, OtpBinding includedDialog) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // track, so it sizes its listener slots to match.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.contentLayout = contentLayout;
        this.loadingBar = loadingBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionsLayout = actionsLayout;
        this.errorView = errorView;
        this.hintView = hintView;
        this.labelView = labelView;
        this.valueView = valueView;
        this.captionView = captionView;
        this.progressBar = progressBar;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.submitLabel = submitLabel;
        this.secondaryLabel = secondaryLabel;
        this.submitButton = submitButton;
        this.footerView = footerView;
        this.codeInput = codeInput;
        this.includedHeader = includedHeader;
        this.includedFooter = includedFooter;
        this.dividerView = dividerView;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.forgotText = forgotText;
        this.retryLayout = retryLayout;
        this.retryProgress = retryProgress;
        this.retryButton = retryButton;
        this.includedBanner = includedBanner;
        this.includedDialog = includedDialog;
    }
}
