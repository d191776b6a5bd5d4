/*
 * Holds typed handles to the views of a pending-disposition card row and four protected binding
 * variables: a call action adapter, a callbacks fragment, the list item and its position. The
 * static helpers inflate the items_disposition_calls layout, optionally against a parent. Values
 * reach the layout only through the four abstract setters, so a concrete subclass must implement
 * how each one is stored and applied.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.disposition.PendingDispositionAdapter;
import app.disposition.PendingDispositionFragment;
import in.lansavik.android.core.models.disposition.PendingDispositionListItems;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class DispositionCallItemBinding extends ViewDataBinding {

    /**
     * Each handle is set once in the constructor and never changes.
     */
    public final CustomTextView dispositionDetailText;
    public final LinearLayout dispositionActionRow;
    public final CardView dispositionCard;
    public final RelativeLayout dispositionCardContent;
    public final LinearLayout dispositionBottomRow;
    public final LinearLayout dispositionExtraRow;
    public final LinearLayout dispositionFooterRow;
    public final ImageView dispositionIcon;
    public final CustomTextView dispositionNameText;
    public final CustomTextView dispositionNoteText;
    public final CustomTextView dispositionOwnerText;
    public final CustomTextView dispositionPhoneText;
    public final LinearLayout dispositionRow;
    public final ImageView dispositionStatusIcon;
    public final CustomTextView dispositionStatusText;
    public final CustomTextView dispositionTimeText;
    public final LinearLayout dispositionInfoRow;
    public final CustomTextView dispositionTypeText;
    /**
     * No getters are declared for these. Being protected, they are also reachable from code in
     * app.databinding. position is 0 until something assigns it.
     */
    protected PendingDispositionAdapter callAction;
    protected PendingDispositionFragment callbacks;
    protected PendingDispositionListItems item;
    protected int position;

    protected DispositionCallItemBinding(
            Object obj, View view, int i,
            LinearLayout dispositionRow,
            LinearLayout dispositionInfoRow,
            LinearLayout dispositionActionRow,
            CardView dispositionCard,
            RelativeLayout dispositionCardContent,
            ImageView dispositionIcon,
            ImageView dispositionStatusIcon,
            LinearLayout dispositionBottomRow,
            LinearLayout dispositionFooterRow,
            LinearLayout dispositionExtraRow,
            CustomTextView dispositionNameText,
            CustomTextView dispositionPhoneText,
            CustomTextView dispositionTimeText,
            CustomTextView dispositionTypeText,
            CustomTextView dispositionNoteText,
            CustomTextView dispositionOwnerText,
            CustomTextView dispositionDetailText,
            CustomTextView dispositionStatusText) {
        // The argument order differs from the field order: rows and card first, then icons, then
        // text views. Eight text views share the CustomTextView type and several rows share
        // LinearLayout, so a swap between them would compile without error.
        super(obj, view, i);
        this.dispositionRow = dispositionRow;
        this.dispositionInfoRow = dispositionInfoRow;
        this.dispositionActionRow = dispositionActionRow;
        this.dispositionCard = dispositionCard;
        this.dispositionCardContent = dispositionCardContent;
        this.dispositionIcon = dispositionIcon;
        this.dispositionStatusIcon = dispositionStatusIcon;
        this.dispositionBottomRow = dispositionBottomRow;
        this.dispositionFooterRow = dispositionFooterRow;
        this.dispositionExtraRow = dispositionExtraRow;
        this.dispositionNameText = dispositionNameText;
        this.dispositionPhoneText = dispositionPhoneText;
        this.dispositionTimeText = dispositionTimeText;
        this.dispositionTypeText = dispositionTypeText;
        this.dispositionNoteText = dispositionNoteText;
        this.dispositionOwnerText = dispositionOwnerText;
        this.dispositionDetailText = dispositionDetailText;
        this.dispositionStatusText = dispositionStatusText;
    }

    public static DispositionCallItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachRoot) {
        // Passes the caller's root and attachRoot through with the default component. With a root
        // and attachRoot false, the row gets layout params from root without being added to it.
        return inflateWith(inflater, root, attachRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DispositionCallItemBinding inflateWith(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachRoot,
            Object bindingComponent) {
        // The layout resource is items_disposition_calls, not a name derived from the class.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.items_disposition_calls,
                root,
                attachRoot,
                bindingComponent);
    }

    /**
     * Abstract setters. Each concrete binding decides how the value is stored and when views are
     * refreshed.
     */
    public abstract void setCallAction(PendingDispositionAdapter callAction);

    public abstract void setCallbacks(PendingDispositionFragment callbacks);

    public abstract void setItem(PendingDispositionListItems item);

    public abstract void setPosition(int position);
}
