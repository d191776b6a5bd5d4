/*
 * Places the OTP layout's views into the parent's fields. With no variables or expressions, its
 * binding cycle only sets and clears one dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.getvymo.android.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class OtpBindingImpl extends OtpBinding {
  private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewsWithIds;

  static {
    includedLayouts = null;
    // Five slots: 0 root column (found by tag), 1 pin view, 2 error text, 3 resend text, 4
    // resend-now text.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.firstPinView, 1);
    viewsWithIds.put(R.id.tv_wrong_otp_error, 2);
    viewsWithIds.put(R.id.tv_resend_otp, 3);
    viewsWithIds.put(R.id.tv_resend_now, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long dirtyFlags = -1l;

  public OtpBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private OtpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the order 1, 4, 3, 2 to match the parent constructor's parameters; for
    // example slot 4, mapped from tv_resend_now, becomes resendNow.
    super(bindingComponent, root, 0
        , (com.chaos.view.PinView) bindings[1]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only one bit exists, since nothing but a full invalidation can dirty this binding.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared: any id returns true and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are taken and cleared under the lock; there is nothing else to bind.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }
}
