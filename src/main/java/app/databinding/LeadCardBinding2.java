/*
 * Binds a lead card layout whose only dynamic behaviour is a click on its header container.
 * setLead and setCalendarEvent store their values and mark dirty bits, but executeBindings acts
 * only on the full-invalidate bit 4, which installs a single click listener. That listener calls
 * back into _internalCallbackOnClick, which reads the current lead and item listener at click
 * time. Later setter calls therefore take effect without a rebinding pass. All other views are
 * only located and handed to the superclass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.calendar.NearbyLeadAdapter;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import ui.BindingClickListener;

public class LeadCardBinding2 extends NearbyCollapseItemBinding implements BindingClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    public LeadCardBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 29 slots: slots 3 to 28 come from the view ids in sViewsWithIds, and
        // the remaining slots come from the views' binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private LeadCardBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields, which is why onFieldChange has nothing to
        // handle and returns false.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[26], (CustomTextView) bindings[27], (ImageView) bindings[10], (CustomTextView) bindings[6], (RelativeLayout) bindings[28], (RelativeLayout) bindings[9], (CustomTextView) bindings[11], (ImageView) bindings[15], (RelativeLayout) bindings[14], (CustomTextView) bindings[16], (ImageView) bindings[21], (RelativeLayout) bindings[20], (CustomTextView) bindings[22], (RelativeLayout) bindings[4], (ImageView) bindings[24], (RelativeLayout) bindings[23], (CustomTextView) bindings[25], (RelativeLayout) bindings[8], (CustomTextView) bindings[13], (RelativeLayout) bindings[5], (RelativeLayout) bindings[1], (ImageView) bindings[18], (RelativeLayout) bindings[17], (CustomTextView) bindings[19], (View) bindings[3], (CustomTextView) bindings[7], (ImageView) bindings[12], (RelativeLayout) bindings[2]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.headerContainer.setTag((Object) null);
        this.leadTitleContainer.setTag((Object) null);
        setRootTag(root);
        // Created before invalidateAll so the first binding pass can attach it. Callback id 1 is
        // the only id created here, so the handler does not need to check its id argument.
        this.mCallback = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 39 sets the lead and id 48 the item-click listener; any other id returns false and
        // changes nothing.
        if (39 == variableId) {
            setLead((Lead) variable);
        } else if (48 == variableId) {
            setCalendarEvent((NearbyLeadAdapter.ItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void _internalCallbackOnClick(int id, View callbackArg_0) {
        Lead lead = this.mLead;
        NearbyLeadAdapter.ItemClickListener calendarEvent = this.mCalendarEvent;
        // With no listener the click is ignored; the lead may be null and is passed on as it is.
        boolean hasCalendarEvent = calendarEvent != null;
        if (hasCalendarEvent) {
            calendarEvent.onItemClick(callbackArg_0, lead);
        }
    }

    @Override
    public void setLead(Lead lead) {
        // Marks bit 1 and notifies property 39; the stored lead is used only when the click
        // handler reads it.
        this.mLead = lead;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setCalendarEvent(NearbyLeadAdapter.ItemClickListener calendarEvent) {
        // Marks bit 2 and notifies property 48; the handler picks up the new listener on the next
        // click.
        this.mCalendarEvent = calendarEvent;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The listener object never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 4) != 0) {
            this.headerContainer.setOnClickListener(this.mCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier bits with bit 4, the only bit executeBindings acts on.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each entry maps a view id to its slot in the binding array; the slot numbers match the
        // indices cast in the private constructor.
        sparseIntArray.put(R.id.nearby_tag_holder, 3);
        sViewsWithIds.put(R.id.lead_info_layout, 4);
        sViewsWithIds.put(R.id.left_holder_rl, 5);
        sViewsWithIds.put(R.id.first_line_tv, 6);
        sViewsWithIds.put(R.id.second_line_tv, 7);
        sViewsWithIds.put(R.id.lead_name_circle_holder_rl, 8);
        sViewsWithIds.put(R.id.icon_holder_rl, 9);
        sViewsWithIds.put(R.id.circular_iv, 10);
        sViewsWithIds.put(R.id.initial_tv, 11);
        sViewsWithIds.put(R.id.sub_type_iv, 12);
        sViewsWithIds.put(R.id.lead_name_tv, 13);
        sViewsWithIds.put(R.id.last_engaged_rl, 14);
        sViewsWithIds.put(R.id.last_engaged_iv, 15);
        sViewsWithIds.put(R.id.last_engaged_tv, 16);
        sViewsWithIds.put(R.id.module_name_layout, 17);
        sViewsWithIds.put(R.id.module_name_iv, 18);
        sViewsWithIds.put(R.id.module_name_tv, 19);
        sViewsWithIds.put(R.id.lead_description_rl, 20);
        sViewsWithIds.put(R.id.lead_description_iv, 21);
        sViewsWithIds.put(R.id.lead_description_tv, 22);
        sViewsWithIds.put(R.id.lead_location_rl, 23);
        sViewsWithIds.put(R.id.lead_location_iv, 24);
        sViewsWithIds.put(R.id.lead_location_tv, 25);
        sViewsWithIds.put(R.id.card_type_rl, 26);
        sViewsWithIds.put(R.id.card_type_tv, 27);
        sViewsWithIds.put(R.id.horizontal_divider, 28);
    }
}
