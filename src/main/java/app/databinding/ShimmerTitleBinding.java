/*
 * Shows a shimmer placeholder while a loading flag is true and a title text once loading ends,
 * driven by two MutableLiveData variables. setTitle and setLoading register the LiveData in
 * observation slots 0 and 1, set bits 0x1 and 0x2 and request a rebind. Value changes reach
 * onFieldChange through the same slots and set the same bits, while invalidateAll sets 0x4.
 * executeBindings turns those bits into the shimmer's visibility, the title text and the text's
 * visibility; bits 0x8 to 0x100 only record which branch was taken.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;

public class ShimmerTitleBinding extends LoadingStateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dp_icon_tv, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.first_button, 5);
    }

    @NonNull
    private final LinearLayoutCompat mboundView0;
    private long mDirtyFlags = -1L;

    public ShimmerTitleBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six slots: slots 0 to 2 hold the views whose binding tags the constructor clears, and
        // slots 3 to 5 the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ShimmerTitleBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 2 matches the two LiveData registrations made in setTitle and
        // setLoading.
        super(bindingComponent, root, 2
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[5]
                , (com.facebook.shimmer.ShimmerFrameLayout) bindings[1]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
        );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.shimmerContainer.setTag(null);
        this.primaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 76 is taken as the title and 78 as the loading flag; any other id returns false.
        if (76 == variableId) {
            setTitle((androidx.lifecycle.MutableLiveData<String>) variable);
        }
        else if (78 == variableId) {
            setLoading((androidx.lifecycle.MutableLiveData<Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable androidx.lifecycle.MutableLiveData<String> Title) {
        // Replaces any earlier registration in slot 0, so value changes of the new LiveData, once
        // a lifecycle owner is set, arrive as onFieldChange with id 0.
        updateLiveDataRegistration(0, (LiveData<?>) Title);
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    @Override
    public void setLoading(@Nullable androidx.lifecycle.MutableLiveData<Boolean> Loading) {
        // Slot 1 holds the loading LiveData; passing null removes the registration, and the flag
        // then reads as false in executeBindings.
        updateLiveDataRegistration(1, (LiveData<?>) Loading);
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1 :
                return onVisibleFlagChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(androidx.lifecycle.MutableLiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibleFlagChanged(androidx.lifecycle.MutableLiveData<Boolean> VisibleFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so updates made during binding raise new bits for
            // a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<String> title = this.title;
        LiveData<Boolean> loading = this.loading;
        String titleValue;
        // The title is read only when bit 0x1 or the full-refresh bit 0x4 is set; otherwise
        // titleValue stays null and the text is not rewritten.
        if ((dirtyFlags & 0x5L) != 0 && title != null) {
            titleValue = title.getValue();
        } else {
            titleValue = null;
        }
        int primaryTextVisibility = View.GONE;
        boolean notLoading;
        int shimmerVisibility;
        // the shimmer shows while loading, the text once loaded with a non-empty title
        if ((dirtyFlags & 0x7L) != 0) {
            // safeUnbox turns a null LiveData or a null value into false, so a missing flag counts
            // as not loading.
            boolean isLoading = safeUnbox(loading != null ? loading.getValue() : null);
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= isLoading ? 0x40L : 0x20L;
            }
            notLoading = !isLoading;
            if ((dirtyFlags & 0x7L) != 0) {
                if (notLoading) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // Example: loading false with 0x2 set gives View.GONE, and loading true gives
            // View.VISIBLE; the value is applied only when 0x2 or 0x4 is set.
            shimmerVisibility = (dirtyFlags & 0x6L) != 0 && !isLoading ? View.GONE : View.VISIBLE;
        } else {
            shimmerVisibility = View.VISIBLE;
            notLoading = false;
        }
        boolean hasTitle;
        // Bit 0x10 is set only in the not-loading branch, so the title is read here only when the
        // text may be shown.
        if ((dirtyFlags & 0x10L) != 0) {
            if (title != null) {
                titleValue = title.getValue();
            }
            hasTitle = !TextUtils.isEmpty(titleValue);
        } else {
            hasTitle = false;
        }
        long visibilityFlags = dirtyFlags & 0x7L;
        if (visibilityFlags != 0) {
            // A loading state hides the text whatever the title holds.
            if (!notLoading) {
                hasTitle = false;
            }
            if (visibilityFlags != 0) {
                dirtyFlags |= hasTitle ? 0x100L : 0x80L;
            }
            // Example: not loading with title "Leads" gives View.VISIBLE, while an empty or null
            // title keeps the default View.GONE.
            if (hasTitle) {
                primaryTextVisibility = View.VISIBLE;
            }
        } else {
            // Reached only when none of 0x1, 0x2 or 0x4 is set, and then no visibility is applied
            // below.
            primaryTextVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Updated only when the loading bit or full refresh is dirty, so a change to the title
            // alone leaves the shimmer as it was.
            this.shimmerContainer.setVisibility(shimmerVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Receives null when the title LiveData or its value is null.
            TextBindingAdapter.setText(this.primaryText, titleValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Applied on any of the three bits, because the title and the loading flag both decide
            // it.
            this.primaryText.setVisibility(primaryTextVisibility);
        }
    }
}
