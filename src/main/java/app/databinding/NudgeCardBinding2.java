/*
 * Fills a card's text, icon, click handling and divider visibility from a NudgeViewModel and runs
 * two embedded CTA button bindings alongside it. setCardModel and invalidateAll mark dirty bits
 * and request a rebind. executeBindings later takes and clears those bits under the lock, reads
 * each model getter once, pushes the values into the views and then runs both included bindings. A
 * change reported by either included binding sets only its own bit, so the included bindings run
 * again while the model is not reread.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import app.card.NudgeViewModel;

/**
 * Binds a NudgeViewModel onto the card views and runs two included CTA button bindings. Dirty bits
 * are 0x1 and 0x2 for the included bindings, 0x4 for the model and 0x8 for a full refresh.
 */
public class NudgeCardBinding2 extends ActionCardBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Size 10 must equal the slot count passed to mapBindings; index 0 is the root layout,
        // which holds both includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Both CTA includes use the same button layout and land in slots 7 and 8, which the
        // constructor casts to ImageTextItemBinding.
        sIncludes.setIncludes(0,
            new String[] {"nudge_card_cta_button", "nudge_card_cta_button"},
            new int[] {7, 8},
            new int[] {R.layout.nudge_card_cta_button,
                R.layout.nudge_card_cta_button});
        sViewsWithIds = new SparseIntArray();
        // The title divider is found by its view id and placed in slot 9, so it carries no binding
        // tag to clear later.
        sViewsWithIds.put(R.id.horizontal_title_divider, 9);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the
     * full-refresh bit 0x8.
     */
    private long mDirtyFlags = -1L;
    public NudgeCardBinding2(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NudgeCardBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 2 reserves the two observation slots that onFieldChange handles as ids
        // 0 and 1.
        super(bindingComponent, root, 2
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (ImageTextItemBinding) bindings[8]
                , (android.view.View) bindings[9]
                , (ImageTextItemBinding) bindings[7]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
                , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[6]
                , (android.view.View) bindings[5]
        );
        // Clears the tags mapBindings used to find these views, so the tags are free for other
        // use; the id-mapped divider in slot 9 needs no clearing.
        this.footerText.setTag(null);
        this.iconImage.setTag(null);
        // Makes the included binding a child of this one, so its rebind requests go through this
        // card.
        setContainedBinding(this.rightAction);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.leftAction);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.bottomDivider.setTag(null);
        // Tags the root with this binding so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Forces the first executeBindings to run the model block and set every view, even before
        // any model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x8 alone passes the 0xc mask in executeBindings, so
                // any older model or CTA bits are not needed.
                mDirtyFlags = 0x8L;
        }
        // Included bindings are invalidated too, because hasPendingBindings and executeBindings
        // treat them as part of the card.
        leftAction.invalidateAll();
        rightAction.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A card whose own flags are clear still reports pending work when either CTA binding has
        // unbound changes.
        if (leftAction.hasPendingBindings()) {
            return true;
        }
        if (rightAction.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.leftAction.setLifecycleOwner(owner);
        this.rightAction.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 52 is taken, as the card model; any other id returns false so callers know the
        // variable was not used.
        if (52 == variableId) {
            setCardModel((NudgeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardModel(@Nullable NudgeViewModel CardModel) {
        // The new reference is stored before the dirty bit is set, so the executeBindings pass
        // that clears the bit already sees this model.
        this.cardModel = CardModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies property listeners of id 52 and then schedules executeBindings instead of
        // binding at once.
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFirstCtaChanged((ImageTextItemBinding) object, fieldId);
            case 1 :
                return onSecondCtaChanged((ImageTextItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onFirstCtaChanged(ImageTextItemBinding FirstCta, int fieldId) {
        // Only fieldId 0 marks the card dirty; any other property id from the child returns false
        // and changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondCtaChanged(ImageTextItemBinding SecondCta, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared inside the lock, so a change arriving while views are
            // updated sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int cardModelBannerVisibility = View.VISIBLE;
        java.lang.String cardModelTitle = null;
        java.lang.String cardModelValueText = null;
        int cardModelAccentColor = 0;
        NudgeViewModel cardModel = this.cardModel;
        int cardModelIconResId = 0;
        java.lang.CharSequence cardModelSubtitle = null;
        java.lang.String cardModelActionText = null;
        boolean cardModelIsClickable = false;
        android.view.View.OnClickListener cardModelOnClickListener = null;

        // 0xc covers the model bit 0x4 and the full-refresh bit 0x8; dirty state of only 0x1 or
        // 0x2 skips both the model reads and the view updates below.
        if ((dirtyFlags & 0xcL) != 0) {


                // With a null model every value keeps its default: text null, listener null,
                // clickable false, icon resource 0, and banner visibility View.VISIBLE.
                if (cardModel != null) {
                    cardModelTitle = cardModel.getTitle();
                    cardModelSubtitle = cardModel.getMessageText();
                    cardModelAccentColor = cardModel.getAccentColor();
                    cardModelOnClickListener = cardModel.getOnClickListener();
                    cardModelValueText = cardModel.getTag();
                    cardModelIconResId = cardModel.getIconResId();
                    // getDateText becomes the footer text and getTag the value text, as the view
                    // updates below show.
                    cardModelActionText = cardModel.getDateText();
                    cardModelIsClickable = cardModel.getClickable();
                    cardModelBannerVisibility = cardModel.getBannerVisibility();
                }


        }
        if ((dirtyFlags & 0xcL) != 0) {

                // The same clickable flag and listener go to footerText and subtitleText, so
                // either view fires the model's listener and both are enabled or disabled
                // together.
                this.footerText.setEnabled(cardModelIsClickable);
                this.footerText.setOnClickListener(cardModelOnClickListener);
                this.footerText.setText(cardModelActionText);
                this.iconImage.setImageResource(cardModelIconResId);
                this.titleText.setText(cardModelTitle);
                this.subtitleText.setEnabled(cardModelIsClickable);
                this.subtitleText.setOnClickListener(cardModelOnClickListener);
                this.subtitleText.setText(cardModelSubtitle);
                // The accent colour tints valueText's drawable through BindingAdapterUtils before
                // its text is set.
                BindingAdapterUtils.setDrawableColorFilter(this.valueText, cardModelAccentColor);
                this.valueText.setText(cardModelValueText);
                this.bottomDivider.setVisibility(cardModelBannerVisibility);
        }
        // Included bindings run last, after the card's own views, and do work only if they have
        // pending changes.
        executeBindingsOn(leftAction);
        executeBindingsOn(rightAction);
    }
}
