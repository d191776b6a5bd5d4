/*
 * Binds a user-description container to a text view and hides the whole row when the description
 * is empty. setUserDescription stores the value, marks bit 0x1 and asks for a rebind, while
 * invalidateAll marks bit 0x2. executeBindings later checks both bits under one mask and pushes
 * the text and the root visibility to the views. Variable id 72 is the only id setVariable
 * accepts.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import in.lansavik.android.core.models.manager.UserDescriptionContainer;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class DescriptionBinding extends UserDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.description_iv, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bit 0x1 means the description changed and 0x2 means a full rebind. The -1 start value is
     * overwritten by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public DescriptionBinding(@NonNull DataBindingComponent bindingComponent,
                              @NonNull View root) {
        // Slot 0 is the root layout, slot 1 the tagged text view and slot 2 the image found
        // through VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                INCLUDES, VIEW_IDS));
    }

    private DescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CustomTextView) bindings[1]
                , (AppCompatImageView) bindings[2]
        );
        this.nameText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int val) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (72 == variableId) {
            setUserDescription((UserDescriptionContainer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserDescription(@Nullable UserDescriptionContainer UserDescription) {
        this.mUserDescription = UserDescription;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags, so the change is not lost between the two.
        synchronized (this) {
            dirtyFlags = dirtyFlags | 0x1L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing in one locked step means a setter call made during this pass
            // sets bits in the fresh flags, and its requestRebind schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final UserDescriptionContainer description = this.mUserDescription;
        // Mask 0x3 covers both the description bit and the full-rebind bit, so either one
        // refreshes the text and the visibility.
        final long descriptionDirty = dirtyFlags & 0x3L;
        // View.VISIBLE is kept when the description has text.
        int descriptionVisibility = View.VISIBLE;
        String descriptionGetDescription = null;
        if (descriptionDirty != 0) {
            if (description != null) {
                // read description.getDescription()
                descriptionGetDescription = description.getDescription();
            }
            // A null container, a null description and zero-length text are treated alike and give
            // GONE; any non-empty text keeps VISIBLE.
            boolean hasDescription = !TextUtils.isEmpty(descriptionGetDescription);
            if (descriptionDirty != 0) {
                if (hasDescription) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if (!hasDescription) {
                descriptionVisibility = View.GONE;
            }
        }
        // The text and the root visibility are always written together, so a hidden row still
        // receives the same null or empty text value.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.nameText, descriptionGetDescription);
            this.rootLayout.setVisibility(descriptionVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
