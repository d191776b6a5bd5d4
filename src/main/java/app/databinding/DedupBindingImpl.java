/*
 * Binds the duplicate-check layout to two inputs: the message string sets the action button's
 * visibility, and the view model's messages LiveData supplies the text of messageText. Setters and
 * LiveData changes each set a bit in mDirtyFlags and request a rebind; executeBindings then copies
 * and clears the flags under the lock and updates only the views whose inputs are marked. The
 * LiveData is registered as local field 0, so its value changes come back through onFieldChange.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import in.lansavik.android.base.lead.dedup.viewmodel.DedupViewModel;

public class DedupBindingImpl extends DedupBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Seven id'd views take slots 4 to 10; slots 0 to 3, the root, the container, the message
        // text and the action button, are found by tag.
        sViewsWithIds.put(R.id.main_container, 4);
        sViewsWithIds.put(R.id.tvHeader, 5);
        sViewsWithIds.put(R.id.recyclerView_dedup, 6);
        sViewsWithIds.put(R.id.button_container, 7);
        sViewsWithIds.put(R.id.buttons, 8);
        sViewsWithIds.put(R.id.go_back_btn, 9);
        sViewsWithIds.put(R.id.data_loading, 10);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    public DedupBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DedupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the one observed slot, which executeBindings fills
        // with the messages LiveData.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[10]
            , (in.lansavik.android.base.util.ui.CustomButton) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (in.lansavik.android.base.util.ui.CustomButton) bindings[3]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[5]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            );
        // These are the tag-found views, including the two that are bound, so their markers are
        // cleared before binding starts.
        this.containerLayout.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.actionButton.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit; it falls inside both masks used in
                // executeBindings, so a full pass updates both views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These two ids are how callers set the variables by number; any other id returns false so
        // the caller knows it was not handled.
        if (24 == variableId) {
            setMessage((java.lang.String) variable);
        }
        else if (75 == variableId) {
            setViewModel((in.lansavik.android.base.lead.dedup.viewmodel.DedupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable java.lang.String Message) {
        this.message = Message;
        synchronized(this) {
            // 0x2 marks the message; notifyPropertyChanged then tells this binding's listeners
            // before the rebind is scheduled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable in.lansavik.android.base.lead.dedup.viewmodel.DedupViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 marks the view model, so the next pass fetches and registers its messages
            // LiveData again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the messages LiveData registered in executeBindings.
                return onChangeViewModelMessage((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.lifecycle.LiveData<java.lang.String> ViewModelMessage, int fieldId) {
        // A fieldId of 0 stands for the whole LiveData value; setting 0x1 makes the next pass read
        // the text again, and returning true has the base class schedule that pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing inside the lock means a change that arrives during the pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String message = this.message;
        DedupViewModel viewModel = this.viewModel;
        // Default for when neither message bit is set; setVisibility is skipped in that case
        // anyway.
        int actionButtonVisibility = View.VISIBLE;
        String viewModelMessageGetValue = null;

        // 0xa is the message bit (0x2) or invalidate-all (0x8). Example: setMessage("warn") sets
        // 0x2, isWarning is true and the button becomes VISIBLE; null, "" or "error" all give
        // GONE.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean messageEmpty = TextUtils.isEmpty(message);
            // the action button is shown only for a non-empty "warn" message
            boolean isWarning = ((message != null) ? message.equals("warn") : false) & (!messageEmpty);
            if ((dirtyFlags & 0xaL) != 0) {
                if (isWarning) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            actionButtonVisibility = isWarning ? View.VISIBLE : View.GONE;
        }
        // 0xd is a LiveData change (0x1), a new view model (0x4) or invalidate-all (0x8). With a
        // null view model, null is registered, which drops any earlier observation, and the text
        // becomes null.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<String> viewModelMessage = null;
            if (viewModel != null) {
                viewModelMessage = viewModel.getMessages();
            }
            // Registering under slot 0 is what routes later value changes to
            // onChangeViewModelMessage.
            updateLiveDataRegistration(0, viewModelMessage);
            if (viewModelMessage != null) {
                viewModelMessageGetValue = viewModelMessage.getValue();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // How a null value is shown is decided by TextBindingAdapter.setText.
            TextBindingAdapter.setText(this.messageText, viewModelMessageGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
