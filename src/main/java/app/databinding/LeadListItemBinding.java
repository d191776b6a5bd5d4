/*
 * Binds a lead list row layout to a GroupMemberBinding, with seventy child views and two
 * variables. The public constructor has mapBindings fill a 71-slot array from the view tree. The
 * private constructor casts each slot to its widget type, passes seventy of them to the superclass
 * in that constructor's parameter order, and keeps only the root here. setVariable routes a view
 * model and an adapter to setters that store them in inherited fields. executeBindings only clears
 * the dirty flags, so this class never fills views from the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.leads.list.LeadListAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LeadListItemBinding extends GroupMemberBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Resource id to slot index, numbered 1 to 70; slot 0 is the root, which has no id entry.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // main_rl takes slot 1 and reaches the superclass as bindings[1], cast to RelativeLayout.
        viewsWithIds.put(com.getvymo.android.R.id.main_rl, 1);
        viewsWithIds.put(com.getvymo.android.R.id.header_layout, 2);
        viewsWithIds.put(com.getvymo.android.R.id.section_header, 3);
        viewsWithIds.put(com.getvymo.android.R.id.dsm_layout, 4);
        viewsWithIds.put(com.getvymo.android.R.id.rlIcon, 5);
        viewsWithIds.put(com.getvymo.android.R.id.dsm_icon, 6);
        viewsWithIds.put(com.getvymo.android.R.id.dsm_title, 7);
        viewsWithIds.put(com.getvymo.android.R.id.ll_dsm_desc, 8);
        viewsWithIds.put(com.getvymo.android.R.id.dsm_style, 9);
        viewsWithIds.put(com.getvymo.android.R.id.dsm_desc, 10);
        viewsWithIds.put(com.getvymo.android.R.id.list_item_layout, 11);
        viewsWithIds.put(com.getvymo.android.R.id.initial_holder_rl, 12);
        viewsWithIds.put(com.getvymo.android.R.id.overflow_ll, 13);
        viewsWithIds.put(com.getvymo.android.R.id.lead_item_overflow_ll, 14);
        // lead_item_select_tv at slot 15 is a plain TextView, as are btn_yes and btn_no at 66 and
        // 67, unlike most text views here, which are CustomTextView; the casts at those indices
        // have to keep that type.
        viewsWithIds.put(com.getvymo.android.R.id.lead_item_select_tv, 15);
        viewsWithIds.put(com.getvymo.android.R.id.data_container, 16);
        viewsWithIds.put(com.getvymo.android.R.id.name_ll, 17);
        viewsWithIds.put(com.getvymo.android.R.id.name_iv, 18);
        viewsWithIds.put(com.getvymo.android.R.id.name, 19);
        viewsWithIds.put(com.getvymo.android.R.id.status_ll, 20);
        viewsWithIds.put(com.getvymo.android.R.id.status_iv, 21);
        viewsWithIds.put(com.getvymo.android.R.id.rl_status, 22);
        viewsWithIds.put(com.getvymo.android.R.id.status_tv, 23);
        // Slot 24 is the only Lottie view; the private constructor casts bindings[24] to
        // LottieAnimationView, so this id and that cast must describe the same view.
        viewsWithIds.put(com.getvymo.android.R.id.animation_view, 24);
        viewsWithIds.put(com.getvymo.android.R.id.module_name, 25);
        viewsWithIds.put(com.getvymo.android.R.id.rl_subtitle, 26);
        viewsWithIds.put(com.getvymo.android.R.id.subtitle, 27);
        viewsWithIds.put(com.getvymo.android.R.id.assigned_to_ll, 28);
        viewsWithIds.put(com.getvymo.android.R.id.assigned_to_iv, 29);
        viewsWithIds.put(com.getvymo.android.R.id.assigned_to_tv, 30);
        viewsWithIds.put(com.getvymo.android.R.id.meeting_type_ll, 31);
        viewsWithIds.put(com.getvymo.android.R.id.meeting_type_iv, 32);
        viewsWithIds.put(com.getvymo.android.R.id.meeting_type_tv, 33);
        viewsWithIds.put(com.getvymo.android.R.id.time_tv_ll, 34);
        viewsWithIds.put(com.getvymo.android.R.id.time_iv, 35);
        viewsWithIds.put(com.getvymo.android.R.id.time_tv, 36);
        viewsWithIds.put(com.getvymo.android.R.id.location_rl, 37);
        viewsWithIds.put(com.getvymo.android.R.id.location_iv, 38);
        viewsWithIds.put(com.getvymo.android.R.id.tv_location_address_string, 39);
        viewsWithIds.put(com.getvymo.android.R.id.planned_sub_tasks_rl, 40);
        viewsWithIds.put(com.getvymo.android.R.id.planned_sub_tasks_iv, 41);
        viewsWithIds.put(com.getvymo.android.R.id.planned_sub_tasks_tv, 42);
        viewsWithIds.put(com.getvymo.android.R.id.description_rl, 43);
        viewsWithIds.put(com.getvymo.android.R.id.description_iv, 44);
        viewsWithIds.put(com.getvymo.android.R.id.description, 45);
        viewsWithIds.put(com.getvymo.android.R.id.meeting_update_status_ll, 46);
        viewsWithIds.put(com.getvymo.android.R.id.meeting_update_status_iv, 47);
        viewsWithIds.put(com.getvymo.android.R.id.meeting_update_status_tv, 48);
        viewsWithIds.put(com.getvymo.android.R.id.rl_priority_indicator, 49);
        viewsWithIds.put(com.getvymo.android.R.id.priority_indicator, 50);
        viewsWithIds.put(com.getvymo.android.R.id.amount_due_ll, 51);
        viewsWithIds.put(com.getvymo.android.R.id.amount_due_tv, 52);
        viewsWithIds.put(com.getvymo.android.R.id.last_payment_ll, 53);
        viewsWithIds.put(com.getvymo.android.R.id.last_payment_tv, 54);
        viewsWithIds.put(com.getvymo.android.R.id.detect_container, 55);
        viewsWithIds.put(com.getvymo.android.R.id.detectName, 56);
        viewsWithIds.put(com.getvymo.android.R.id.detectTimeDescription, 57);
        viewsWithIds.put(com.getvymo.android.R.id.detectTimeDescription_iv, 58);
        viewsWithIds.put(com.getvymo.android.R.id.detectTimeDescription_status, 59);
        viewsWithIds.put(com.getvymo.android.R.id.detectTimeDescription_tv, 60);
        viewsWithIds.put(com.getvymo.android.R.id.detectDescription, 61);
        viewsWithIds.put(com.getvymo.android.R.id.detectDescription_iv, 62);
        viewsWithIds.put(com.getvymo.android.R.id.detectDescription_status, 63);
        viewsWithIds.put(com.getvymo.android.R.id.detectDescription_tv, 64);
        viewsWithIds.put(com.getvymo.android.R.id.detectButtons, 65);
        viewsWithIds.put(com.getvymo.android.R.id.btn_yes, 66);
        viewsWithIds.put(com.getvymo.android.R.id.btn_no, 67);
        viewsWithIds.put(com.getvymo.android.R.id.info_iv, 68);
        viewsWithIds.put(com.getvymo.android.R.id.connected_calendar_item, 69);
        viewsWithIds.put(com.getvymo.android.R.id.check_in_ll, 70);
    }
    // views
    private final android.widget.RelativeLayout rootView;

    public LeadListItemBinding(DataBindingComponent bindingComponent, View root) {
        // 71 is one more than the highest index (70, for check_in_ll), so every listed view has a
        // slot. Adding an id needs this count raised and a matching cast in the superclass call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 71, includes, viewsWithIds));
    }
    private LeadListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields tracked. The views follow the superclass
        // parameter order, not slot order: the first is bindings[51] (amount_due_ll, a
        // LinearLayout), the second bindings[52] (amount_due_tv, a CustomTextView). Swapping two
        // entries of the same type compiles but wires the wrong view, so check each index against
        // viewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[51]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[52]
            , (com.airbnb.lottie.LottieAnimationView) bindings[24]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[28]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[30]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[66]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.ImageView) bindings[69]
            , (android.widget.LinearLayout) bindings[16]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[45]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.RelativeLayout) bindings[63]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[64]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[56]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.RelativeLayout) bindings[59]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[60]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[68]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[53]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[54]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[33]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.LinearLayout) bindings[46]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[48]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[25]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.LinearLayout) bindings[40]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[42]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[50]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[26]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[23]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[27]
            , (android.widget.ImageView) bindings[35]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[36]
            , (android.widget.LinearLayout) bindings[34]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[39]
            );
        // Slot 0 is the inflated root. Its tag is cleared after mapping, and setRootTag links this
        // binding to the view passed in.
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x4 set, so hasPendingBindings reports true until the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full invalidate here. Nothing in this class sets or tests 0x1 or
                // 0x2, and executeBindings clears every bit regardless.
                mDirtyFlags = 0x4L;
        }
        // Schedules a later executeBindings pass instead of binding inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use to write
        // them, so a concurrent update is seen consistently.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Starts as true and becomes false only for an id neither branch handles, so the caller
        // learns that the variable does not belong to this layout.
        boolean variableSet = true;
        // 41 and 6 are the binding variable ids of the view model and the item callback
        if (41 == variableId) {
            // The cast throws ClassCastException if the object for this id is not a
            // ListItemViewModel; the adapter branch fails the same way for anything other than a
            // LeadListAdapter.
            setViewModel((in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel) variable);
        }
        else if (6 == variableId) {
            setItemCallback((LeadListAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the adapter in the inherited adapter field only: no dirty bit is set and no rebind is
     * requested.
     */
    public void setItemCallback(LeadListAdapter ItemCallback) {
        this.adapter = ItemCallback;
    }
    /**
     * Works like setItemCallback: the view model goes into the inherited item field, and a later
     * call, even with null, simply replaces it.
     */
    public void setViewModel(in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel ViewModel) {
        this.item = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the superclass got 0), so no change callback can
        // request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears every bit without reading it; no view is updated from item or adapter in this
        // pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
