/*
 * Binds a carousel card to an insights card model. The card shows chip filters, a perspective
 * header with an info click listener, an error text and a shimmer placeholder. setPerfViewModel
 * stores the model and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings reads the
 * model and its insights summary once, and applies every derived value when either bit is set; the
 * arrow tint is applied only on a full refresh. The layout has no observed fields, so
 * onFieldChange ignores all changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getvymo.android.R;

import in.lansavik.android.base.list.ChipFiltersView;
import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.performance.insights.Perspective;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import app.insights2.InsightsCard;
import app.insights2.InsightsSummaryViewData;
import adapters.TextBindingAdapter;

public class ChipFiltersBinding extends PerfInsightsCarouselCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. Only the RecyclerView at slot 7 is found by id; the other bound
        // views are found by tag.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 7);
    }

    /**
     * Shadows the parent's rootLayout. This one is the root at slot 0, while the chip filters are
     * rebuilt into super.rootLayout.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final CustomTextView titleView;

    public ChipFiltersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ChipFiltersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means the layout has no observed local fields.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
                , (AppCompatImageView) bindings[3]
                , (ConstraintLayout) bindings[1]
                , (RecyclerView) bindings[7]
                , (ShimmerFrameLayout) bindings[5]
                , (CustomTextView) bindings[2]
        );
        // Clears the tags of the views found by tag. The RecyclerView at slot 7 has no such tag,
        // so it is skipped.
        super.rootLayout.setTag(null);
        this.arrowIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (CustomTextView) bindings[6];
        this.titleView.setTag(null);
        this.carouselContainer.setTag(null);
        this.shimmerLayout.setTag(null);
        this.headerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full refresh. It is the only bit that triggers the arrow tint.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 14 is used; any other id returns false. A value that is not an InsightsCard
        // throws ClassCastException.
        if (14 == variableId) {
            setPerfViewModel((InsightsCard) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPerfViewModel(@Nullable InsightsCard perfViewModel) {
        // Sets bit 0x1, notifies observers with id 14 and asks for a rebind.
        this.perfViewModel = perfViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the pending bits and clears the stored ones under the lock, so a model set
            // during this pass triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InsightsCard perfViewModel = this.perfViewModel;
        ChipFiltersView.ChipFiltersViewModel perfViewModelInsightsSummaryChipFilterInvoker = null;
        // Starts at View.VISIBLE and is changed only when there is no error. Error
        // "x" gives VISIBLE; a null error gives GONE.
        int titleViewVISIBLEViewGONE = View.VISIBLE;
        boolean perfViewModelIsShimmerCard;
        String perfViewModelErrorMessage;
        int shimmerLayoutVISIBLEViewGONE;
        String perfViewModelInsightsSummaryPerspectiveNameName;
        View.OnClickListener perfViewModelInsightsSummaryOnPerspectiveInfoClickListener;

        // The mask 0x3 means a new model or a full refresh. With a null model, every output is
        // null or false: the error text is hidden, the shimmer is GONE, the header text is cleared
        // and the chips are rebuilt with a null invoker.
        if ((dirtyFlags & 0x3L) != 0) {
            InsightsSummaryViewData perfViewModelInsightsSummary;
            if (perfViewModel != null) {
                // read perfViewModel.isShimmerCard
                perfViewModelIsShimmerCard = perfViewModel.getShimmerCard();
                // read perfViewModel.errorMessage
                perfViewModelErrorMessage = perfViewModel.getErrorMessage();
                // read perfViewModel.insightsSummary
                perfViewModelInsightsSummary = perfViewModel.getInsightsSummary();
            } else {
                perfViewModelInsightsSummary = null;
                perfViewModelErrorMessage = null;
                perfViewModelIsShimmerCard = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (perfViewModelIsShimmerCard) {
                    // Bits 0x4 to 0x20 record which branch each check took; they live only in the
                    // local copy.
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // read perfViewModel.isShimmerCard ? View.VISIBLE : View.GONE
            shimmerLayoutVISIBLEViewGONE = ((perfViewModelIsShimmerCard) ? (View.VISIBLE) : (View.GONE));

            // read perfViewModel.errorMessage != null
            boolean perfViewModelErrorMessageJavaLangObjectNull = perfViewModelErrorMessage != null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (perfViewModelErrorMessageJavaLangObjectNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            Perspective perfViewModelInsightsSummaryPerspectiveName;
            // A model without a summary leaves the invoker, listener and perspective null. The
            // header text is then cleared and the container's listener removed.
            if (perfViewModelInsightsSummary != null) {
                // read perfViewModel.insightsSummary.chipFilterInvoker
                perfViewModelInsightsSummaryChipFilterInvoker = perfViewModelInsightsSummary.getChipFilterInvoker();
                // read perfViewModel.insightsSummary.onPerspectiveInfoClickListener
                perfViewModelInsightsSummaryOnPerspectiveInfoClickListener = perfViewModelInsightsSummary.getOnPerspectiveInfoClickListener();
                // read perfViewModel.insightsSummary.perspectiveName
                perfViewModelInsightsSummaryPerspectiveName = perfViewModelInsightsSummary.getPerspective();
            } else {
                perfViewModelInsightsSummaryPerspectiveName = null;
                perfViewModelInsightsSummaryChipFilterInvoker = null;
                perfViewModelInsightsSummaryOnPerspectiveInfoClickListener = null;
            }

            // read perfViewModel.errorMessage != null ? View.VISIBLE : View.GONE
            if (!perfViewModelErrorMessageJavaLangObjectNull) {
                titleViewVISIBLEViewGONE = View.GONE;
            }

            // read perfViewModel.insightsSummary.perspectiveName.name
            perfViewModelInsightsSummaryPerspectiveNameName = perfViewModelInsightsSummaryPerspectiveName != null ? perfViewModelInsightsSummaryPerspectiveName.getName() : null;
        } else {
            // These defaults never reach a view, because the update block below uses the same 0x3
            // mask.
            perfViewModelInsightsSummaryOnPerspectiveInfoClickListener = null;
            perfViewModelInsightsSummaryPerspectiveNameName = null;
            perfViewModelErrorMessage = null;
            perfViewModelIsShimmerCard = false;
            shimmerLayoutVISIBLEViewGONE = View.VISIBLE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The chips are rebuilt every time the model changes, not only on the first bind.
            BindingAdapterUtils.rePopulateChipFilters(super.rootLayout, perfViewModelInsightsSummaryChipFilterInvoker);
            TextBindingAdapter.setText(this.titleView, perfViewModelErrorMessage);
            this.titleView.setVisibility(titleViewVISIBLEViewGONE);
            // The listener is replaced on each pass; a null listener removes the previous one.
            this.carouselContainer.setOnClickListener(perfViewModelInsightsSummaryOnPerspectiveInfoClickListener);
            BindingAdapterUtils.toggleShimmer(this.shimmerLayout, perfViewModelIsShimmerCard);
            this.shimmerLayout.setVisibility(shimmerLayoutVISIBLEViewGONE);
            TextBindingAdapter.setText(this.headerText, perfViewModelInsightsSummaryPerspectiveNameName);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The branded colour is read when the pass runs. It is applied only on a full refresh,
            // so a new model alone does not re-tint the arrow.
            BindingAdapterUtils.imageViewCustomTintBinding(this.arrowIcon, UiUtil.getBrandedPrimaryColorWithDefault());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
