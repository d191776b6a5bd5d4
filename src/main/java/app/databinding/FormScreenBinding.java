/*
 * Binds an assessment form screen to an AssessmentViewModel2 presenter: the progress bar, question
 * title, two action buttons, a footer of input fields and an included toolbar binding. Setters and
 * observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits and re-reads only the presenter observables whose bits are set.
 * It re-registers listeners on them, pushes their values to the views, then runs the toolbar
 * binding. The local field ids in onFieldChange must match the first argument of each
 * updateRegistration call in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import app.binding.ContentViewBinder;
import app.reminder.AssessmentViewModel2;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class FormScreenBinding extends ScreenBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten binding slots; the root in slot 0 includes the tool_bar layout, whose binding lands
        // in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"tool_bar"},
            new int[] {6},
            new int[] {R.layout.tool_bar});
        // Views located by id rather than by binding marker; they fill slots 7 to 9 of the
        // bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_buttons_layout, 7);
        sViewsWithIds.put(R.id.buttons, 8);
        sViewsWithIds.put(R.id.form, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * The constructor's invalidateAll replaces this initial value with the single bit 0x2000.
     */
    private long mDirtyFlags = -1;

    public FormScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns an array of 10 views and included
        // bindings, placed as sIncludes and sViewsWithIds describe.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FormScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 11 is the number of observable slots, matching local field ids 0 to 10 in onFieldChange;
        // each cast must agree with the view type in that slot of the layout or construction
        // throws ClassCastException.
        super(bindingComponent, root, 11
                , (RelativeLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (CustomButton) bindings[3]
                , (ScrollView) bindings[9]
                , (LinearLayout) bindings[5]
                , (ProgressBar) bindings[1]
                , (CustomButton) bindings[4]
                , (ToolBarBinding) bindings[6]
                , (CustomTextView) bindings[2]
        );

        // Clears the tags that marked these views for mapBindings.
        this.primaryButton.setTag(null);
        this.footerLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.secondaryButton.setTag(null);
        // Links the included toolbar binding to this one as its containing binding.
        setContainedBinding(this.headerBinding);
        this.titleText.setTag(null);
        // Tags the root with this binding so it can later be looked up from the view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view.
        invalidateAll();
    }

    /**
     * Each onChange handler reacts only to field id 0. It sets its own bit under the lock and
     * returns true so a rebind is scheduled. Any other field id is ignored and returns false, so
     * no update happens.
     */
    private boolean onChangeHeaderBinding(ToolBarBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1 later drives the primary button's alpha.
     */
    private boolean onChangePresenterPreviousAlpha(ObservableFloat PresenterPreviousAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 later drives whether the primary button is enabled.
     */
    private boolean onChangePresenterPreviousEnabled(ObservableBoolean PresenterPreviousEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterCancelText(ObservableField<String> PresenterCancelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterSelectedInputGroup(ObservableField<InputFieldsGroup> PresenterSelectedInputGroup, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 later sets the progress bar maximum.
     */
    private boolean onChangePresenterQuestionCount(ObservableInt PresenterQuestionCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 later sets the progress bar position.
     */
    private boolean onChangePresenterQuestionNumber(ObservableInt PresenterQuestionNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterSubmitAlpha(ObservableFloat PresenterSubmitAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterSubmitEnabled(ObservableBoolean PresenterSubmitEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterSubmitText(ObservableField<String> PresenterSubmitText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresenterQuestionTitle(ObservableField<String> PresenterQuestionTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from observable slot localFieldId to its handler. The slot numbers are
        // those passed to updateRegistration, so slot 4 is the toolbar binding and an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangePresenterPreviousAlpha((ObservableFloat) object, fieldId);
            case 1:
                return onChangePresenterSelectedInputGroup((ObservableField) object, fieldId);
            case 2:
                return onChangePresenterQuestionTitle((ObservableField) object, fieldId);
            case 3:
                return onChangePresenterSubmitEnabled((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeHeaderBinding((ToolBarBinding) object, fieldId);
            case 5:
                return onChangePresenterSubmitAlpha((ObservableFloat) object, fieldId);
            case 6:
                return onChangePresenterSubmitText((ObservableField) object, fieldId);
            case 7:
                return onChangePresenterQuestionCount((ObservableInt) object, fieldId);
            case 8:
                return onChangePresenterPreviousEnabled((ObservableBoolean) object, fieldId);
            case 9:
                return onChangePresenterQuestionNumber((ObservableInt) object, fieldId);
            case 10:
                return onChangePresenterCancelText((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every presenter mask tested in executeBindings includes 0x2000, for example 0x3001,
            // so this one bit makes the next pass re-read all ten presenter values.
            mDirtyFlags = 0x2000L;
        }
        // The included toolbar keeps its own dirty state, so it must be invalidated separately.
        this.headerBinding.invalidateAll();
        // requestRebind schedules executeBindings rather than running it at once, so several
        // invalidations before the next frame merge into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 19 (activity) and id 77 (presenter) are accepted, and the value must have the
        // matching type or the cast throws. Any other id returns false so the caller can tell it
        // was not handled.
        boolean variableSet = true;
            if (19 == variableId) {
                setActivity((AppCompatActivity) variable);
            }
            else if (77 == variableId) {
                setPresenter((AssessmentViewModel2) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included toolbar's bindings observe the same lifecycle.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setActivity(@Nullable AppCompatActivity Activity) {
        // Sets no dirty bit and requests no rebind, since executeBindings never reads mActivity
        // and its views stay as they are.
        this.mActivity = Activity;
    }
    @Override
    public void setPresenter(@Nullable AssessmentViewModel2 Presenter) {
        this.mPresenter = Presenter;
        // Bit 0x1000 is in every presenter mask (0x3001, 0x3002 and so on), so swapping the
        // presenter re-reads and re-registers all ten observables.
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // 77 is the same id setVariable maps to the presenter.
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives while the views are updated
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once; every access in this pass uses this local copy.
        AssessmentViewModel2 presenter = mPresenter;
        float presenterSubmitAlpha = 0.0f;
        boolean presenterSubmitEnabledGet;
        java.lang.String presenterSubmitTextGet;
        int presenterQuestionCountGet;
        int presenterQuestionNumberGet;
        java.lang.String presenterCancelTextGet;
        InputFieldsGroup presenterSelectedInputGroupGet;
        boolean presenterPreviousEnabledGet;
        float presenterPreviousAlpha;
        java.lang.String presenterQuestionTitleGet;

        // 0x37ef is the union of every presenter bit with 0x1000 and 0x2000, but not the toolbar
        // bit 0x10. A pass caused only by the toolbar skips all the reads below.
        if ((dirtyFlags & 0x37efL) != 0) {
            // Every block below follows one pattern. It fetches the observable from the presenter,
            // or null without one, and re-registers its slot so later changes reach onFieldChange.
            // It then reads the value, falling back to 0, false or null.
            if ((dirtyFlags & 0x3001L) != 0) {
                ObservableFloat presenterPreviousAlph;
                if (presenter != null) {
                    // read presenter.previousAlpha
                    presenterPreviousAlph = presenter.getPreviousAlpha();
                }
                else {
                    presenterPreviousAlph = null;
                }
                // updateRegistration replaces the listener on slot 0; passing null drops it, so a
                // cleared presenter stops sending updates.
                updateRegistration(0, presenterPreviousAlph);
                if (presenterPreviousAlph != null) {
                    presenterPreviousAlpha = presenterPreviousAlph.get();
                }
                else {
                    presenterPreviousAlpha = 0.0f;
                }
            }
            else {
                // When this bit is clear the default is never used, because the matching view
                // update further down is skipped by the same mask.
                presenterPreviousAlpha = 0.0f;
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                ObservableField<InputFieldsGroup> presenterSelectedInputGroup;
                if (presenter != null) {
                    // read presenter.selectedInputGroup
                    presenterSelectedInputGroup = presenter.getSelectedInputGroup();
                }
                else {
                    presenterSelectedInputGroup = null;
                }
                updateRegistration(1, presenterSelectedInputGroup);
                if (presenterSelectedInputGroup != null) {
                    presenterSelectedInputGroupGet = presenterSelectedInputGroup.get();
                }
                else {
                    presenterSelectedInputGroupGet = null;
                }
            }
            else {
                presenterSelectedInputGroupGet = null;
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                ObservableField<String> presenterQuestionTitle;
                if (presenter != null) {
                    // read presenter.questionTitle
                    presenterQuestionTitle = presenter.getQuestionTitle();
                }
                else {
                    presenterQuestionTitle = null;
                }
                updateRegistration(2, presenterQuestionTitle);
                if (presenterQuestionTitle != null) {
                    presenterQuestionTitleGet = presenterQuestionTitle.get();
                }
                else {
                    presenterQuestionTitleGet = null;
                }
            }
            else {
                presenterQuestionTitleGet = null;
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                ObservableBoolean presenterSubmitEnabled;
                if (presenter != null) {
                    // read presenter.submitEnabled
                    presenterSubmitEnabled = presenter.getSubmitEnabled();
                }
                else {
                    presenterSubmitEnabled = null;
                }
                updateRegistration(3, presenterSubmitEnabled);
                if (presenterSubmitEnabled != null) {
                    presenterSubmitEnabledGet = presenterSubmitEnabled.get();
                }
                else {
                    presenterSubmitEnabledGet = false;
                }
            }
            else {
                presenterSubmitEnabledGet = false;
            }
            // No else branch is needed here because presenterSubmitAlpha already starts at 0.0f.
            if ((dirtyFlags & 0x3020L) != 0) {
                ObservableFloat presenterSubmitAlph;
                if (presenter != null) {
                    // read presenter.submitAlpha
                    presenterSubmitAlph = presenter.getSubmitAlpha();
                }
                else {
                    presenterSubmitAlph = null;
                }
                updateRegistration(5, presenterSubmitAlph);
                if (presenterSubmitAlph != null) {
                    presenterSubmitAlpha = presenterSubmitAlph.get();
                }
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                ObservableField<String> presenterSubmitText;
                if (presenter != null) {
                    // read presenter.submitText
                    presenterSubmitText = presenter.getSubmitText();
                }
                else {
                    presenterSubmitText = null;
                }
                updateRegistration(6, presenterSubmitText);
                if (presenterSubmitText != null) {
                    presenterSubmitTextGet = presenterSubmitText.get();
                }
                else {
                    presenterSubmitTextGet = null;
                }
            }
            else {
                presenterSubmitTextGet = null;
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                ObservableInt presenterQuestionCount;
                if (presenter != null) {
                    // read presenter.questionCount
                    presenterQuestionCount = presenter.getQuestionCount();
                }
                else {
                    presenterQuestionCount = null;
                }
                updateRegistration(7, presenterQuestionCount);
                if (presenterQuestionCount != null) {
                    presenterQuestionCountGet = presenterQuestionCount.get();
                }
                else {
                    presenterQuestionCountGet = 0;
                }
            }
            else {
                presenterQuestionCountGet = 0;
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                ObservableBoolean presenterPreviousEnabled;
                if (presenter != null) {
                    // read presenter.previousEnabled
                    presenterPreviousEnabled = presenter.getPreviousEnabled();
                }
                else {
                    presenterPreviousEnabled = null;
                }
                updateRegistration(8, presenterPreviousEnabled);
                if (presenterPreviousEnabled != null) {
                    presenterPreviousEnabledGet = presenterPreviousEnabled.get();
                }
                else {
                    presenterPreviousEnabledGet = false;
                }
            }
            else {
                presenterPreviousEnabledGet = false;
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                ObservableInt presenterQuestionNumber;
                if (presenter != null) {
                    // read presenter.questionNumber
                    presenterQuestionNumber = presenter.getQuestionNumber();
                }
                else {
                    presenterQuestionNumber = null;
                }
                updateRegistration(9, presenterQuestionNumber);
                if (presenterQuestionNumber != null) {
                    presenterQuestionNumberGet = presenterQuestionNumber.get();
                }
                else {
                    presenterQuestionNumberGet = 0;
                }
            }
            else {
                presenterQuestionNumberGet = 0;
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                ObservableField<String> presenterCancelText;
                if (presenter != null) {
                    // read presenter.cancelText
                    presenterCancelText = presenter.getCancelText();
                }
                else {
                    presenterCancelText = null;
                }
                updateRegistration(10, presenterCancelText);
                if (presenterCancelText != null) {
                    presenterCancelTextGet = presenterCancelText.get();
                }
                else {
                    presenterCancelTextGet = null;
                }
            }
            else {
                presenterCancelTextGet = null;
            }
        }
        else {
            // Nothing presenter-related changed. These defaults are never applied, since every
            // view update below is gated by a mask the outer test has already ruled out.
            presenterPreviousAlpha = 0.0f;
            presenterSubmitAlpha = 0.0f;
            presenterSelectedInputGroupGet = null;
            presenterQuestionTitleGet = null;
            presenterQuestionCountGet = 0;
            presenterPreviousEnabledGet = false;
            presenterCancelTextGet = null;
            presenterQuestionNumberGet = 0;
            presenterSubmitEnabledGet = false;
            presenterSubmitTextGet = null;
        }
        // batch finished
        if ((dirtyFlags & 0x3001L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            // setAlpha is gated on API 11. With no presenter the alpha is 0.0f, which makes the
            // primary button fully transparent.
            this.primaryButton.setAlpha(presenterPreviousAlpha);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            // The primary button takes previousEnabled and cancelText; a missing presenter leaves
            // it disabled with null text.
            this.primaryButton.setEnabled(presenterPreviousEnabledGet);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryButton, presenterCancelTextGet);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            // ContentViewBinder fills the footer layout from the selected input group, which is
            // null when there is no presenter.
            ContentViewBinder.setInputFieldsGroup(this.footerLayout, presenterSelectedInputGroupGet);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            // The maximum is set before the progress because ProgressBar clamps progress to its
            // current max. If the old max is 0 and the progress comes first, a new value of 3
            // would be clamped to 0; with count 10 and number 3 the bar ends 30% full.
            this.progressBar.setMax(presenterQuestionCountGet);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            this.progressBar.setProgress(presenterQuestionNumberGet);
        }
        if ((dirtyFlags & 0x3020L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            // The secondary button mirrors the primary one, using submitAlpha, submitEnabled and
            // submitText.
            this.secondaryButton.setAlpha(presenterSubmitAlpha);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            this.secondaryButton.setEnabled(presenterSubmitEnabledGet);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryButton, presenterSubmitTextGet);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            // The question title, or null without a presenter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, presenterQuestionTitleGet);
        }
        // Runs the toolbar binding's pending work in the same pass, after this binding's own
        // views.
        executeBindingsOn(headerBinding);
    }
    /* flag mapping
        flag 0 (0x1L): presenter.previousAlpha
        flag 1 (0x2L): presenter.selectedInputGroup
        flag 2 (0x4L): presenter.questionTitle
        flag 3 (0x8L): presenter.submitEnabled
        flag 4 (0x10L): headerBinding
        flag 5 (0x20L): presenter.submitAlpha
        flag 6 (0x40L): presenter.submitText
        flag 7 (0x80L): presenter.questionCount
        flag 8 (0x100L): presenter.previousEnabled
        flag 9 (0x200L): presenter.questionNumber
        flag 10 (0x400L): presenter.cancelText
        flag 12 (0x1000L): presenter
        flag 13 (0x2000L): null
    flag mapping end*/
}
