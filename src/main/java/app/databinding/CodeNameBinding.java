/*
 * Binds one text view to a CodeName and sends its clicks to SuggestionCardActions. Each setter
 * stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later reads
 * and clears those bits and updates only what changed. Bit 0x1 marks the reason, 0x2 the model and
 * 0x4 the full invalidation set by invalidateAll. Clicks go through a BindingClickListener back
 * into _internalCallbackOnClick, which hands the current reason to the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import suggestion.actions.SuggestionCardActions;
import ui.BindingClickListener;

public class CodeNameBinding extends DismissReasonItemBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @Nullable
    private final CustomTextView mboundView0;

    public CodeNameBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 1 sizes the bindings array. Only the root view at index 0 is collected, since
        // no includes or id-mapped views are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the bound objects never start a
        // rebind here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 18 and 11 match the ids passed to notifyPropertyChanged in the setters. Any other id
        // returns false, so the caller can tell the variable was not taken.
        if (18 == variableId) {
            setReason((CodeName) variable);
        }
        else if (11 == variableId) {
            setModel((SuggestionCardActions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // reason
        CodeName reason = mReason;
        // model
        SuggestionCardActions model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;

        // The click is dropped when no model is bound. A null reason is still passed on.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            model.onDeclineReasonSelected(callbackArg_0, reason);
        }
    }
    @Override
    public void setModel(@Nullable SuggestionCardActions Model) {
        this.mModel = Model;
        synchronized(this) {
            // executeBindings never tests bit 0x2, so a new model changes nothing on screen. The
            // click handler reads mModel at click time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setReason(@Nullable CodeName Reason) {
        this.mReason = Reason;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // reason
        CodeName reason = mReason;
        // reason != null ? reason.getName() : null
        String reason_java_lang_StringName_ = null;

        // Mask 0x5 joins the reason bit with the full-invalidation bit. The text is therefore
        // refreshed when a new reason arrives and on the first pass after invalidateAll. A null
        // reason gives null text.
        if ((dirtyFlags & 0x5L) != 0) {
            if (reason != null) {
                reason_java_lang_StringName_ = reason.getName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextBindingAdapter.setText(this.mboundView0, reason_java_lang_StringName_);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full invalidation, because it reads the variables
            // at click time and never needs rebinding.
            this.mboundView0.setOnClickListener(mCallback26);
        }
    }
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true until invalidateAll
     * narrows it to 0x4.
     */
    private  long mDirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener mCallback26;

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private  CodeNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (CustomTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The id 1 comes back as sourceId in _internalCallbackOnClick, which does not read it
        // because this layout has one clickable view.
        mCallback26 = new BindingClickListener(this, 1);
        invalidateAll();
    }
}
