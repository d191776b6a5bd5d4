/*
 * Binds a card layout to string, count and listener variables, and sends clicks to a
 * CardClickListener. The card has a relative root, five text views and two included action
 * layouts. Setters and setVariable store a value and set a bit in mDirtyFlags. requestRebind then
 * leads to executeBindings, which copies and clears the bits under the object's lock and updates
 * only the views whose bits are set. The two included bindings are invalidated, checked and
 * executed together with this one, and their change notices arrive through onFieldChange. Clicks
 * pass through BindingClickListener into _internalCallbackOnClick, which reads the listener,
 * position and card model at click time.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import adapters.TextBindingAdapter;
import app.manager.cards.CardClickListener;
import com.getvymo.android.R;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import app.resources.ContextDrawables;
import ui.BindingClickListener;

public class ActionCardBinding4 extends InsightUserItemBinding implements BindingClickListener.ClickHandler {

    /**
     * Tells mapBindings which binding slots hold included layouts, so those slots get their own
     * child bindings instead of plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because every bound view here is found by its binding tag; no view is located by id
     * alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Each of the five listeners carries its own source id, and that id chooses the branch taken
     * in _internalCallbackOnClick.
     */
    @NonNull
    private final View.OnClickListener callClickListener;
    @NonNull
    private final View.OnClickListener shareClickListener;
    @NonNull
    private final View.OnClickListener detailsClickListener;
    @NonNull
    private final View.OnClickListener dismissClickListener;
    @NonNull
    private final View.OnClickListener approveClickListener;

    static {
        // The size 9 matches the slot count passed to mapBindings. The two copies of
        // user_common_action_layout fill slots 7 and 8 and sit inside the view at slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(4, new String[]{"user_common_action_layout", "user_common_action_layout"}, new int[]{7, 8}, new int[]{R.layout.user_common_action_layout, R.layout.user_common_action_layout});
        sViewsWithIds = null;
    }


    public ActionCardBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills a nine-slot array; the private constructor
        // then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActionCardBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: the two included bindings, which
        // onFieldChange handles as ids 0 and 1.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[4]
                , (BaseCollapsibleBinding) bindings[8]
                , (CustomTextView) bindings[1]
                , (CustomTextView) bindings[5]
                , (CustomTextView) bindings[2]
                , (CustomTextView) bindings[3]
                , (BaseCollapsibleBinding) bindings[7]
                , (CustomTextView) bindings[6]
        );
        // Clears the tags that mapBindings used to find these views, once they have been stored in
        // fields.
        this.container.setTag(null);
        this.countView.setTag(null);
        this.detailView.setTag(null);
        // Registers the includes as child bindings so that their changes are reported to
        // onFieldChange.
        setContainedBinding(this.headerInclude);
        setContainedBinding(this.footerInclude);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        this.callClickListener = new BindingClickListener(this, 5);
        this.shareClickListener = new BindingClickListener(this, 3);
        this.detailsClickListener = new BindingClickListener(this, 1);
        this.dismissClickListener = new BindingClickListener(this, 4);
        this.approveClickListener = new BindingClickListener(this, 2);
        // Starts with everything pending, so the first pass sets all texts, visibilities, icons
        // and listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because bit 0x800 belongs to every mask tested in
            // executeBindings and so covers any bits already set.
            mDirtyFlags = 2048L;
        }
        // The includes are invalidated too, so the whole card rebinds and not only this layout's
        // own views.
        footerInclude.invalidateAll();
        headerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are read under the lock; the included bindings are checked
        // afterwards, outside it.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerInclude.hasPendingBindings()) {
            return true;
        }
        if (headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for an id this layout does not use. A value of the wrong type throws
        // ClassCastException, and null for id 60 or 67 fails when it is unboxed to int.
        boolean variableSet = true;
        if (45 == variableId) {
            setTitle((String) variable);
        } else if (33 == variableId) {
            setInsightViewModel((CardClickListener) variable);
        } else if (60 == variableId) {
            setPosition((Integer) variable);
        } else if (67 == variableId) {
            setCount((Integer) variable);
        } else if (47 == variableId) {
            setSubtitle((String) variable);
        } else if (15 == variableId) {
            setCardViewModel((CardViewModel) variable);
        } else if (74 == variableId) {
            setFooter((String) variable);
        } else if (61 == variableId) {
            setDetail((String) variable);
        } else if (56 == variableId) {
            setStatus((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCardViewModel(@Nullable CardViewModel cardViewModel) {
        // Every setter follows the same steps: store the value, set its own bit under the lock,
        // notify observers with the id used in setVariable, then request a rebind. No update in
        // executeBindings tests bit 0x80, so the card model only matters when a click handler
        // reads it.
        this.cardViewModel = cardViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setInsightViewModel(@Nullable CardClickListener insightViewModel) {
        // Bit 0x8 is likewise tested nowhere in executeBindings; the listener is read only when a
        // click arrives.
        this.insightViewModel = insightViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        // Bit 0x4 drives both the text and the visibility of the subtitle view.
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        // Bit 0x40 drives the initials shown in the title view and the text of the status view.
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setStatus(@Nullable String status) {
        // Bit 0x400 decides whether the header include is shown.
        this.status = status;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setPosition(int position) {
        // Bit 0x10 leads to no view update; the position is only passed on by the click callbacks.
        this.position = position;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setCount(int count) {
        // Bit 0x20 drives the footer include's visibility and the value handed to its setIconRes.
        this.count = count;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setFooter(@Nullable String footer) {
        // Bit 0x100 drives the count view's text and visibility.
        this.footer = footer;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public void setDetail(@Nullable String detail) {
        // Bit 0x200 drives the detail view's text and visibility.
        this.detail = detail;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner down so that the includes observe data on the same lifecycle as this
        // card.
        super.setLifecycleOwner(lifecycleOwner);
        footerInclude.setLifecycleOwner(lifecycleOwner);
        headerInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the header include and id 1 the footer include; any other id is ignored and
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderInclude((BaseCollapsibleBinding) object, fieldId);
            case 1:
                return onChangeFooterInclude((BaseCollapsibleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFooterInclude(BaseCollapsibleBinding footerInclude, int fieldId) {
        // Only fieldId 0 marks this include as changed. Returning true tells the caller that a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderInclude(BaseCollapsibleBinding headerInclude, int fieldId) {
        // Same rule as for the footer include, using bit 0x1.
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
        synchronized (this) {
            // Copying and clearing under the lock means a setter called during this pass sets bits
            // for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each field once, so all views are updated from a single snapshot.
        String titleValue = title;
        int countValue = count;
        String subtitleValue = subtitle;
        String footerValue = footer;
        String detailValue = detail;
        String statusValue = status;

        int subtitleViewVisibility;
        // The mask 0x804 means the title changed or a full refresh is pending. For example, a null
        // or "" title gives GONE for the subtitle view, while "Leads" gives VISIBLE.
        if ((dirtyFlags & 0x804L) != 0) {
            // read isEmpty(title)
            boolean titleEmpty = TextUtils.isEmpty(titleValue);
            if ((dirtyFlags & 0x804L) != 0) {
                // These higher bits record which branch was taken. They are set only on the local
                // copy, so the stored flags stay cleared.
                dirtyFlags |= titleEmpty ? 0x8000L : 0x4000L;
            }
            subtitleViewVisibility = titleEmpty ? View.GONE : View.VISIBLE;
        } else {
            // The default is never applied, because the matching update below uses the same mask.
            subtitleViewVisibility = View.VISIBLE;
        }

        int footerIncludeVisibility;
        if ((dirtyFlags & 0x820L) != 0) {
            // read count <= 0
            boolean noCount = countValue <= 0;
            if ((dirtyFlags & 0x820L) != 0) {
                dirtyFlags |= noCount ? 0x20000L : 0x10000L;
            }
            footerIncludeVisibility = noCount ? View.GONE : View.VISIBLE;
        } else {
            footerIncludeVisibility = View.VISIBLE;
        }

        // read StringUtils.getInitials(subtitle)
        String subtitleInitials = (dirtyFlags & 0x840L) != 0 ? StringUtils.getInitials(subtitleValue) : null;

        int countViewVisibility;
        if ((dirtyFlags & 0x900L) != 0) {
            // read isEmpty(footer)
            boolean footerEmpty = TextUtils.isEmpty(footerValue);
            if ((dirtyFlags & 0x900L) != 0) {
                dirtyFlags |= footerEmpty ? 0x2000L : 0x1000L;
            }
            countViewVisibility = footerEmpty ? View.GONE : View.VISIBLE;
        } else {
            countViewVisibility = View.VISIBLE;
        }

        int detailViewVisibility;
        if ((dirtyFlags & 0xa00L) != 0) {
            // read isEmpty(detail)
            boolean detailEmpty = TextUtils.isEmpty(detailValue);
            if ((dirtyFlags & 0xa00L) != 0) {
                dirtyFlags |= detailEmpty ? 0x200000L : 0x100000L;
            }
            detailViewVisibility = detailEmpty ? View.GONE : View.VISIBLE;
        } else {
            detailViewVisibility = View.VISIBLE;
        }

        int headerIncludeVisibility;
        if ((dirtyFlags & 0xc00L) != 0) {
            // read isEmpty(status)
            boolean statusEmpty = TextUtils.isEmpty(statusValue);
            if ((dirtyFlags & 0xc00L) != 0) {
                dirtyFlags |= statusEmpty ? 0x80000L : 0x40000L;
            }
            headerIncludeVisibility = statusEmpty ? View.GONE : View.VISIBLE;
        } else {
            headerIncludeVisibility = View.VISIBLE;
        }
        // batch finished

        if ((dirtyFlags & 0xc00L) != 0) {
            this.headerInclude.getRoot().setVisibility(headerIncludeVisibility);
        }
        // Runs only on a full refresh: the icons and the five final listeners never change, so
        // setting them once after invalidateAll is enough.
        if ((dirtyFlags & 0x800L) != 0) {
            this.headerInclude.setIconDrawable(ContextDrawables.getDrawable(getRoot().getContext(), R.drawable.call));
            this.headerInclude.getRoot().setOnClickListener(dismissClickListener);
            this.titleView.setOnClickListener(detailsClickListener);
            this.statusView.setOnClickListener(approveClickListener);
            this.footerInclude.setIconDrawable(ContextDrawables.getDrawable(getRoot().getContext(), R.drawable.ic_group_black_24dp));
            this.footerInclude.getRoot().setOnClickListener(shareClickListener);
            this.countView.setOnClickListener(callClickListener);
        }
        if ((dirtyFlags & 0x840L) != 0) {
            // The title view shows the initials of the subtitle, and the status view shows the
            // full subtitle.
            TextBindingAdapter.setText(this.titleView, subtitleInitials);
            TextBindingAdapter.setText(this.statusView, subtitleValue);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            // The subtitle view shows the title value.
            TextBindingAdapter.setText(this.subtitleView, titleValue);
            this.subtitleView.setVisibility(subtitleViewVisibility);
        }
        if ((dirtyFlags & 0xa00L) != 0) {
            TextBindingAdapter.setText(this.detailView, detailValue);
            this.detailView.setVisibility(detailViewVisibility);
        }
        if ((dirtyFlags & 0x820L) != 0) {
            this.footerInclude.getRoot().setVisibility(footerIncludeVisibility);
            this.footerInclude.setIconRes(countValue);
        }
        if ((dirtyFlags & 0x900L) != 0) {
            TextBindingAdapter.setText(this.countView, footerValue);
            this.countView.setVisibility(countViewVisibility);
        }
        // The includes run their own pass last, after the icons and visibility have been pushed
        // into them above, so they bind the new values in this same pass.
        executeBindingsOn(footerInclude);
        executeBindingsOn(headerInclude);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 5: {
                // callback statements
                CardClickListener insightViewModel = this.insightViewModel;
                int position = this.position;
                CardViewModel cardViewModel = this.cardViewModel;

                boolean variableInsightViewModelJavaLangObjectNull = false;

                variableInsightViewModelJavaLangObjectNull = (insightViewModel) != (null);
                if (variableInsightViewModelJavaLangObjectNull) {
                    insightViewModel.onCardSecondaryAction(callbackArg_0, cardViewModel, position);
                }
                break;
            }
            case 3: {
                // callback statements
                CardClickListener insightViewModel = this.insightViewModel;
                int position = this.position;
                CardViewModel cardViewModel = this.cardViewModel;

                boolean variableInsightViewModelJavaLangObjectNull = false;

                variableInsightViewModelJavaLangObjectNull = (insightViewModel) != (null);
                if (variableInsightViewModelJavaLangObjectNull) {
                    insightViewModel.onCardClick(callbackArg_0, cardViewModel, position);
                }
                break;
            }
            case 1: {
                // callback statements
                CardClickListener insightViewModel = this.insightViewModel;
                int position = this.position;
                CardViewModel cardViewModel = this.cardViewModel;

                boolean variableInsightViewModelJavaLangObjectNull = false;

                variableInsightViewModelJavaLangObjectNull = (insightViewModel) != (null);
                if (variableInsightViewModelJavaLangObjectNull) {
                    insightViewModel.onCardDetailClick(callbackArg_0, cardViewModel, position);
                }
                break;
            }
            case 4: {
                // callback statements
                CardClickListener insightViewModel = this.insightViewModel;
                int position = this.position;
                CardViewModel cardViewModel = this.cardViewModel;

                boolean variableInsightViewModelJavaLangObjectNull = false;

                variableInsightViewModelJavaLangObjectNull = (insightViewModel) != (null);
                if (variableInsightViewModelJavaLangObjectNull) {
                    insightViewModel.onCardAction(callbackArg_0, cardViewModel, position);
                }
                break;
            }
            case 2: {
                // callback statements
                CardClickListener insightViewModel = this.insightViewModel;
                int position = this.position;
                CardViewModel cardViewModel = this.cardViewModel;

                boolean variableInsightViewModelJavaLangObjectNull = false;

                variableInsightViewModelJavaLangObjectNull = (insightViewModel) != (null);
                if (variableInsightViewModelJavaLangObjectNull) {
                    insightViewModel.onCardDetailClick(callbackArg_0, cardViewModel, position);
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
