/*
 * Renders a Lead into the mapping card and forwards clicks to a LeadClickListener. setLead and
 * setListener store their value, set dirty bit 1 or 2 and request a rebind, and invalidateAll sets
 * bit 4. executeBindings snapshots and clears the flags under the lock, then derives texts, tags
 * and visibility from the lead. The action button is shown only when the lead has actions and a
 * listener is set. Clicks return through _internalCallbackOnClick, which reads the current lead
 * and listener at click time.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import app.ui.cards.LeadClickListener;
import ui.BindingClickListener;
import adapters.TextBindingAdapter;

import java.util.List;

public class LeadCardBinding extends ItemMappingCardBinding implements BindingClickListener.ClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    // Source id 1: card root, source id 2: action button
    private final View.OnClickListener mCallback1;

    private final View.OnClickListener mCallback2;

    private long mDirtyFlags = -1L;

    static {
        // With no includes and no id map, all six slots are resolved from the binding tags on the
        // views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public LeadCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LeadCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are root 0, leadIcon 1, nameText 2, tagContainer 3, descriptionText 4 and
        // actionButton 5. The arguments follow the superclass constructor's order, not slot order.
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[0], (AppCompatImageView)bindings[1], (AppCompatImageView)bindings[5], (LinearLayout)bindings[3], (CustomTextView)bindings[4], (CustomTextView)bindings[2]);
        this.root.setTag(null);
        this.leadIcon.setTag(null);
        this.actionButton.setTag(null);
        this.tagContainer.setTag(null);
        this.descriptionText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Both callbacks are created once per binding and attached in executeBindings under bit 4,
        // so later lead or listener changes keep them.
        this.mCallback1 = new BindingClickListener(this, 1);
        this.mCallback2 = new BindingClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids 39 and 53 select the lead and the listener; any other id is refused with
        // false.
        if (39 == variableId) {
            setLead((Lead) variable);
        } else if (53 == variableId) {
            setListener((LeadClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        LeadClickListener listener;
        Lead lead;
        boolean hasListener;
        switch (sourceId) {
            case 1:
                // Reading the fields at click time means a click after setListener, but before the
                // rebind, already reaches the new listener.
                lead = this.mLead;
                listener = this.mListener;
                // With no listener the click is dropped; when a listener is set, the lead passed
                // to it may be null.
                if (listener != null) {
                    hasListener = true;
                } else {
                    hasListener = false;
                }
                if (hasListener) {
                    listener.onLeadLongClick(view, lead);
                    return;
                }
                return;
            case 2:
                lead = this.mLead;
                listener = this.mListener;
                if (listener != null) {
                    hasListener = true;
                } else {
                    hasListener = false;
                }
                if (hasListener) {
                    listener.onLeadClick(view, lead);
                    return;
                }
                return;
            default:
        }
    }

    @Override
    public void setLead(Lead Lead) {
        this.mLead = Lead;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setListener(LeadClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Lead lead = this.mLead;
        LeadClickListener listener = this.mListener;
        List<String> tags = null;
        int actionButtonVisibility = View.VISIBLE;
        boolean displayIconEmpty = false;
        String description = null;
        int leadIconVisibility = View.VISIBLE;
        boolean hasActions = false;
        String name = null;
        String displayIcon = null;
        // Mask 7 matches any of lead (1), listener (2) or invalidate (4). Mask 5 limits the
        // lead-derived values to lead changes and full invalidation.
        if ((dirtyFlags & 7L) != 0L) {
            if ((dirtyFlags & 5L) != 0L) {

                if (lead != null) {
                    tags = lead.getTags();
                    description = lead.getDescription();
                    name = lead.getName();
                    displayIcon = lead.getDisplayIcon();
                }

                displayIconEmpty = TextUtils.isEmpty(displayIcon);

                if ((dirtyFlags & 5L) != 0L) {
                    if (displayIconEmpty) {
                        dirtyFlags |= 16L;
                    } else {
                        dirtyFlags |= 8L;
                    }
                }

                leadIconVisibility = displayIconEmpty ? View.GONE : View.VISIBLE;
            }

            // Computed outside the mask-5 block, so a change to the listener alone still sees the
            // lead's actions; a null lead counts as having none.
            hasActions = !Util.isListEmpty(lead != null ? lead.getActions() : null);
            if ((dirtyFlags & 7L) != 0L) {
                if (hasActions) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }
        }


        boolean hasListener = false;
        // Bit 256 is set only when the lead has actions, so the listener is checked only then.
        // Example: a lead with two actions and a listener gives true & true and a VISIBLE button;
        // the same lead with a null listener gives GONE.
        if ((dirtyFlags & 256L) != 0L) {

            if (listener != null) {
                hasListener = true;
            } else {
                hasListener = false;
            }
        }
        boolean showActionButton = hasActions & hasListener;


        if ((dirtyFlags & 7L) != 0L) {
            if (showActionButton) {
                dirtyFlags |= 64L;
            } else {
                dirtyFlags |= 32L;
            }
            actionButtonVisibility = showActionButton ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 4L) != 0L) {
            // Runs only on a full invalidate, because the listeners and tint do not depend on the
            // lead or the listener.
            this.root.setOnClickListener(this.mCallback1);
            BindingAdapterUtils.imageViewCustomTintBinding(this.actionButton, UiUtil.getBrandedPrimaryColorWithDefault());
            this.actionButton.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 5L) != 0L) {

            BindingAdapterUtils.setDisplayImageForMappingCard(this.leadIcon, displayIcon);
            this.leadIcon.setVisibility(leadIconVisibility);


            BindingAdapterUtils.addTags(this.tagContainer, tags);


            TextBindingAdapter.setText(this.descriptionText, description);


            TextBindingAdapter.setText(this.nameText, name);
        }
        if ((dirtyFlags & 7L) != 0L) {

            // Applied for any of the three bits, because the button's visibility depends on both
            // the lead's actions and the listener.
            this.actionButton.setVisibility(actionButtonVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4 and drops pending bits 1 and 2. executeBindings still refreshes
            // everything, because 4 passes both the mask-5 and mask-7 tests.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }
}
