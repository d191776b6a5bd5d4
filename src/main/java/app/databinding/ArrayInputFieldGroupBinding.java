/*
 * Holds one array input field group item and shows it as a header row: the item's title goes into
 * the title text, and a chevron icon points up when the item is expanded and down when it is
 * collapsed. setItem stores the item, marks it dirty and schedules a rebind, and executeBindings
 * later reads the dirty bits under a lock and pushes the values into the views. A full
 * invalidation also tints the chevron and the group icon with the branded primary color. That
 * tinting happens only on invalidation, not when the item changes.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.resources.ContextDrawables;

import adapters.BindingImageUtils;
import adapters.TextBindingAdapter;

public class ArrayInputFieldGroupBinding extends AifFormViewSingleGroupItemBinding  {

    /**
     * No layouts are included, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without binding expressions are found by resource id and put in slots 4 through 7
        // of the bindings array. Slots 0 through 3 hold the views found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aif_single_group_header, 4);
        sViewsWithIds.put(R.id.ll_group_icons, 5);
        sViewsWithIds.put(R.id.aif_single_group_content, 6);
        sViewsWithIds.put(R.id.aif_input_fields_container, 7);
    }

    public ArrayInputFieldGroupBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots: four tagged views plus the four id-only views above. The private
        // constructor casts each slot to the view type the superclass expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ArrayInputFieldGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        // The tags that mapBindings used to locate these views are cleared so that they no longer
        // mark the views as bound.
        this.titleText.setTag(null);
        this.expandIcon.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The constructor ends by invalidating so that the first bind pass sets the title, the
        // chevron and the tint together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags rather than OR-ing them. Because 0x2 passes both the 0x3
                // test and the 0x2 test in executeBindings, a full invalidation refreshes every
                // view, including the tint.
                mDirtyFlags = 0x2L;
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
        // Variable id 20 is the item. Any other id leaves the state untouched and returns false. A
        // value of the wrong type fails at the cast with a ClassCastException.
        if (20 == variableId) {
            setItem((in.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable in.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Only bit 0x1 is set here. The next pass therefore refreshes the title and the
            // chevron but skips the tint block, which is guarded by 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The item is not observed field by field, so change notifications never mark anything
        // dirty; a new item must come through setItem.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setItem arriving while binding
            // runs then sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = null;
        in.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem item = this.mItem;
        android.graphics.drawable.Drawable rightIcon = null;
        boolean item_expanded = false;

        if ((dirtyFlags & 0x3) != 0) {



                // With a null item the title stays null and expanded stays false, so the title
                // text is set to null and the chevron points down.
                if (item != null) {
                    // read item.title
                    title = item.getTitle();
                    // read item.expanded
                    item_expanded = item.isExpanded();
                }
                if((dirtyFlags & 0x3) != 0) {
                    if(item_expanded) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // chevron up when expanded, down when collapsed
                    rightIcon = ((item_expanded) ? (ContextDrawables.getDrawable(expandIcon.getContext(), com.getvymo.android.R.drawable.ic_chevron_up)) : (ContextDrawables.getDrawable(expandIcon.getContext(), com.getvymo.android.R.drawable.ic_chevron_down)));
        }
        // Example: setItem with title "Leads" and expanded true gives flags 0x1. Since 0x1 & 0x3
        // is nonzero, the title becomes "Leads" and the chevron points up. Since 0x1 & 0x2 is 0,
        // the tint is left as it was.
        if ((dirtyFlags & 0x3) != 0) {

            TextBindingAdapter.setText(this.titleText, title);
            BindingImageUtils.setImageDrawable(this.expandIcon, rightIcon);
        }
        if ((dirtyFlags & 0x2) != 0) {

            // The branded color is read afresh on each full invalidation, and the same color is
            // applied to both icons.
            in.lansavik.android.base.util.ui.BindingAdapterUtils.imageViewCustomTintBinding(this.expandIcon, in.lansavik.android.base.util.ui.UiUtil.getBrandedPrimaryColorWithDefault());
            in.lansavik.android.base.util.ui.BindingAdapterUtils.imageViewCustomTintBinding(this.iconView, in.lansavik.android.base.util.ui.UiUtil.getBrandedPrimaryColorWithDefault());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidateAll
        flag 2 (0x4L): !item.expanded
        flag 3 (0x8L): item.expanded
    flag mapping end*/
}
