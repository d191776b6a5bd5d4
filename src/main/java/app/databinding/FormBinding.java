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

/**
 * Base for a form layout holding inputs, labels, progress bars, buttons and four nested bindings;
 * the fields are set once, in the constructor.
 */
public abstract class FormBinding extends ViewDataBinding {

    public final CustomTextView captionView;
    public final LinearLayout actionsLayout;
    public final CustomEditText codeInput;
    public final LinearLayout contentLayout;
    public final PreviewBinding includedBanner;
    public final OtpBinding includedDialog;
    public final BaseRegistrationFormBinding includedHeader;
    public final BaseDataBinding includedFooter;
    public final RelativeLayout container;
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
     * Subclasses pass views by position in this parameter order, not in the order of the field
     * list above. Many arguments share a type (several CustomTextView, three ProgressBar, four
     * CustomEditText), so a swapped pair still compiles but binds the wrong view to the field.
     */
    protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout container2, LinearLayout contentLayout2, ProgressBar loadingBar2, CustomTextView titleView2, CustomTextView subtitleView2, LinearLayout actionsLayout2, CustomTextView errorView2, CustomTextView hintView2, CustomTextView labelView2, CustomTextView valueView2, CustomTextView captionView2, ProgressBar progressBar2, CustomEditText emailInput2, CustomEditText passwordInput2, CustomEditText phoneInput2, CustomTextView submitLabel2, CustomTextView secondaryLabel2, CustomButton submitButton2, CustomTextView footerView2, CustomEditText codeInput2, BaseRegistrationFormBinding includedHeader, BaseDataBinding includedFooter, View dividerView2, TextInputLayout emailLayout2, TextInputLayout passwordLayout2, CustomTextView forgotText2, RelativeLayout retryLayout2, ProgressBar retryProgress2, CustomButton retryButton2, PreviewBinding includedBanner2, OtpBinding includedDialog2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container2;
        this.contentLayout = contentLayout2;
        this.loadingBar = loadingBar2;
        this.titleView = titleView2;
        this.subtitleView = subtitleView2;
        this.actionsLayout = actionsLayout2;
        this.errorView = errorView2;
        this.hintView = hintView2;
        this.labelView = labelView2;
        this.valueView = valueView2;
        this.captionView = captionView2;
        this.progressBar = progressBar2;
        this.emailInput = emailInput2;
        this.passwordInput = passwordInput2;
        this.phoneInput = phoneInput2;
        this.submitLabel = submitLabel2;
        this.secondaryLabel = secondaryLabel2;
        this.submitButton = submitButton2;
        this.footerView = footerView2;
        this.codeInput = codeInput2;
        this.includedHeader = includedHeader;
        this.includedFooter = includedFooter;
        this.dividerView = dividerView2;
        this.emailLayout = emailLayout2;
        this.passwordLayout = passwordLayout2;
        this.forgotText = forgotText2;
        this.retryLayout = retryLayout2;
        this.retryProgress = retryProgress2;
        this.retryButton = retryButton2;
        this.includedBanner = includedBanner2;
        this.includedDialog = includedDialog2;
    }
}
