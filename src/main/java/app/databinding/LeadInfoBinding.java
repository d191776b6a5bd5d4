/*
 * Binds two strings and two Boolean flags onto a lead row. Each setter stores its value with its
 * own dirty bit, and executeBindings applies the values on the next rebind. The subtitle value
 * feeds primaryText, with null shown as an empty string, and the title value feeds infoText. The
 * selected flag picks the icon drawable and shows or hides rowLayout, the checked flag makes the
 * icon visible or invisible, and secondaryText is visible only when both flags are true. A view is
 * written only when one of its dirty bits is set.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class LeadInfoBinding extends DedupItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViews;

    static {
        sViews = new SparseIntArray();
        sViews.put(R.id.leadId, 6);
        // The other six slots come from the layout's tagged views, with the root container at slot
        // 0, eight slots in all.
        sViews.put(R.id.lead_info_view, 7);
    }

    /**
     * Bits: 0x1 titleText, 0x2 subtitleText, 0x4 checkedFlag, 0x8 selectedFlag, 0x10 full rebind.
     * Higher bits are set only on the local copy inside executeBindings() and are never stored.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout leadInfoContainer;


    public LeadInfoBinding(final DataBindingComponent bindingComponent,
        final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViews));
    }

    private LeadInfoBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (CustomTextView) bindings[3]
            , (View) bindings[6]
            , (LinearLayout) bindings[7]
            , (CustomTextView) bindings[2]
            , (CustomTextView) bindings[4]
            , (RelativeLayout) bindings[5]
            );
        this.icon.setTag(null);
        this.infoText.setTag(null);
        this.primaryText.setTag(null);
        // The root container in slot 0 is kept only in this class, because the superclass receives
        // the other seven slots.
        this.leadInfoContainer = (LinearLayout) bindings[0];
        this.leadInfoContainer.setTag(null);
        this.secondaryText.setTag(null);
        this.rowLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Every mask tested in executeBindings() includes 0x10, so this single bit refreshes all views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable)  {
        boolean variableSet = true;
        // Ids 47, 23, 34 and 13 map to subtitle, title, selected and checked; any other id returns
        // false. A value of the wrong type fails its cast.
        if (47 == variableId) {
            setSubtitle((String) variable);
        }
        else if (23 == variableId) {
            setTitle((String) variable);
        }
        else if (34 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (13 == variableId) {
            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setChecked(final Boolean Checked) {
        // Each setter stores its value outside the lock, ORs in one bit, notifies observers with
        // its variable id and queues a rebind. Bits from several setters accumulate until the next
        // pass.
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setTitle(final String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setSelected(final Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(final String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals are named by bit, not by setter: titleText holds mSubtitle (0x1),
        // subtitleText holds mTitle (0x2), checkedFlag holds mSelected (0x4) and selectedFlag
        // holds mChecked (0x8).
        String titleText = this.mSubtitle;
        String subtitleText = this.mTitle;
        Boolean checkedFlag = this.mSelected;
        Boolean selectedFlag = this.mChecked;

        Drawable iconDrawable = null;
        String primaryTextValue = null;
        int rowLayoutVisibility = View.VISIBLE;
        int iconVisibility = View.VISIBLE;
        int secondaryTextVisibility = View.VISIBLE;
        boolean titleTextIsEmpty = false;

        // Mask 0x11 is the subtitle bit plus the full-rebind bit, and isEmpty treats null and ""
        // alike.
        if ((dirtyFlags & 0x11L) != 0) {

            titleTextIsEmpty = TextUtils.isEmpty(titleText);
            if ((dirtyFlags & 0x11L) != 0) {
                if(titleTextIsEmpty) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }

        }
        // Mask 0x1c covers both flags and the full-rebind bit. safeUnbox turns a null Boolean into
        // false, so an unset flag behaves as false.
        if ((dirtyFlags & 0x1cL) != 0) {

            boolean checkedValue = ViewDataBinding.safeUnbox(checkedFlag);
            boolean selectedValue = ViewDataBinding.safeUnbox(selectedFlag);

            if ((dirtyFlags & 0x14L) != 0) {

                    if(checkedValue) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
            }
            if ((dirtyFlags & 0x18L) != 0) {

                    if(selectedValue) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }

            }
            if ((dirtyFlags & 0x14L) != 0) {

                // Example: setSelected(true) alone leaves flags 0x4. This branch then loads
                // ic_collapse_red and sets rowLayout VISIBLE, while the 0x18 branch is skipped so
                // icon visibility is not rewritten. secondaryText becomes GONE because mChecked
                // still unboxes to false.
                iconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.icon.getContext(), ((checkedValue) ? (R.drawable.ic_collapse_red):(R.drawable.expand_24px)));
                rowLayoutVisibility = ((checkedValue) ? (View.VISIBLE):(View.GONE));
            }
            if ((dirtyFlags & 0x18L) != 0) {
                iconVisibility = ((selectedValue) ? (View.VISIBLE):(View.INVISIBLE));
            }

            // the secondary text is shown only when both flags are set
            boolean checkedAndSelected = checkedValue & selectedValue;
            if ((dirtyFlags & 0x1cL) != 0) {

                if(checkedAndSelected) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
            }
            secondaryTextVisibility = ((checkedAndSelected) ? (View.VISIBLE):(View.GONE));
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // A null or empty subtitle value becomes "" before it is written to primaryText.
            primaryTextValue = ((titleTextIsEmpty) ? ("") : (titleText));
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // The drawable goes to the icon's background, not its image source.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.icon, iconDrawable);
            this.rowLayout.setVisibility(rowLayoutVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.icon.setVisibility(iconVisibility);
        }
        // Mask 0x12 means only a title change or a full rebind rewrites infoText.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, subtitleText);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, primaryTextValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.secondaryText.setVisibility(secondaryTextVisibility);
        }
    }

}
