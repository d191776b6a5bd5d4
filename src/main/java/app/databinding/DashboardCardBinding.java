/*
 * Binds a LeadGroupViewModel onto a card's footer text and label text by following three of its
 * LiveData values: title, brand colour and subtitle. Each LiveData is registered under a local
 * field id, so its changes come back through onFieldChange and set one dirty bit, and setEmbedItem
 * and invalidateAll set their own bits. executeBindings copies the bits and re-reads and
 * re-registers only the LiveData whose mask matches. It then sends the title to footerText, the
 * subtitle to labelText and the brand colour to labelText's text colour through binding adapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import app.leads.groups.LeadGroupViewModel;
import uibinding.ColorBindingAdapter;

public class DashboardCardBinding extends EmbedCardV2Binding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_BY_ID;
    /**
     * The bits are 1 for title, 2 for brand colour, 4 for subtitle, 8 for a new embed item and 16
     * for a full invalidate.
     */
    private long dirtyFlags = -1;

    public DashboardCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_BY_ID));
    }

    private DashboardCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observable fields, one for each LiveData tracked below.
        super(bindingComponent, root, 3, (LinearLayout) bindings[6], (LinearLayout) bindings[3], (View) bindings[4], (CustomTextView) bindings[9], (CustomTextView) bindings[11], (LinearLayout) bindings[0], (CustomTextView) bindings[1], (RelativeLayout) bindings[5], (RecyclerView) bindings[12], (ShimmerFrameLayout) bindings[8], (CustomTextView) bindings[10], (CustomTextView) bindings[7], (CustomTextView) bindings[2], (CustomTextView) bindings[13]);

        this.bottomLayout.setTag((Object) null);
        this.groupCollectionsCard.setTag((Object) null);
        this.footerText.setTag((Object) null);
        this.labelText.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1 and 2 match the registration order in executeBindings: title, brand
        // colour, subtitle.
        if (localFieldId == 0) {
            return onChangeTitle((MutableLiveData<String>) (MutableLiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            // Local field 1 holds the brand colour LiveData registered in executeBindings, handled
            // here through onChangeCount.
            return onChangeCount((MutableLiveData<Integer>) (MutableLiveData) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onChangeSubtitle((MutableLiveData<String>) (MutableLiveData) object, fieldId);
    }

    private boolean onChangeTitle(MutableLiveData<String> mutableLiveData, int fieldId) {
        // Field id 0 stands for the LiveData value itself; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCount(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(MutableLiveData<String> mutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 30 is the embed item; any other id returns false.
        if (30 == variableId) {
            setEmbedItem((LeadGroupViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setEmbedItem(LeadGroupViewModel embedItem) {
        this.mEmbedItem = embedItem;
        synchronized (this) {
            // Bit 8 is in every mask used by executeBindings, so a new item re-reads all three
            // LiveData.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        String title;
        String subtitle;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LeadGroupViewModel model = this.mEmbedItem;
        int brandColor = 0;
        String subtitle2 = null;
        // 31 is the union of all five bits. Masks 25, 26 and 28 each combine one LiveData bit with
        // bits 8 and 16.
        if ((31 & dirtyFlags2) != 0) {
            // The title needs bit 1, 8 or 16. For example, a subtitle-only change gives flags 4,
            // and 4 & 25 = 0, so the title is neither read nor applied.
            if ((dirtyFlags2 & 25) != 0) {
                LiveData<String> title2 = model != null ? model.getTitle() : null;
                // Registering under local id 0 points the observer at the current model's title,
                // so later value changes set bit 1.
                updateLiveDataRegistration(0, title2);
                title = title2 != null ? title2.getValue() : null;
            } else {
                title = null;
            }
            if ((dirtyFlags2 & 26) != 0) {
                LiveData<Integer> brandColor2 = model != null ? model.getBrandColor() : null;
                updateLiveDataRegistration(1, brandColor2);
                // safeUnbox turns a null colour into 0.
                brandColor = ViewDataBinding.safeUnbox(brandColor2 != null ? brandColor2.getValue() : null);
            }
            if ((dirtyFlags2 & 28) != 0) {
                LiveData<String> subtitle3 = model != null ? model.getSubtitle() : null;
                updateLiveDataRegistration(2, subtitle3);
                if (subtitle3 != null) {
                    subtitle2 = subtitle3.getValue();
                }
            }
            // subtitle2 starts null, so a null model or missing subtitle LiveData binds null text.
            subtitle = subtitle2;
        } else {
            title = null;
            subtitle = null;
        }
        // Each setter uses the same mask as its read, so a view is written only when the value it
        // shows was recomputed.
        if ((dirtyFlags2 & 25) != 0) {
            TextBindingAdapter.setText(this.footerText, title);
        }
        if ((dirtyFlags2 & 28) != 0) {
            TextBindingAdapter.setText(this.labelText, subtitle);
        }
        if ((dirtyFlags2 & 26) != 0) {
            ColorBindingAdapter.setTextColor(this.labelText, brandColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 16 alone matches every mask, so the next pass re-reads all three LiveData.
            this.dirtyFlags = 16;
        }
        super.requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_BY_ID = sparseIntArray;
        // Views looked up by id fill slots 4 through 13; slots 0 to 3 come from layout tags.
        sparseIntArray.put(R.id.divider_tv_view_all, 4);
        sparseIntArray.put(R.id.headerContainer, 5);
        sparseIntArray.put(R.id.card_action_container, 6);
        sparseIntArray.put(R.id.tvError, 7);
        sparseIntArray.put(R.id.shimmer, 8);
        sparseIntArray.put(R.id.dp_icon_tv, 9);
        sparseIntArray.put(R.id.title, 10);
        sparseIntArray.put(R.id.first_button, 11);
        sparseIntArray.put(R.id.recyclerViewGroup, 12);
        sparseIntArray.put(R.id.tvViewAll, 13);
    }
}
