/*
 * Binds an OTP screen to an AuthOTPViewModel. Four LiveData values from the view model drive an
 * error text and its visibility, a message text, the submit button's enabled state, and the
 * enabled state and alpha of a resend view. setViewModel sets bit 0x10, each observed LiveData
 * owns one bit from 0x1 to 0x8 that is set when it reports a change, and invalidateAll sets 0x20.
 * executeBindings re-reads and re-registers only the LiveData whose own bit or the view model's
 * bit is set. Two click listeners route through _internalCallbackOnClick to resendOtp or verifyOtp
 * on the current view model.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.chaos.view.PinView;
import com.getvymo.android.R;

import in.lansavik.android.base.userprofile.auth.ui.AuthOTPViewModel;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import ui.BindingClickListener;

public class OtpVerifyBinding extends OtpVerificationBinding implements BindingClickListener.ClickHandler {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 5 to 9 are found by view id; slots 0 to 4 are the root and the views whose tags
        // the constructor clears, 10 slots in all.
        viewsWithIds.put(R.id.tv_otp_verify_sub_title, 5);
        viewsWithIds.put(R.id.otp_verify_box, 6);
        viewsWithIds.put(R.id.otp_countdown_timer, 7);
        viewsWithIds.put(R.id.container_submit, 8);
        viewsWithIds.put(R.id.verify_loading, 9);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;

    // listeners
    private final View.OnClickListener mCallback10;

    /**
     * Callback id 2 is used on the submit button; id 1 goes to mCallback10 on subtitleView.
     */
    private final View.OnClickListener mCallback11;

    private long mDirtyFlags = -1L;

    public OtpVerifyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    private OtpVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 4 gives one local field per observed LiveData, matching the four cases of
        // onFieldChange.
        super(bindingComponent, root, 4, (RelativeLayout) bindings[8],
                (CustomTextView) bindings[7], (CustomTextView) bindings[3],
                (PinView) bindings[6], (CustomButton) bindings[4], (CustomTextView) bindings[2],
                (CustomTextView) bindings[5], (CustomTextView) bindings[1],
                (ProgressBar) bindings[9]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        this.submitButton.setTag(null);
        this.resendView.setTag(null);
        this.errorView.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback10 = new BindingClickListener(this, 1);
        this.mCallback11 = new BindingClickListener(this, 2);
        // Runs after both listeners exist, because the first full bind (bit 0x20) attaches them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Each local field id is the index passed to updateLiveDataRegistration in
                // executeBindings: 0 is the error-message LiveData, 1 the message, 2 the otp-sent
                // flag and 3 the resend-enabled flag.
                return onChangeViewModelPhoneLiveData((LiveData) object, fieldId);
            case 1:
                return onChangeViewModelOtpLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelEnableVerify((LiveData) object, fieldId);
            case 3:
                return onChangeViewModelLoading((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelPhoneLiveData(LiveData<String> liveData, int fieldId) {
        // Only field id 0 counts. The bit set, 0x1 here, is 1 shifted by the registration index,
        // so each handler's bit matches one LiveData's mask below.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOtpLiveData(androidx.lifecycle.MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEnableVerify(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoading(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 75 is the only variable accepted; any other id returns false.
        if (75 == variableId) {
            setViewModel((AuthOTPViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AuthOTPViewModel viewModel) {
        // Bit 0x10 is part of every LiveData mask, so a new view model makes all four values be
        // fetched and registered again from it.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AuthOTPViewModel viewModel = this.mViewModel;
        String viewModelErrorMessageGetValue;
        int errorMessageVisibility;
        String viewModelMessageGetValue;
        boolean otpSent;
        boolean resendEnabled;
        float resendAlpha;
        // Mask 0x3f covers every input. If none is set, the defaults in the final else apply and
        // none of the guarded writes below runs.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x31 combines the error LiveData (0x1), a new view model (0x10) and a full bind
            // (0x20).
            long errorMessageDirtyFlags = dirtyFlags & 0x31L;
            if (errorMessageDirtyFlags != 0) {
                LiveData<String> viewModelErrorMessage = viewModel != null ? viewModel.getErrorMessageLiveData() : null;
                // Registering at index 0 replaces whatever was observed there before, so later
                // changes of this LiveData come back as local field 0.
                updateLiveDataRegistration(0, viewModelErrorMessage);
                viewModelErrorMessageGetValue = viewModelErrorMessage != null ? viewModelErrorMessage.getValue() : null;
                // TextUtils.isEmpty is true for both null and "". A missing or empty message
                // therefore hides the view, and any text shows it.
                boolean errorMessageEmpty = TextUtils.isEmpty(viewModelErrorMessageGetValue);
                if (errorMessageDirtyFlags != 0) {
                    // Bits 0x40 and 0x80 only record the branch and are not read later.
                    dirtyFlags |= errorMessageEmpty ? 0x80L : 0x40L;
                }
                errorMessageVisibility = errorMessageEmpty ? View.GONE : View.VISIBLE;
            } else {
                // These fallbacks are never applied to a view, because the write that uses them is
                // guarded by the same 0x31 mask.
                errorMessageVisibility = View.VISIBLE;
                viewModelErrorMessageGetValue = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<String> viewModelMessage = viewModel != null ? viewModel.getMessageLiveData() : null;
                updateLiveDataRegistration(1, viewModelMessage);
                viewModelMessageGetValue = viewModelMessage != null ? viewModelMessage.getValue() : null;
            } else {
                viewModelMessageGetValue = null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<Boolean> viewModelOtpSent = viewModel != null ? viewModel.getOtpSentLiveData() : null;
                updateLiveDataRegistration(2, viewModelOtpSent);
                // safeUnbox maps a missing LiveData or a null value to false, so the submit button
                // stays disabled until the LiveData holds true.
                otpSent = safeUnbox(viewModelOtpSent != null ? viewModelOtpSent.getValue() : null);
            } else {
                otpSent = false;
            }
            // Mask 0x38 combines resend-enabled (0x8), a new view model and a full bind.
            long resendDirtyFlags = dirtyFlags & 0x38L;
            if (resendDirtyFlags != 0) {
                LiveData<Boolean> viewModelResendEnabled = viewModel != null ? viewModel.getResendEnabledLiveData() : null;
                updateLiveDataRegistration(3, viewModelResendEnabled);
                resendEnabled = safeUnbox(viewModelResendEnabled != null ? viewModelResendEnabled.getValue() : null);
                if (resendDirtyFlags != 0) {
                    dirtyFlags |= resendEnabled ? 0x200L : 0x100L;
                }
                // dimmed while resending is disabled
                resendAlpha = resendEnabled ? 1.0f : 0.3f;
            } else {
                // These values go unused, because the subtitleView update below is guarded by the
                // same 0x38 mask.
                resendAlpha = 0.0f;
                resendEnabled = false;
            }
        } else {
            viewModelErrorMessageGetValue = null;
            viewModelMessageGetValue = null;
            resendAlpha = 0.0f;
            errorMessageVisibility = View.VISIBLE;
            otpSent = false;
            resendEnabled = false;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // setAlpha is called only when getBuildSdkInt() is at least 11.
            if (getBuildSdkInt() >= 11) {
                this.subtitleView.setAlpha(resendAlpha);
            }
            // subtitleView takes both the alpha and the enabled flag, so a disabled resend is
            // dimmed and cannot be clicked.
            this.subtitleView.setEnabled(resendEnabled);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The two listeners never change, so they are attached only on a full bind.
            this.subtitleView.setOnClickListener(mCallback10);
            this.submitButton.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.submitButton.setEnabled(otpSent);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // resendView shows the error message text and is hidden when that text is empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resendView, viewModelErrorMessageGetValue);
            this.resendView.setVisibility(errorMessageVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // errorView shows the message LiveData's text, null included.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorView, viewModelMessageGetValue);
        }
    }

    /**
     * Callback 1, from subtitleView, calls resendOtp, and callback 2, from submitButton, calls
     * verifyOtp. With no view model set, a click does nothing; any other callback id is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackId, View view) {
        // localize variables for thread safety
        AuthOTPViewModel viewModel = this.mViewModel;
        switch (callbackId) {
            case 2: {
                if (viewModel != null) {
                    viewModel.verifyOtp();
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.resendOtp();
                }
                break;
            }
        }
    }
}
