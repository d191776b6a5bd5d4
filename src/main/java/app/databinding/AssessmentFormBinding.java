/*
 * Binds a scrolling assessment form with an included toolbar and several text views to an
 * AssessmentViewModel and an activity. Each observable field and setter sets a bit in dirtyFlags
 * and asks for a rebind. executeBindings takes those bits and refreshes only the views they cover.
 * Field changes come back through onFieldChange, keyed by the slot that executeBindings gave to
 * updateRegistration. The nested toolbar binding is invalidated, checked for pending work, given
 * the lifecycle owner and executed along with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.binding.ContentViewBinder;
import adapters.TextBindingAdapter;
import app.reminder.AssessmentViewModel;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.models.lms.AssessmentMetadata;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class AssessmentFormBinding extends ScrollFormBinding {

    /**
     * Nine view slots. Slot 0, the root, includes the tool_bar layout, and its binding fills slot
     * 5.
     */
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = new IncludedLayouts(9);
        includedLayouts.setIncludes(
                0, new String[]{"tool_bar"}, new int[]{5}, new int[]{R.layout.tool_bar});
        // Views with no binding tag are found by id and put in slots 6, 7 and 8. These numbers
        // must stay in step with the array indexes cast in the private constructor.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.bottom_layout, 6);
        viewIdMap.put(R.id.btn_go, 7);
        viewIdMap.put(R.id.form, 8);
    }

    private final RelativeLayout toolbarRoot;
    /**
     * Bits 0x1, 0x2, 0x4 and 0x10 track the item's goodLuckText, title, description and metadata
     * fields. 0x8 tracks the toolbar, 0x20 the activity, 0x40 the item and 0x80 a full
     * invalidation. The starting -1 is replaced by 0x80 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public AssessmentFormBinding(DataBindingComponent component, View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(
                        component,
                        view,
                        9,
                        includedLayouts,
                        viewIdMap));
    }

    private AssessmentFormBinding(
            DataBindingComponent component,
            View view,
            Object[] objArray) {
        // The 5 passed up matches local field ids 0 to 4, the ones onFieldChange handles.
        super(
                component,
                view,
                5,
                (RelativeLayout) objArray[6],
                (CustomButton) objArray[7],
                (CustomTextView) objArray[2],
                (ScrollView) objArray[8],
                (CustomTextView) objArray[4],
                (LinearLayout) objArray[3],
                (CustomTextView) objArray[1],
                (ToolBarBinding) objArray[5]);
        this.title.setTag(null);
        this.message.setTag(null);
        this.toolbarRoot = (RelativeLayout) objArray[0];
        this.toolbarRoot.setTag(null);
        this.footer.setTag(null);
        this.footerText.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because 0x80 is in every mask executeBindings tests and so
            // covers any bit already set.
            dirtyFlags = 0x80L;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onToolbarDirty(ToolBarBinding toolbarBinding, int fieldId) {
        // Only field id 0 sets the bit. Any other id is ignored and returns false. 0x8 is outside
        // every mask in executeBindings, so a toolbar change only forces a pass that ends in
        // executeBindingsOn.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onMetadataDirty(ObservableField<AssessmentMetadata> observableField, int fieldId) {
        // Bit 0x10 is in the 0xF0 mask, which re-reads the metadata and rebinds the footer.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleDirty(ObservableField<String> observableField, int fieldId) {
        // Slot 2 holds the item's description field. Bit 0x4 refreshes the title text and the
        // visibility of both title and message.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeadingDirty(ObservableField<String> observableField, int fieldId) {
        // Slot 0 holds goodLuckText. Bit 0x1 refreshes the message text.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDescriptionDirty(ObservableField<String> observableField, int fieldId) {
        // Slot 1 holds the item's title field. Bit 0x2 refreshes footerText.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1, 2 and 4 are the ones executeBindings registers, and slot 3 is cast as the
        // toolbar. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return this.onHeadingDirty((ObservableField<String>) object, fieldId);
            case 1:
                return this.onDescriptionDirty((ObservableField<String>) object, fieldId);
            case 2:
                return this.onSubtitleDirty((ObservableField<String>) object, fieldId);
            case 3:
                return this.onToolbarDirty((ToolBarBinding) object, fieldId);
            case 4:
                return this.onMetadataDirty((ObservableField<AssessmentMetadata>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only ids 19 and 77 are accepted. Any other id returns false and changes nothing.
        if (19 == variableId) {
            setActivity((AppCompatActivity) value);
        } else if (77 == variableId) {
            setReminderItem((AssessmentViewModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setActivity(AppCompatActivity appCompatActivity) {
        // 0x20 is only in the 0xF0 mask, so a new activity rebinds the footer and leaves the text
        // views alone.
        mActivity = appCompatActivity;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setReminderItem(AssessmentViewModel reminderItem) {
        // 0x40 is in every mask, so a new item re-reads and re-registers all four observable
        // fields.
        this.mReminderItem = reminderItem;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Reading and clearing happen in one locked step. A change that arrives during this pass
        // then sets bits for the next pass instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        ObservableField<String> observableTitle = null;
        String titleText = null;
        String headingText = null;
        String descriptionText = null;
        ObservableField<String> observableHeading = null;
        ObservableField<AssessmentMetadata> observableMetadata = null;
        AssessmentMetadata metadata = null;
        ObservableField<String> observableSubtitle = null;
        AppCompatActivity activityLocal = mActivity;
        AssessmentViewModel reminderItemLocal = mReminderItem;
        // Example: after only setActivity the flags are 0x20. Then 0x20 & 0xF7 is nonzero and the
        // 0xC1, 0xC2 and 0xC4 tests are zero. Only metadataFlags is nonzero, so only the footer is
        // rebound.
        long metadataFlags = flags & 0xF0L;

        // 0xF7 covers every bit except the toolbar's 0x8.
        if ((flags & 0xF7L) != 0) {
            if ((flags & 0xC1L) != 0) {
                if (reminderItemLocal != null) {
                    observableHeading = reminderItemLocal.goodLuckText;
                }
                // Called even when the item is null, so slot 0 stops tracking a field of an
                // earlier item.
                updateRegistration(0, observableHeading);
                if (observableHeading != null) {
                    headingText = observableHeading.get();
                }
            }
            if ((flags & 0xC2L) != 0) {
                if (reminderItemLocal != null) {
                    observableTitle = reminderItemLocal.title;
                }
                updateRegistration(1, observableTitle);
                if (observableTitle != null) {
                    titleText = observableTitle.get();
                }
            }
            if ((flags & 0xC4L) != 0) {
                if (reminderItemLocal != null) {
                    observableSubtitle = reminderItemLocal.description;
                }
                updateRegistration(2, observableSubtitle);
                if (observableSubtitle != null) {
                    descriptionText = observableSubtitle.get();
                }
            }
            if (metadataFlags != 0) {
                if (reminderItemLocal != null) {
                    observableMetadata = reminderItemLocal.metadata;
                }
                updateRegistration(4, observableMetadata);
                if (observableMetadata != null) {
                    metadata = observableMetadata.get();
                }
            }
        }
        // The description text sets the title view's text and the visibility of both title and
        // message.
        if ((flags & 0xC4L) != 0) {
            TextBindingAdapter.setText(this.title, descriptionText);
            BindingAdapterUtils.setCustomVisibility(this.title, descriptionText);
            BindingAdapterUtils.setCustomVisibility(this.message, descriptionText);
        }
        if ((flags & 0xC1L) != 0) {
            TextBindingAdapter.setText(this.message, headingText);
        }
        if (metadataFlags != 0) {
            ContentViewBinder.bindAssessmentMeta(this.footer, metadata, activityLocal);
        }
        if ((flags & 0xC2L) != 0) {
            TextBindingAdapter.setText(this.footerText, titleText);
            BindingAdapterUtils.setCustomVisibility(this.footerText, titleText);
        }
        // Runs on every pass, including toolbar-only ones.
        ViewDataBinding.executeBindingsOn(this.toolbar);
    }
}
