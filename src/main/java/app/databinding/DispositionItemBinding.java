/*
 * Binds one pending-disposition list row from four variables: a callbacks fragment, an adapter, a
 * position and an item. Each setter stores its value, sets one bit in mDirtyFlags under the object
 * lock and requests a rebind. executeBindings then takes and clears those bits and refreshes only
 * the view groups whose mask overlaps them. The adapter decides the title, the subtitle and which
 * outcome rows show; the item supplies the disposition type, date separator and info; the fragment
 * builds the call summary and receives the five row clicks. Position is read only when a click is
 * dispatched, so changing it alone updates no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.disposition.PendingDispositionAdapter;
import app.disposition.PendingDispositionFragment;
import in.lansavik.android.core.models.disposition.DispositionInfo;
import in.lansavik.android.core.models.disposition.PendingDispositionListItems;
import ui.BindingClickListener;

/**
 * Dirty bits are 0x1 callbacks, 0x2 callAction, 0x4 position, 0x8 item and 0x10 full refresh. Bits
 * 0x20 and above are only set on a local copy inside executeBindings.
 */
public class DispositionItemBinding extends DispositionCallItemBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Indexes 14 to 21 are found by view id. The constructor clears tags only on views below
        // index 14, and on none of the id-mapped ones.
        sViewsWithIds.put(com.getvymo.android.R.id.card_view, 14);
        sViewsWithIds.put(com.getvymo.android.R.id.layout_disposition_info, 15);
        sViewsWithIds.put(com.getvymo.android.R.id.iv_disposition_type, 16);
        sViewsWithIds.put(com.getvymo.android.R.id.iv_disposition_date_time, 17);
        sViewsWithIds.put(com.getvymo.android.R.id.tv_select_activity_type, 18);
        sViewsWithIds.put(com.getvymo.android.R.id.tv_bad, 19);
        sViewsWithIds.put(com.getvymo.android.R.id.tv_good, 20);
        sViewsWithIds.put(com.getvymo.android.R.id.tv_select_lead_state, 21);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout layoutActivity;
    @NonNull
    private final android.widget.LinearLayout layoutDateTime;
    @NonNull
    private final android.widget.LinearLayout layoutLead;
    @NonNull
    private final in.lansavik.android.core.ui.customviews.CustomTextView tvBadHint;
    // listeners
    private final android.view.View.OnClickListener mItemClickListener;
    private final android.view.View.OnClickListener mLeadClickListener;
    private final android.view.View.OnClickListener mActivityClickListener;
    private final android.view.View.OnClickListener mBadClickListener;
    private final android.view.View.OnClickListener mGoodClickListener;

    public DispositionItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the total number of views in the layout, one more than the highest index 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DispositionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields: nothing held here is watched for changes, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[19]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[6]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[5]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[20]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[18]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[21]
            );
        // The layout tags were only needed by mapBindings to locate these views, so they are reset
        // to null once the references are stored.
        this.dispositionRow.setTag(null);
        this.dispositionInfoRow.setTag(null);
        this.dispositionActionRow.setTag(null);
        this.dispositionCardContent.setTag(null);
        this.dispositionFooterRow.setTag(null);
        this.dispositionExtraRow.setTag(null);
        this.layoutActivity = (android.widget.LinearLayout) bindings[0];
        this.layoutActivity.setTag(null);
        this.layoutDateTime = (android.widget.LinearLayout) bindings[4];
        this.layoutDateTime.setTag(null);
        this.layoutLead = (android.widget.LinearLayout) bindings[7];
        this.layoutLead.setTag(null);
        this.tvBadHint = (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[8];
        this.tvBadHint.setTag(null);
        this.dispositionNameText.setTag(null);
        this.dispositionTimeText.setTag(null);
        this.dispositionTypeText.setTag(null);
        this.dispositionNoteText.setTag(null);
        // Stores this binding on the root view so the root can be mapped back to its binding.
        setRootTag(root);
        // listeners
        mItemClickListener = new BindingClickListener(this, 1);
        mLeadClickListener = new BindingClickListener(this, 5);
        mActivityClickListener = new BindingClickListener(this, 2);
        mBadClickListener = new BindingClickListener(this, 3);
        mGoodClickListener = new BindingClickListener(this, 4);
        // Marks everything dirty so the first pass fills every view and attaches the listeners.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters use when they set bits.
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
            // Replaces rather than ORs the flags: 0x10 belongs to every mask tested in
            // executeBindings, so this one bit refreshes all views and re-attaches the listeners.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshotting and clearing under the lock means a setter called during binding sets fresh
        // bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PendingDispositionFragment callbacks = this.callbacks;
        PendingDispositionAdapter callAction = this.callAction;
        PendingDispositionListItems pendingItem = this.item;
        // 0x1a means callAction, item or full refresh, which are the inputs to the title, the
        // subtitle and the outcome visibilities.
        long callActionFlags = dirtyFlags & 0x1aL;
        String callSummary = null;
        int dateSeparatorVisibility = View.VISIBLE;
        int activityQualificationVisibility;
        int subtitleVisibility;
        String subtitle;
        String title;
        int leadStateVisibility;
        String dateSeparator;
        int positiveOutcomeVisibility;
        // 0x1b adds the callbacks bit, which the call summary needs; a position-only change (0x4)
        // skips all of this work.
        if ((dirtyFlags & 0x1bL) != 0) {
            if (callActionFlags != 0) {
                if (callAction != null) {
                    subtitle = callAction.resolveSubtitle(pendingItem);
                    title = callAction.resolveTitle(pendingItem);
                } else {
                    subtitle = null;
                    title = null;
                }
                String dispositionType;
                if (pendingItem != null) {
                    dispositionType = pendingItem.getDispositionType();
                } else {
                    dispositionType = null;
                }
                boolean subtitleEmpty;
                // A null subtitle counts as not empty, so the date-time layout stays visible; only
                // an empty string hides it.
                if (subtitle != null) {
                    subtitleEmpty = subtitle.isEmpty();
                } else {
                    subtitleEmpty = false;
                }
                if (callActionFlags != 0) {
                    // Bits 0x20 to 0x4000 record which side of each condition was taken. None of
                    // them is in any mask tested below, so they never change which views get
                    // updated.
                    dirtyFlags |= subtitleEmpty ? 0x1000L : 0x800L;
                }
                boolean positiveOutcome;
                boolean leadStateUpdate;
                boolean activityQualification;
                // Without an adapter all three outcome flags are false, which hides the outcome
                // row, the footer row, the extra row and the bad hint.
                if (callAction != null) {
                    positiveOutcome = callAction.isCallOutcome(dispositionType);
                    leadStateUpdate = callAction.isLeadStateUpdate(dispositionType);
                    activityQualification = callAction.isActivityQualification(dispositionType);
                } else {
                    activityQualification = false;
                    positiveOutcome = false;
                    leadStateUpdate = false;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= positiveOutcome ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= leadStateUpdate ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    dirtyFlags |= activityQualification ? 0x400L : 0x200L;
                }
                subtitleVisibility = subtitleEmpty ? View.GONE : View.VISIBLE;
                positiveOutcomeVisibility = positiveOutcome ? View.VISIBLE : View.GONE;
                leadStateVisibility = leadStateUpdate ? View.VISIBLE : View.GONE;
                activityQualificationVisibility = activityQualification ? View.VISIBLE : View.GONE;
            } else {
                subtitle = null;
                title = null;
                activityQualificationVisibility = View.VISIBLE;
                positiveOutcomeVisibility = View.VISIBLE;
                subtitleVisibility = View.VISIBLE;
                leadStateVisibility = View.VISIBLE;
            }
            // 0x18 means item or full refresh.
            long dateSeparatorFlags = dirtyFlags & 0x18L;
            if (dateSeparatorFlags != 0) {
                if (pendingItem != null) {
                    dateSeparator = pendingItem.getDateSeparator();
                } else {
                    dateSeparator = null;
                }
                // Only null hides the separator. An empty string keeps it visible with no text,
                // because dateSeparatorVisibility stays View.VISIBLE.
                boolean hasDateSeparator = dateSeparator != null;
                if (dateSeparatorFlags != 0) {
                    dirtyFlags |= hasDateSeparator ? 0x40L : 0x20L;
                }
                if (!hasDateSeparator) {
                    dateSeparatorVisibility = View.GONE;
                }
            } else {
                dateSeparator = null;
            }
            // 0x19 means callbacks, item or full refresh. A null callbacks leaves callSummary
            // null, which clears the time text; a null item passes null info to buildCallSummary.
            if ((dirtyFlags & 0x19L) != 0) {
                DispositionInfo dispositionInfo = pendingItem != null ? pendingItem.getDispositionInfo() : null;
                if (callbacks != null) {
                    callSummary = callbacks.buildCallSummary(dispositionInfo);
                }
            }
        } else {
            title = null;
            subtitle = null;
            dateSeparator = null;
            callSummary = null;
            positiveOutcomeVisibility = View.VISIBLE;
            activityQualificationVisibility = View.VISIBLE;
            leadStateVisibility = View.VISIBLE;
            subtitleVisibility = View.VISIBLE;
            dateSeparatorVisibility = View.VISIBLE;
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            // dispositionRow and tvBadHint share one visibility: both show only when isCallOutcome
            // is true for the item's disposition type.
            this.dispositionRow.setVisibility(positiveOutcomeVisibility);
            this.dispositionFooterRow.setVisibility(activityQualificationVisibility);
            this.dispositionExtraRow.setVisibility(leadStateVisibility);
            this.layoutDateTime.setVisibility(subtitleVisibility);
            this.tvBadHint.setVisibility(positiveOutcomeVisibility);
            TextBindingAdapter.setText(this.dispositionTypeText, title);
            TextBindingAdapter.setText(this.dispositionNoteText, subtitle);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listeners read the current variables at click time, so they are attached once,
            // on the full refresh, not on every data change.
            this.dispositionInfoRow.setOnClickListener(mBadClickListener);
            this.dispositionActionRow.setOnClickListener(mGoodClickListener);
            this.dispositionFooterRow.setOnClickListener(mActivityClickListener);
            this.dispositionExtraRow.setOnClickListener(mLeadClickListener);
            this.layoutLead.setOnClickListener(mItemClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // dispositionCardContent takes the separator's visibility while dispositionNameText
            // receives its text, so a null separator hides the container and clears the text.
            this.dispositionCardContent.setVisibility(dateSeparatorVisibility);
            TextBindingAdapter.setText(this.dispositionNameText, dateSeparator);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextBindingAdapter.setText(this.dispositionTimeText, callSummary);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // localize variables for thread safety; sourceId is the id given to each BindingClickListener
        switch (sourceId) {
            // Each case snapshots position, callbacks and item and does nothing when callbacks is
            // null. Ids 2 to 5 differ only in the action string passed to handleDispositionClick.
            case 5: {
                int position = this.position;
                PendingDispositionFragment callbacks = this.callbacks;
                PendingDispositionListItems pendingItem = this.item;
                if (callbacks != null) {
                    callbacks.handleDispositionClick(position, pendingItem, "lead");
                }
                break;
            }
            case 2: {
                int position = this.position;
                PendingDispositionFragment callbacks = this.callbacks;
                PendingDispositionListItems pendingItem = this.item;
                if (callbacks != null) {
                    callbacks.handleDispositionClick(position, pendingItem, "activity");
                }
                break;
            }
            case 3: {
                int position = this.position;
                PendingDispositionFragment callbacks = this.callbacks;
                PendingDispositionListItems pendingItem = this.item;
                if (callbacks != null) {
                    callbacks.handleDispositionClick(position, pendingItem, "bad");
                }
                break;
            }
            case 4: {
                int position = this.position;
                PendingDispositionFragment callbacks = this.callbacks;
                PendingDispositionListItems pendingItem = this.item;
                if (callbacks != null) {
                    callbacks.handleDispositionClick(position, pendingItem, "good");
                }
                break;
            }
            // Id 1 comes from layoutLead and syncs the item instead of reporting an action.
            case 1: {
                int position = this.position;
                PendingDispositionFragment callbacks = this.callbacks;
                PendingDispositionListItems pendingItem = this.item;
                if (callbacks != null) {
                    callbacks.syncDispositionItem(position, pendingItem);
                }
                break;
            }
        }
    }
    // Setter Stubs
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false, which tells the caller the variable does not belong to this
        // layout.
        boolean variableSet = true;
        if (12 == variableId) {
            setCallbacks((PendingDispositionFragment) variable);
        }
        else if (6 == variableId) {
            setCallAction((PendingDispositionAdapter) variable);
        }
        else if (60 == variableId) {
            // The value is cast to Integer and then unboxed for setPosition(int), so a null for id
            // 60 throws NullPointerException.
            setPosition((java.lang.Integer) variable);
        }
        else if (55 == variableId) {
            setItem((PendingDispositionListItems) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declared no observed fields, so no change is ever accepted here.
        return false;
    }


    //begin setCallbacks
    @Override
    public void setCallbacks(@Nullable PendingDispositionFragment Callbacks) {
        // Sets the value first and the bit second, then notifies and rebinds. In the later pass,
        // bit 0x1 alone refreshes only the call summary text.
        this.callbacks = Callbacks;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    //begin setCallAction
    @Override
    public void setCallAction(@Nullable PendingDispositionAdapter CallAction) {
        // Bit 0x2 feeds the title, the subtitle and all outcome visibilities through mask 0x1a.
        this.callAction = CallAction;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    //begin setPosition
    @Override
    public void setPosition(int Position) {
        // Bit 0x4 appears in no mask of executeBindings; the new position is only read by the next
        // click.
        this.position = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    //begin setItem
    @Override
    public void setItem(@Nullable PendingDispositionListItems Item) {
        // Bit 0x8 is in every data mask, so a new item refreshes the texts, the visibilities, the
        // separator and the summary.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

}
