/*
 * Binds a card layout to seven plain variables: title, subtitle, footer and four Booleans for
 * divider, footer, header and subtitle. Each setter stores its value, sets one dirty bit and
 * requests a rebind. executeBindings snapshots the bits, derives paddings, a margin and
 * visibilities, and writes only the views whose inputs changed. Bits above 0x80 are set during the
 * pass to record which branch was taken, and three of them steer later steps in that pass. Null
 * Booleans count as false.
 */
package app.databinding;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.UiUtil;

public class ItemCardBinding extends StandardCardBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views located by id fill slots 6 to 11; slot 0 is the root and slots 1 to 5 hold the
        // bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quick_action_container, 6);
        sViewsWithIds.put(R.id.child_wrapper, 7);
        sViewsWithIds.put(R.id.card_body_container, 8);
        sViewsWithIds.put(R.id.horizontal_divider, 9);
        sViewsWithIds.put(R.id.card_action_container, 10);
        sViewsWithIds.put(R.id.group_action_divider, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long mDirtyFlags = -1;

    public ItemCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ItemCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[8]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.Group) bindings[11]
                , (android.view.View) bindings[9]
                , (com.google.android.material.card.MaterialCardView) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
        );
        this.mTitleView.setTag(null);
        this.mSubtitleView.setTag(null);
        this.mIconView.setTag(null);
        this.mCard.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mFooterText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask in executeBindings, so the next pass recomputes every
            // view.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes by variable id to the matching setter, and the value must be the Boolean or
        // String that setter takes or the cast throws. An unknown id returns false.
        boolean variableSet = true;
        if (50 == variableId) {
            setShowDivider((java.lang.Boolean) variable);
        }
        else if (51 == variableId) {
            setShowFooter((java.lang.Boolean) variable);
        }
        else if (31 == variableId) {
            setShowHeader((java.lang.Boolean) variable);
        }
        else if (17 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (16 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setShowSubtitle((java.lang.Boolean) variable);
        }
        else if (5 == variableId) {
            setFooter((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFooter(@Nullable java.lang.String Footer) {
        // Every setter follows this pattern: store the value, set its bit under the lock, notify
        // listeners with the same id setVariable uses, then request a rebind.
        this.mFooter = Footer;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setShowHeader(@Nullable java.lang.Boolean ShowHeader) {
        this.mShowHeader = ShowHeader;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setShowSubtitle(@Nullable java.lang.Boolean ShowSubtitle) {
        this.mShowSubtitle = ShowSubtitle;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setShowDivider(@Nullable java.lang.Boolean ShowDivider) {
        this.mShowDivider = ShowDivider;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setShowFooter(@Nullable java.lang.Boolean ShowFooter) {
        this.mShowFooter = ShowFooter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showDivider = mShowDivider;
        java.lang.Boolean showFooter = mShowFooter;
        java.lang.Boolean showHeader = mShowHeader;
        java.lang.String title = mTitle;
        java.lang.String subtitle = mSubtitle;
        java.lang.Boolean showSubtitle = mShowSubtitle;
        java.lang.String footer = mFooter;
        // On a divider change or a full rebind, the title and subtitle top padding is no_padding
        // when showDivider is true and padding_8dp otherwise; a null showDivider therefore gives
        // 8dp.
        long showDividerFlags = dirtyFlags & 0x81L;
        int noPadding = R.dimen.no_padding;
        float zeroPadding = 0.0f;
        int footerVisibility = View.VISIBLE;
        boolean showDividerBoolean;
        float titlePadding;
        float subtitlePadding;
        if (showDividerFlags != 0) {
            showDividerBoolean = ViewDataBinding.safeUnbox(showDivider);
            if (showDividerFlags != 0) {
                if (showDividerBoolean) {
                    dirtyFlags = dirtyFlags | 0x8000000L | 0x20000000L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x4000000L | 0x10000000L;
                }
            }
            Resources titleResources = this.mTitleView.getResources();
            titlePadding = showDividerBoolean ? titleResources.getDimension(R.dimen.no_padding)
                    : titleResources.getDimension(R.dimen.padding_8dp);
            Resources subtitleResources = this.mSubtitleView.getResources();
            subtitlePadding = showDividerBoolean ? subtitleResources.getDimension(R.dimen.no_padding)
                    : subtitleResources.getDimension(R.dimen.padding_8dp);
        }
        else {
            titlePadding = 0.0f;
            subtitlePadding = 0.0f;
            showDividerBoolean = false;
        }
        boolean showFooterBoolean;
        float rootPadding;
        // 0xa2 covers showFooter, showSubtitle and a full rebind, because the start and end
        // padding below depends on both flags.
        if ((dirtyFlags & 0xa2L) != 0) {
            showFooterBoolean = ViewDataBinding.safeUnbox(showFooter);
            if ((dirtyFlags & 0x82L) != 0) {
                dirtyFlags |= showFooterBoolean ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                if (showFooterBoolean) {
                    // Bit 0x2000000 marks showFooter as true and gates the showSubtitle read
                    // further down.
                    dirtyFlags |= 0x2000000L;
                }
                else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x82L) != 0) {
                // Top and bottom root padding is no_padding with a footer and padding_8dp without
                // one.
                Resources rootResources = this.rootLayout.getResources();
                if (showFooterBoolean) {
                    rootPadding = rootResources.getDimension(R.dimen.no_padding);
                }
                else {
                    rootPadding = rootResources.getDimension(R.dimen.padding_8dp);
                }
            }
            else {
                rootPadding = 0.0f;
            }
        }
        else {
            rootPadding = 0.0f;
            showFooterBoolean = false;
        }
        boolean titleIsEmpty;
        float cardMarginBottom;
        int titleVisibility;
        // 0x89 includes showDivider because the icon visibility below depends on both the title
        // and the divider.
        if ((dirtyFlags & 0x89L) != 0) {
            titleIsEmpty = TextUtils.isEmpty(title);
            if ((dirtyFlags & 0x88L) != 0) {
                if (titleIsEmpty) {
                    dirtyFlags = dirtyFlags | 0x200L | 0x8000L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x100L | 0x4000L;
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (titleIsEmpty) {
                    dirtyFlags |= 0x800000L;
                }
                else {
                    // Bit 0x400000 marks a non-empty title and triggers the showDivider re-read
                    // below.
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x88L) != 0) {
                // A titled card gets a bottom margin of padding_12dp and an untitled one gets
                // no_padding; an empty or null title also hides the title view.
                cardMarginBottom = this.mCard.getResources().getDimension(!titleIsEmpty ? R.dimen.padding_12dp : noPadding);
                titleVisibility = titleIsEmpty ? View.GONE : View.VISIBLE;
            }
            else {
                cardMarginBottom = 0.0f;
                titleVisibility = View.VISIBLE;
            }
        }
        else {
            cardMarginBottom = 0.0f;
            titleIsEmpty = false;
            titleVisibility = View.VISIBLE;
        }
        long subtitleFlags = dirtyFlags & 0x90L;
        int subtitleVisibility;
        if (subtitleFlags != 0) {
            boolean subtitleIsEmpty = TextUtils.isEmpty(subtitle);
            if (subtitleFlags != 0) {
                dirtyFlags |= subtitleIsEmpty ? 0x2000L : 0x1000L;
            }
            // An empty or null subtitle hides its view.
            subtitleVisibility = subtitleIsEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            subtitleVisibility = View.VISIBLE;
        }
        long footerFlags = dirtyFlags & 0xc4L;
        boolean footerIsEmpty;
        if (footerFlags != 0) {
            footerIsEmpty = TextUtils.isEmpty(footer);
            if (footerFlags != 0) {
                if (footerIsEmpty) {
                    dirtyFlags |= 0x80000000L;
                }
                else {
                    // Bit 0x40000000 marks a non-empty footer, and showHeader is read below only
                    // when it is set.
                    dirtyFlags |= 0x40000000L;
                }
            }
        }
        else {
            footerIsEmpty = false;
        }
        // showDivider is read again here because the divider block above runs only for bits 0x81.
        // Otherwise a change to the title alone would leave showDividerBoolean false when
        // computing the icon.
        if ((dirtyFlags & 0x400000L) != 0) {
            showDividerBoolean = ViewDataBinding.safeUnbox(showDivider);
            if ((dirtyFlags & 0x81L) != 0) {
                if (showDividerBoolean) {
                    dirtyFlags = dirtyFlags | 0x8000000L | 0x20000000L;
                }
                else {
                    dirtyFlags = dirtyFlags | 0x4000000L | 0x10000000L;
                }
            }
        }
        boolean showHeaderBoolean;
        if ((dirtyFlags & 0x40000000L) != 0) {
            showHeaderBoolean = ViewDataBinding.safeUnbox(showHeader);
        }
        else {
            showHeaderBoolean = false;
        }
        // Read only when showFooter is true; the start and end padding then becomes padding_8dp if
        // showSubtitle is true and no_padding if it is not.
        long showSubtitleFlags = dirtyFlags & 0x2000000L;
        float subtitleRootPadding;
        if (showSubtitleFlags != 0) {
            boolean showSubtitleBoolean = ViewDataBinding.safeUnbox(showSubtitle);
            if (showSubtitleFlags != 0) {
                dirtyFlags |= showSubtitleBoolean ? 0x80000L : 0x40000L;
            }
            subtitleRootPadding = this.rootLayout.getResources()
                    .getDimension(showSubtitleBoolean ? R.dimen.padding_8dp : R.dimen.no_padding);
        }
        else {
            subtitleRootPadding = 0.0f;
        }
        long iconFlags = dirtyFlags & 0x89L;
        int iconVisibility;
        if (iconFlags != 0) {
            // the icon is hidden when there is no title or the divider is shown
            if (titleIsEmpty) {
                showDividerBoolean = true;
            }
            if (iconFlags != 0) {
                dirtyFlags |= showDividerBoolean ? 0x20000L : 0x10000L;
            }
            // For example, title "Leads" with showDivider true hides the icon, while the same
            // title with showDivider null shows it.
            if (showDividerBoolean) {
                iconVisibility = View.GONE;
            }
            else {
                iconVisibility = View.VISIBLE;
            }
        }
        else {
            iconVisibility = View.VISIBLE;
        }
        // Without a footer the start and end padding is padding_16dp; with one it takes the
        // showSubtitle-based value, so showFooter true and showSubtitle false gives no_padding.
        float rootEdgePadding = (dirtyFlags & 0xa2L) != 0
                ? showFooterBoolean ? subtitleRootPadding : this.rootLayout.getResources().getDimension(R.dimen.padding_16dp) : zeroPadding;
        long footerVisibilityFlags = dirtyFlags & 0xc4L;
        if (footerVisibilityFlags != 0) {
            // the footer is hidden when it is empty or the header is shown
            if (footerIsEmpty) {
                // footerVisibility stays View.VISIBLE unless this forces it to GONE;
                // a footer "Done" with showHeader null stays visible.
                showHeaderBoolean = true;
            }
            if (footerVisibilityFlags != 0) {
                dirtyFlags |= showHeaderBoolean ? 0x200000L : 0x100000L;
            }
            if (showHeaderBoolean) {
                footerVisibility = View.GONE;
            }
        }
        // Each view update is gated by the same mask that computed its value above.
        if ((dirtyFlags & 0x81L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mTitleView, titlePadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mSubtitleView, subtitlePadding);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleView, title);
            this.mTitleView.setVisibility(titleVisibility);
            BindingAdapterUtils.setLayoutMarginBottom(this.mCard, cardMarginBottom);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitleView, subtitle);
            this.mSubtitleView.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.mIconView.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // The same value goes on both the top and the bottom.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.rootLayout, rootPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.rootLayout, rootPadding);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.rootLayout, rootEdgePadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.rootLayout, rootEdgePadding);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The footer text updates only on a footer change or a full rebind, while its
            // visibility below also reacts to showHeader through 0xc4.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mFooterText, footer);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Depends on no variable, so the colour is set only on a full rebind.
            this.mFooterText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.mFooterText.setVisibility(footerVisibility);
        }
    }
    /* flag mapping
        flag 0 (0x1L): showDivider
        flag 1 (0x2L): showFooter
        flag 2 (0x4L): showHeader
        flag 3 (0x8L): title
        flag 4 (0x10L): subtitle
        flag 5 (0x20L): showSubtitle
        flag 6 (0x40L): footer
        flag 7 (0x80L): null
    flag mapping end*/
}
