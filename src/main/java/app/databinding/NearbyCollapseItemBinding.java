/*
 * Declares the view references and two variables for the item_nearby_collapse layout, leaving
 * setLead and setCalendarEvent abstract. Instances come from inflate, which passes that layout id
 * to ViewDataBinding.inflateInternal. The constructor only stores the views it is given, so every
 * public field is fixed once the binding is built. The protected fields mLead and mCalendarEvent
 * are left for subclasses; nothing here reads or writes them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.calendar.NearbyLeadAdapter;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class NearbyCollapseItemBinding extends ViewDataBinding {
    /**
     * These variable slots stay null until subclass code assigns them.
     */
    protected Lead mLead;
    protected NearbyLeadAdapter.ItemClickListener mCalendarEvent;
    /**
     * View references, declared in the same order as the constructor parameters. Many of them
     * share a type (RelativeLayout, CustomTextView, ImageView), so the compiler cannot catch two
     * swapped arguments of the same type, and callers must pass them in exactly this order.
     */
    public final RelativeLayout actionContainer;
    public final CustomTextView badgeCount;
    public final ImageView badgeIcon;
    public final CustomTextView boxTitle;
    public final RelativeLayout buttonActionContainer;
    public final RelativeLayout buttonContainer;
    public final CustomTextView buttonSiteVisit;
    public final ImageView closeIcon;
    public final RelativeLayout container;
    public final CustomTextView directionDetailsText;
    public final ImageView directionIcon;
    public final RelativeLayout directionLayout;
    public final CustomTextView directionTitle;
    public final RelativeLayout expandableItemsContainer;
    public final ImageView expandableItemsIcon;
    public final RelativeLayout expandableItemsParent;
    public final CustomTextView expandableItemsTotal;
    public final RelativeLayout expandedListContainer;
    public final CustomTextView expandedListTitle;
    public final RelativeLayout header;
    public final RelativeLayout headerContainer;
    public final ImageView headerArrow;
    public final RelativeLayout identifierContainer;
    public final CustomTextView identifierText;
    /**
     * Typed as plain View, so any view class in the layout fits this slot.
     */
    public final View itemDivider;
    public final CustomTextView leadTitle;
    public final ImageView leadTitleIcon;
    public final RelativeLayout leadTitleContainer;

    protected NearbyCollapseItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout actionContainer,
                                        CustomTextView badgeCount, ImageView badgeIcon, CustomTextView boxTitle,
                                        RelativeLayout buttonActionContainer, RelativeLayout buttonContainer, CustomTextView buttonSiteVisit,
                                        ImageView closeIcon, RelativeLayout container, CustomTextView directionDetailsText, ImageView directionIcon,
                                        RelativeLayout directionLayout, CustomTextView directionTitle, RelativeLayout expandableItemsContainer,
                                        ImageView expandableItemsIcon, RelativeLayout expandableItemsParent, CustomTextView expandableItemsTotal,
                                        RelativeLayout expandedListContainer, CustomTextView expandedListTitle, RelativeLayout header,
                                        RelativeLayout headerContainer, ImageView headerArrow, RelativeLayout identifierContainer,
                                        CustomTextView identifierText, View itemDivider, CustomTextView leadTitle, ImageView leadTitleIcon,
                                        RelativeLayout leadTitleContainer) {
        // The super call must come first, as Java requires; after it, each parameter is stored as
        // given, with no checks.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionContainer = actionContainer;
        this.badgeCount = badgeCount;
        this.badgeIcon = badgeIcon;
        this.boxTitle = boxTitle;
        this.buttonActionContainer = buttonActionContainer;
        this.buttonContainer = buttonContainer;
        this.buttonSiteVisit = buttonSiteVisit;
        this.closeIcon = closeIcon;
        this.container = container;
        this.directionDetailsText = directionDetailsText;
        this.directionIcon = directionIcon;
        this.directionLayout = directionLayout;
        this.directionTitle = directionTitle;
        this.expandableItemsContainer = expandableItemsContainer;
        this.expandableItemsIcon = expandableItemsIcon;
        this.expandableItemsParent = expandableItemsParent;
        this.expandableItemsTotal = expandableItemsTotal;
        this.expandedListContainer = expandedListContainer;
        this.expandedListTitle = expandedListTitle;
        this.header = header;
        this.headerContainer = headerContainer;
        this.headerArrow = headerArrow;
        this.identifierContainer = identifierContainer;
        this.identifierText = identifierText;
        this.itemDivider = itemDivider;
        this.leadTitle = leadTitle;
        this.leadTitleIcon = leadTitleIcon;
        this.leadTitleContainer = leadTitleContainer;
    }

    /**
     * Abstract, so the subclass decides how a Lead reaches the views.
     */
    public abstract void setLead(Lead lead);

    /**
     * Takes the item click listener type from NearbyLeadAdapter; how it is wired to views is left
     * to the subclass.
     */
    public abstract void setCalendarEvent(NearbyLeadAdapter.ItemClickListener calendarEvent);

    /**
     * Uses DataBindingUtil's default component, so only callers needing another component use the
     * deprecated four-argument overload.
     */
    public static NearbyCollapseItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NearbyCollapseItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // When attachToRoot is false, root only supplies layout parameters, and the caller must
        // add the returned root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_nearby_collapse, root, attachToRoot, component);
    }
}
