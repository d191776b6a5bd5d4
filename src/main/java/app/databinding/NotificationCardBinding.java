/*
 * Binds a notification card to a NudgeViewModel and one included action-list layout.
 * setActionViewModel, variable id 52, sets bit 0x2; invalidateAll sets 0x4; and changes in the
 * include set 0x1. When 0x2 or 0x4 is set, executeBindings reads every model property once and
 * applies it to visibility, icon, text and click state. The include is invalidated, checked, given
 * the lifecycle owner and executed alongside this binding, after its root visibility has been
 * taken from the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.card.NudgeViewModel;
import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class NotificationCardBinding extends MyActionsNotificationCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are nine slots. The include fills slot 6 inside the root layout at slot 1; the
        // image at slot 7 and the divider at slot 8 are found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"my_actions_notification_cta_layout"}, new int[]{6}, new int[]{R.layout.my_actions_notification_cta_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 7);
        sViewsWithIds.put(R.id.horizontal_title_divider, 8);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    public NotificationCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private NotificationCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the include, which onFieldChange handles as id
        // 0. Slot 0 is the card view.
        super(bindingComponent, root, 1
                , (CardView) bindings[0]
                , (ItemListBinding) bindings[6]
                , (View) bindings[8]
                , (AppCompatImageView) bindings[7]
                , (CardView) bindings[4]
                , (ImageView) bindings[2]
                , (CustomTextView) bindings[5]
                , (CustomTextView) bindings[3]
        );
        this.cardView.setTag(null);
        setContainedBinding(this.actionInclude);
        this.avatarView.setTag(null);
        this.iconFrame.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.timeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, since bit 0x4 alone is enough for the 0x6 mask to rebind
            // every view.
            mDirtyFlags = 0x4L;
        }
        actionInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 52 is used; any other id returns false. A value of the wrong type throws
        // ClassCastException.
        if (52 == variableId) {
            setActionViewModel((NudgeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActionViewModel(@Nullable NudgeViewModel actionViewModel) {
        // Sets bit 0x2, notifies observers with id 52 and asks for a rebind.
        this.actionViewModel = actionViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        actionInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeActionInclude((ItemListBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeActionInclude(ItemListBinding actionInclude, int fieldId) {
        // Only fieldId 0 sets bit 0x1. That bit is outside the 0x6 mask, so it leads only to the
        // include's own pass at the end.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String actionViewModelDateText = null;
        int actionViewModelActionsVisibility = View.VISIBLE;
        CharSequence actionViewModelMessageText = null;
        View.OnClickListener actionViewModelOnClickListener = null;
        int actionViewModelIconResId = 0;
        boolean actionViewModelIsClickable = false;
        int actionViewModelImageVisibility = View.VISIBLE;

        synchronized (this) {
            // Takes the pending bits and clears the stored ones under the lock, so a model set
            // during the pass is handled in the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NudgeViewModel actionViewModel = this.actionViewModel;

        if ((dirtyFlags & 0x6L) != 0) {
            // With a null model the defaults are applied: visibility View.VISIBLE, icon id 0, null
            // texts, a null listener and not clickable.
            if (actionViewModel != null) {
                // read actionViewModel.dateText
                actionViewModelDateText = actionViewModel.getDateText();
                // read actionViewModel.actionsVisibility
                actionViewModelActionsVisibility = actionViewModel.getActionsVisibility();
                // read actionViewModel.messageText
                actionViewModelMessageText = actionViewModel.getMessageText();
                // read actionViewModel.onClickListener
                actionViewModelOnClickListener = actionViewModel.getOnClickListener();
                // read actionViewModel.iconResId
                actionViewModelIconResId = actionViewModel.getIconResId();
                // read actionViewModel.isClickable
                actionViewModelIsClickable = actionViewModel.getClickable();
                // read actionViewModel.imageVisibility
                actionViewModelImageVisibility = actionViewModel.getImageVisibility();
            }
        }
        // batch finished

        if ((dirtyFlags & 0x6L) != 0) {
            // The include's root visibility is set from the model before the include runs its own
            // pass below.
            this.actionInclude.getRoot().setVisibility(actionViewModelActionsVisibility);
            this.avatarView.setVisibility(actionViewModelImageVisibility);
            // A null model passes resource id 0 here, as the defaults above set.
            this.iconView.setImageResource(actionViewModelIconResId);
            // The title view shows the date text, while the time view receives the message text
            // and all of the click settings.
            this.titleView.setText(actionViewModelDateText);
            // setOnClickListener, called after setClickable, makes a view clickable again. The
            // enabled state set here is what stops taps when isClickable is false.
            this.timeView.setEnabled(actionViewModelIsClickable);
            this.timeView.setClickable(actionViewModelIsClickable);
            this.timeView.setOnClickListener(actionViewModelOnClickListener);
            this.timeView.setText(actionViewModelMessageText);
        }
        // The include runs its pass on every call, including when only bit 0x1 was set.
        executeBindingsOn(actionInclude);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
