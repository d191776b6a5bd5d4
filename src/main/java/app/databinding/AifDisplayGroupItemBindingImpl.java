/*
 * Binds one expandable group row of an array input field. Setters store the group item or the view
 * holder, set a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * that mask under the object's lock, then writes the item's title, an up or down chevron and the
 * row's visibility from the item's expanded state. A tap on the chevron area goes through
 * BindingClickListener to _internalCallbackOnClick, which passes the current item to the view
 * holder.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import adapters.BindingImageUtils;
import adapters.TextBindingAdapter;
import in.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem;
import in.lansavik.android.base.inputfields.arrayinputfield.viewholder.AIFDisplayViewBindingViewHolder;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import app.resources.ContextDrawables;
import ui.BindingClickListener;

public class AifDisplayGroupItemBindingImpl extends AifDisplayViewSingleGroupItemBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    @NonNull
    private final View.OnClickListener chevronClickListener;

    public AifDisplayGroupItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // mapBindings fills 5 slots. With no included layouts and no id map, it finds views only
        // by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AifDisplayGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout. The other four slots go to the base constructor in the
        // order it declares its views.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4]
                , (LinearLayout) bindings[0]
                , (RelativeLayout) bindings[1]
                , (AppCompatImageView) bindings[3]
                , (CustomTextView) bindings[2]
        );
        // These views were found through their tags, so each tag is reset to null once the view is
        // stored.
        this.root.setTag(null);
        this.leftContainer.setTag(null);
        this.chevronLayout.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        // Records this binding on the root view so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Source id 1 names this click source, but _internalCallbackOnClick ignores the id because
        // this is the only one.
        chevronClickListener = new BindingClickListener(this, 1);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 means "rebind everything". Assigning it replaces the mask instead of adding
            // to it, yet executeBindings tests both 0x5 and 0x4, so item views, the click listener
            // and the tint are all reapplied.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, from a setter or from invalidateAll, counts as a pending bind.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false and leaves state alone. A value of the wrong type for id 20
        // or 7 throws ClassCastException at the cast.
        boolean variableSet = true;
        // 20: item, 7: viewHolder
        if (20 == variableId) {
            setItem((ArrayInputFieldGroupItem) variable);
        }
        else if (7 == variableId) {
            setViewHolder((AIFDisplayViewBindingViewHolder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ArrayInputFieldGroupItem Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed, which executeBindings picks up through its 0x5
            // mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewHolder(@Nullable AIFDisplayViewBindingViewHolder ViewHolder) {
        this.viewHolder = ViewHolder;
        synchronized(this) {
            // Bit 0x2 is not in any mask executeBindings tests, so a new view holder alone
            // refreshes no view. It is only read when the chevron is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count is 0, so no field change
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and cleared under the same lock the setters use. A setter that runs
        // during this pass therefore leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArrayInputFieldGroupItem item = this.item;
        int rootVisibility = View.VISIBLE;
        boolean itemIsExpanded = false;
        String itemTitle = null;
        Drawable chevronDrawable = null;

        // 0x5 covers an item change (0x1) and a full rebind (0x4). For example, after only setItem
        // the mask is 0x1: 0x1 & 0x5 is nonzero, so title, chevron and visibility update, but 0x1
        // & 0x4 is 0, so the listener and tint are left as they were.
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null item, the title stays null and expanded stays false, so the row is GONE
            // and shows the down chevron.
            if (item != null) {
                // read item.title
                itemTitle = item.getTitle();
                // read item.isExpanded
                itemIsExpanded = item.isExpanded();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemIsExpanded) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // hidden while the item is collapsed
            rootVisibility = itemIsExpanded ? View.VISIBLE : View.GONE;
            // read item.isExpanded ? @drawable/ic_chevron_up : @drawable/ic_chevron_down
            chevronDrawable = itemIsExpanded
                ? ContextDrawables.getDrawable(iconView.getContext(), R.drawable.ic_chevron_up)
                : ContextDrawables.getDrawable(iconView.getContext(), R.drawable.ic_chevron_down);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.root.setVisibility(rootVisibility);
            // The chevron drawable is loaded from the icon view's own context.
            BindingImageUtils.setImageDrawable(this.iconView, chevronDrawable);
            TextBindingAdapter.setText(this.titleView, itemTitle);
        }
        // The click listener and the brand tint are applied only on a full rebind. The tint colour
        // is read from UiUtil at that moment, so a later colour change shows only after
        // invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.chevronLayout.setOnClickListener(chevronClickListener);
            BindingAdapterUtils.imageViewCustomTintBinding(this.iconView, UiUtil.getBrandedPrimaryColorWithDefault());
        }
    }

    /**
     * Fields are copied to locals before use. With no view holder the tap does nothing. Otherwise
     * the item, possibly null, is passed as it stands to expandCollapseGroupItem.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // localize variables for thread safety
        // ViewHolder != null
        boolean hasViewHolder = false;
        // ViewHolder
        AIFDisplayViewBindingViewHolder viewHolder = this.viewHolder;
        // item
        ArrayInputFieldGroupItem item = this.item;

        hasViewHolder = (viewHolder) != (null);
        if (hasViewHolder) {
            viewHolder.expandCollapseGroupItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
