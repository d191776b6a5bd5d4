/*
 * Shows a title and a subtitle, each from a LiveData<String>, and hides the empty parts. The
 * setters register each LiveData in observer slot 0 or 1, so later value changes reach
 * onFieldChange, which sets bit 0x1 (subtitle) or 0x2 (title). invalidateAll sets 0x4.
 * executeBindings reads the current values, turns emptiness into GONE or VISIBLE for each text,
 * and hides the whole container only when both are empty. Each view write is gated by a mask, so
 * only views that depend on a changed input are touched.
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

import adapters.TextBindingAdapter;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class TitleSubtitleBinding extends InsightUserHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayoutCompat mboundView0;
    @NonNull
    private final CustomTextView mboundView2;

    public TitleSubtitleBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private  TitleSubtitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves the two observer slots used for the subtitle and the title.
        super(bindingComponent, root, 2
            , (CustomTextView) bindings[3]
            , (CustomTextView) bindings[1]
            );
        this.mSubtitleText.setTag(null);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (CustomTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mTitleText.setTag(null);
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
        // Ids 38 and 44 match those sent by notifyPropertyChanged in the two setters.
        if (38 == variableId) {
            setSubtitle((LiveData<String>) variable);
        }
        else if (44 == variableId) {
            setTitle((LiveData<String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The slot numbers match the first argument of updateLiveDataRegistration in the
                // setters.
                return onChangeSubtitle((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeTitle((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubtitle(LiveData<String> Subtitle, int fieldId) {
        // Field id 0 signals a new value. Other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSubtitle(@Nullable LiveData<String> Subtitle) {
        // Registering before storing replaces any earlier observation in slot 0, so a replaced
        // LiveData no longer drives these views. Null clears the slot.
        updateLiveDataRegistration(0, Subtitle);
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable LiveData<String> Title) {
        // Same as the subtitle, but in slot 1, so title changes set bit 0x2.
        updateLiveDataRegistration(1, Title);
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // subtitle
        LiveData<String> subtitle = mSubtitle;
        // title
        LiveData<String> title = mTitle;
        // subtitle != null ? subtitle.getValue() : null
        String subtitleValue = null;
        // title != null ? title.getValue() : null
        String titleValue = null;
        // TextUtils.isEmpty(subtitleValue)
        boolean subtitleEmpty = false;
        // TextUtils.isEmpty(titleValue)
        boolean titleEmpty = false;
        // subtitleEmpty ? View.GONE : View.VISIBLE
        int subtitleVisibility = View.VISIBLE;
        // titleEmpty ? View.GONE : View.VISIBLE
        int titleVisibility = View.VISIBLE;
        // titleEmpty && subtitleEmpty ? View.GONE : View.VISIBLE
        int containerVisibility = View.VISIBLE;

        // Mask 0x5 means a subtitle change or a full invalidation. For example, a value of "" or
        // null makes subtitleEmpty true and the subtitle GONE, while "North" gives VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
            if (subtitle != null) {
                subtitleValue = subtitle.getValue();
            }
            subtitleEmpty = TextUtils.isEmpty(subtitleValue);
            if((dirtyFlags & 0x5L) != 0) {
                if(subtitleEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            subtitleVisibility = ((subtitleEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // Mask 0x7 is used because title emptiness feeds both the title's own visibility (mask
        // 0x6) and the container, which also depends on the subtitle.
        if ((dirtyFlags & 0x7L) != 0) {
            if (title != null) {
                titleValue = title.getValue();
            }
            titleEmpty = TextUtils.isEmpty(titleValue);
            if((dirtyFlags & 0x6L) != 0) {
                if(titleEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(titleEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                // On a subtitle-only change this is skipped. That is harmless, because the title
                // write below is gated by the same 0x6 mask.
                titleVisibility = ((titleEmpty) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // the subtitle is only needed for the container when the title is empty
        if ((dirtyFlags & 0x100L) != 0) {
            // On a title-only change (0x2) the subtitle block above was skipped, so the subtitle
            // is read again here when the title is empty. For example, title goes from "A" to ""
            // with subtitle "": bit 0x100 is set, subtitleEmpty becomes true and the container
            // becomes GONE.
            if (subtitle != null) {
                subtitleValue = subtitle.getValue();
            }
            subtitleEmpty = TextUtils.isEmpty(subtitleValue);
            // Branch bits are recorded again only when the subtitle itself or a full invalidation
            // is dirty.
            if((dirtyFlags & 0x5L) != 0) {
                if(subtitleEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // the container is hidden only when both title and subtitle are empty
            boolean bothEmpty = titleEmpty && subtitleEmpty;
            if (bothEmpty) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            // For example, title "" with subtitle "North" gives VISIBLE. Both null gives GONE.
            containerVisibility = ((bothEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // mSubtitleText and mboundView2 share the subtitle's visibility, so mboundView2 shows
            // and hides with the subtitle.
            TextBindingAdapter.setText(this.mSubtitleText, subtitleValue);
            this.mSubtitleText.setVisibility(subtitleVisibility);
            this.mboundView2.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The root container updates on any of the three bits, since it depends on both
            // values.
            this.mboundView0.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null or empty title still reaches the adapter, while the visibility set next hides
            // the view.
            TextBindingAdapter.setText(this.mTitleText, titleValue);
            this.mTitleText.setVisibility(titleVisibility);
        }
    }
    /**
     * -1 keeps everything pending until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;
}
