/*
 * Binds the login form layout to the fields declared by FormBinding, mapping 31 view slots, four
 * of which hold included layouts. Construction maps the views, clears their mapping tags, links
 * four contained bindings (includedHeader, includedFooter, includedBanner, includedDialog) as
 * children, then calls invalidateAll. onFieldChange handles local fields 0 to 3, and a change on
 * one of them sets that field's dirty bit; invalidateAll sets a separate bit. This binding has no
 * expressions of its own, so executeBindings only clears the bits and runs each child.
 * hasPendingBindings and setLifecycleOwner forward to the same four children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;
import com.google.android.material.textfield.TextInputLayout;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.util.ui.CustomEditText;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class LoginBindingImpl extends FormBinding {
    /**
     * Sized 31 to match the slot count given to mapBindings; every slot index used below must be
     * under it.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(31);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        // These included layouts sit inside the view in slot 1 and fill slots 4 to 7 in the order
        // of the names, so layout_on_boarding_registration lands in slot 4 and layout_otp_verify
        // in slot 7.
        sIncludes.setIncludes(1
                , new String[]{"layout_on_boarding_registration", "layout_on_boarding_thank_you", "layout_face_verify",
                        "layout_otp_verify"}
                , new int[]{4, 5, 6, 7}
                , new int[]{R.layout.layout_on_boarding_registration, R.layout.layout_on_boarding_thank_you,
                        R.layout.layout_face_verify, R.layout.layout_otp_verify});
        // Slot 3 and slots 8 to 30 are found by view id; slots 0, 1 and 2 have no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.or, 3);
        sViewsWithIds.put(R.id.external_auth_progress, 8);
        sViewsWithIds.put(R.id.login_hint_text, 9);
        sViewsWithIds.put(R.id.login_extra_hint, 10);
        sViewsWithIds.put(R.id.login_server, 11);
        sViewsWithIds.put(R.id.login_username, 12);
        sViewsWithIds.put(R.id.login_extra_message, 13);
        sViewsWithIds.put(R.id.login_reset_password_label, 14);
        sViewsWithIds.put(R.id.password_layout, 15);
        sViewsWithIds.put(R.id.login_password, 16);
        sViewsWithIds.put(R.id.re_enter_password_layout, 17);
        sViewsWithIds.put(R.id.login_re_enter_password, 18);
        sViewsWithIds.put(R.id.login_otp, 19);
        sViewsWithIds.put(R.id.login_error, 20);
        sViewsWithIds.put(R.id.registration_privacy_message, 21);
        sViewsWithIds.put(R.id.login_user_input_decs_text, 22);
        sViewsWithIds.put(R.id.relativeLayout_password, 23);
        sViewsWithIds.put(R.id.login_extra_action, 24);
        sViewsWithIds.put(R.id.login_bio_metric, 25);
        sViewsWithIds.put(R.id.login_submit, 26);
        sViewsWithIds.put(R.id.login_loading, 27);
        sViewsWithIds.put(R.id.sales_force_submit, 28);
        sViewsWithIds.put(R.id.sales_force_loading, 29);
        sViewsWithIds.put(R.id.login_alternate_login_method, 30);
    }

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count that onFieldChange handles. Each cast must match the view
        // type at that slot, or construction fails with a ClassCastException.
        super(bindingComponent, root, 4
                , (RelativeLayout) bindings[2]
                , (LinearLayout) bindings[0]
                , (ProgressBar) bindings[8] // external_auth_progress
                , (CustomTextView) bindings[30] // login_alternate_login_method
                , (CustomTextView) bindings[25] // login_bio_metric
                , (LinearLayout) bindings[1]
                , (CustomTextView) bindings[20] // login_error
                , (CustomTextView) bindings[24] // login_extra_action
                , (CustomTextView) bindings[10] // login_extra_hint
                , (CustomTextView) bindings[13] // login_extra_message
                , (CustomTextView) bindings[9] // login_hint_text
                , (ProgressBar) bindings[27] // login_loading
                , (CustomEditText) bindings[19] // login_otp
                , (CustomEditText) bindings[16] // login_password
                , (CustomEditText) bindings[18] // login_re_enter_password
                , (CustomTextView) bindings[14] // login_reset_password_label
                , (CustomTextView) bindings[11] // login_server
                , (CustomButton) bindings[26] // login_submit
                , (CustomTextView) bindings[22] // login_user_input_decs_text
                , (CustomEditText) bindings[12] // login_username
                , (BaseRegistrationFormBinding) bindings[4] // layout_on_boarding_registration
                , (BaseDataBinding) bindings[5] // layout_on_boarding_thank_you
                , (View) bindings[3] // or
                , (TextInputLayout) bindings[15] // password_layout
                , (TextInputLayout) bindings[17] // re_enter_password_layout
                , (CustomTextView) bindings[21] // registration_privacy_message
                , (RelativeLayout) bindings[23] // relativeLayout_password
                , (ProgressBar) bindings[29] // sales_force_loading
                , (CustomButton) bindings[28] // sales_force_submit
                , (PreviewBinding) bindings[6] // layout_face_verify
                , (OtpBinding) bindings[7] // layout_otp_verify
        );
        // Clears the mapping tags on the three views held directly, now that their references are
        // stored.
        this.contentLayout.setTag(null);
        this.actionsLayout.setTag(null);
        this.container.setTag(null);
        // Registers each included binding as a child of this one before invalidateAll below
        // invalidates them.
        setContainedBinding(this.includedHeader);
        setContainedBinding(this.includedFooter);
        setContainedBinding(this.includedBanner);
        setContainedBinding(this.includedDialog);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The index picks the child type: 0 is BaseDataBinding, 1 is BaseRegistrationFormBinding,
        // 2 is PreviewBinding and 3 is OtpBinding. Any other index returns false.
        switch (localFieldId) {
            case 0:
                return onChangeThankYouContainer((BaseDataBinding) object, fieldId);
            case 1:
                return onChangeSubmitContainer((BaseRegistrationFormBinding) object, fieldId);
            case 2:
                return onChangeViewVerifyFace((PreviewBinding) object, fieldId);
            case 3:
                return onChangeViewVerifyOtp((OtpBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSubmitContainer(BaseRegistrationFormBinding SubmitContainer, int fieldId) {
        // Only fieldId 0 marks the child dirty. A report for any other field returns false, so no
        // rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThankYouContainer(BaseDataBinding ThankYouContainer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x1 belongs to local field 0; the other children use 0x2, 0x4 and 0x8, so
                // each child keeps its own bit.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewVerifyFace(PreviewBinding ViewVerifyFace, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewVerifyOtp(OtpBinding ViewVerifyOtp, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // For example, an OtpBinding change on field 0 ORs 0x8 into mDirtyFlags, so
                // hasPendingBindings returns true until the next executeBindings.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every included binding, so they observe with the lifecycle this
        // binding uses.
        super.setLifecycleOwner(lifecycleOwner);
        this.includedHeader.setLifecycleOwner(lifecycleOwner);
        this.includedFooter.setLifecycleOwner(lifecycleOwner);
        this.includedBanner.setLifecycleOwner(lifecycleOwner);
        this.includedDialog.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are evaluated here, so the dirty bits are simply cleared before each
            // child runs its own pending bindings.
            mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.includedHeader);
        ViewDataBinding.executeBindingsOn(this.includedFooter);
        ViewDataBinding.executeBindingsOn(this.includedBanner);
        ViewDataBinding.executeBindingsOn(this.includedDialog);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own bits are checked under the lock first, then each child in turn;
            // the first pending one ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedHeader.hasPendingBindings()) {
            return true;
        }
        if (this.includedFooter.hasPendingBindings()) {
            return true;
        }
        if (this.includedBanner.hasPendingBindings()) {
            return true;
        }
        if (this.includedDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies above the four child bits, so a full invalidation is kept apart from a
            // single child change, and it replaces any bits already set.
            mDirtyFlags = 0x10L;
        }
        // Each child is invalidated before requestRebind, so the coming pass refreshes the
        // children too.
        this.includedHeader.invalidateAll();
        this.includedFooter.invalidateAll();
        this.includedBanner.invalidateAll();
        this.includedDialog.invalidateAll();
        requestRebind();
    }

}
