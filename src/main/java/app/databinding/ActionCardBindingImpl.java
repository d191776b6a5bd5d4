/*
 * Keeps the action card's views in step with four LiveData values of a LeadGroupViewModel: title,
 * brandColor, subtitle and showMoreText. Each change sets a bit in dirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits, re-reads only the affected values and
 * applies them through the text and color binding adapters. Setting a new model (bit 0x10) or
 * invalidating everything (bit 0x20) marks all four groups at once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.leads.groups.LeadGroupViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ActionCardBindingImpl extends ActionCardBinding3 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes =null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views without binding tags are found by id and placed in fixed slots 5 to 8 of the bindings
    // array; slots 0 to 4 hold the tagged views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_action_container, 5);
    sViewsWithIds.put(R.id.tvError, 6);
    sViewsWithIds.put(R.id.progressbar, 7);
    sViewsWithIds.put(R.id.recyclerViewGroup, 8);
  }

    // we initialize to -1, which ensures the viewModel is refreshed, even if constructor does not finish
    private long dirtyFlags = -1;
    public ActionCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the size of the bindings array, one slot for each index from 0 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActionCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed LiveData slots, ids 0 to 3, as used in onFieldChange and
        // executeBindings. Slot 0 is the NestedScrollView stored as scrollView, and slots 3 and 4
        // become primaryText and secondaryText. The cast order must match the superclass parameter
        // order.
        super(bindingComponent, root, 4
            , (LinearLayout) bindings[5]
            , (NestedScrollView) bindings[0]
            , (LinearLayout) bindings[1]
            , (CustomTextView) bindings[2]
            , (ProgressBar) bindings[7]
            , (RecyclerView) bindings[8]
            , (CustomTextView) bindings[6]
            , (CustomTextView) bindings[3]
            , (CustomTextView) bindings[4]
            );
        // Only the views reached through binding tags, slots 0 to 4, have their tags cleared after
        // mapping; views found by id keep their tags.
        this.scrollView.setTag(null);
        this.headerContainer.setTag(null);
        this.titleView.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views show the model's values, or nulls, without
        // waiting for a setter call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so any pending bits are replaced. 0x20 on its own still
                // falls inside each group mask (0x31, 0x32, 0x34 and 0x38), so every group is
                // re-read.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including the initial -1, counts as a pending binding.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id is left unhandled and returns false, telling the caller the variable was
        // not set.
        boolean variableSet = true;
        // 30 is the binding id of the viewModel variable
        if (30 == variableId) {
            setViewModel((LeadGroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LeadGroupViewModel ViewModel) {
        // The field is written before the flag is raised, so the rebind reads the new model. Bit
        // 0x10 falls inside all four group masks, so each LiveData is fetched again and its
        // observer is moved off the old model's instance. notifyPropertyChanged(30) then informs
        // listeners of variable 30.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is title, 1 is
        // brandColor, 2 is subtitle and 3 is showMoreText. Slot 1 therefore carries the brandColor
        // LiveData and slot 3 the showMoreText LiveData, whatever the handler names say.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelVisibility((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDescription((LiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind follows.
        return false;
    }
    // field id 0 stands for a change of the whole value
    private boolean onChangeViewModelTitle(MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // A true result tells the base class the binding is stale. Only bit 0x1 is added, so the
        // next pass re-reads the title alone.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibility(MutableLiveData<Integer> ViewModelVisibility, int fieldId) {
        // Bit 0x2 is the brandColor group, so a change here recolors both text lines.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(MutableLiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        // Bit 0x4 refreshes only the text of primaryText.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(LiveData<java.lang.String> ViewModelDescription, int fieldId) {
        // Bit 0x8 refreshes only the text of secondaryText.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being set raises a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        int viewModelBrandColorGet = 0;
        java.lang.String viewModelSubtitleGet = null;
        java.lang.String viewModelShowMoreTextGet = null;
        app.leads.groups.LeadGroupViewModel viewModel = this.viewModel;
        LiveData<java.lang.String> viewModelTitle = null;
        LiveData<java.lang.Integer> viewModelBrandColor = null;
        java.lang.Integer viewModelBrandColorValue = null;
        LiveData<java.lang.String> viewModelSubtitle = null;
        LiveData<java.lang.String> viewModelShowMoreText = null;

        // 0x3f covers all six flag bits; when none is set, nothing is read or written.
        if ((dirtyFlags & 0x3fL) != 0) {
                // 0x31 joins the title bit 0x1 with 0x10 and 0x20. Example: a lone title change
                // leaves dirtyFlags at 0x1. 0x1 & 0x31 is nonzero, but 0x1 & 0x32, 0x1 & 0x34 and
                // 0x1 & 0x38 are all zero, so only the title is read.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                        // This runs even when viewModelTitle is null, so a null model drops the
                        // observer on the previous title LiveData.
                        updateLiveDataRegistration(0, viewModelTitle);


                        if (viewModelTitle != null) {
                            // read viewModel.title.getValue()
                            viewModelTitleGet = viewModelTitle.getValue();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.brandColor
                            viewModelBrandColor = viewModel.getBrandColor();
                        }
                        updateLiveDataRegistration(1, viewModelBrandColor);


                        if (viewModelBrandColor != null) {
                            // read viewModel.brandColor.getValue()
                            viewModelBrandColorValue = viewModelBrandColor.getValue();
                        }
                        // safeUnbox turns a missing Integer into 0, so a null model or an unset
                        // color passes color 0 to the adapter.
                        viewModelBrandColorGet = ViewDataBinding.safeUnbox(viewModelBrandColorValue);
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.subtitle
                            viewModelSubtitle = viewModel.getSubtitle();
                        }
                        updateLiveDataRegistration(2, viewModelSubtitle);


                        if (viewModelSubtitle != null) {
                            // read viewModel.subtitle.getValue()
                            viewModelSubtitleGet = viewModelSubtitle.getValue();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.showMoreText
                            viewModelShowMoreText = viewModel.getShowMoreText();
                        }
                        updateLiveDataRegistration(3, viewModelShowMoreText);


                        if (viewModelShowMoreText != null) {
                            // read viewModel.showMoreText.getValue()
                            viewModelShowMoreTextGet = viewModelShowMoreText.getValue();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // This runs whenever the group is dirty, so a null model or a null value passes null
            // text to the adapter.
            adapters.TextBindingAdapter.setText(this.titleView, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            adapters.TextBindingAdapter.setText(this.primaryText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The same brand color is applied to both primaryText and secondaryText.
            uibinding.ColorBindingAdapter.setTextColor(this.primaryText, viewModelBrandColorGet);
            uibinding.ColorBindingAdapter.setTextColor(this.secondaryText, viewModelBrandColorGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // showMoreText fills secondaryText, while subtitle fills primaryText.
            adapters.TextBindingAdapter.setText(this.secondaryText, viewModelShowMoreTextGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.brandColor
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.showMoreText
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
