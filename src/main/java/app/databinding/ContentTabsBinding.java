/*
 * Binds a tabbed screen to a LessonCategoryViewModel and an activity: the view model's showError,
 * loading, showEmpty, items and selectedIndex observables drive the tab strip, progress bar, title
 * text and view pager, and an included toolbar layout is bound as a child binding. Setters and
 * observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, re-registers each observable it reads and updates
 * only the views whose bits are set. The 0x200 bit, set by invalidateAll, is part of every view
 * mask, so a full invalidation refreshes every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.BindingAdapterUtils;
import in.lansavik.android.core.models.config.docs.ContentCategory;

import app.binding.ContentViewBinder;
import app.reminder.LessonCategoryViewModel;

public class ContentTabsBinding extends TabbedFragmentBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots; the tool_bar layout included inside the view at slot 1 is placed in
        // slot 6, which the constructor hands on as the header binding.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"tool_bar"},
            new int[] {6},
            new int[] {R.layout.tool_bar});
        // No extra views are looked up by id.
        sViewsWithIds = null;
    }
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;

    public ContentTabsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree under root and fills a seven-element array that the
        // private constructor then unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ContentTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local observable slots, matching slot ids 0 to 5 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.ProgressBar) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (ToolBarBinding) bindings[6]
            , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBar.setTag(null);
        this.tabLayout.setTag(null);
        // Links the included toolbar binding as a child of this one.
        setContainedBinding(this.header);
        this.titleText.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views are filled without any setter being called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing: 0x200 alone is enough, because every view-updating mask in
            // executeBindings contains it.
            mDirtyFlags = 0x200L;
        }
        // The toolbar binding is invalidated too, so a full refresh covers the included layout.
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending for this binding.
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner to the toolbar binding so both observe under one owner.
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Numeric ids pick the variable; an unknown id changes nothing and returns false.
        if (43 == variableId) {
            setChildFragmentManager((androidx.fragment.app.FragmentManager) variable);
        }
        else if (42 == variableId) {
            setShowReminderDialogsViewModel((LessonCategoryViewModel) variable);
        }
        else if (19 == variableId) {
            setActivity((androidx.appcompat.app.AppCompatActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChildFragmentManager(androidx.fragment.app.FragmentManager FragmentManager) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mFragmentManager = FragmentManager;
    }
    @Override
    public void setActivity(androidx.appcompat.app.AppCompatActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x100 appears only in masks 0x39f and 0x384, so a new activity rebinds only the
            // pager pages.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setShowReminderDialogsViewModel(LessonCategoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every view mask except the 0x200-only tab link, so a new view model
            // refreshes every view except that link.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    // Field id 0 means the observed object itself changed.
    private boolean onChangeCategories(androidx.databinding.ObservableArrayList<in.lansavik.android.core.models.config.docs.ContentCategory> Categories, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 is read only through mask 0x384, so a change to the list rebinds
                        // just the pager pages; returning true tells the base class the change
                        // matters.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsEmpty(androidx.databinding.ObservableBoolean IsEmpty, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x8 feeds mask 0x288, which sets the title text visibility.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsLoading(androidx.databinding.ObservableBoolean IsLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 feeds mask 0x282, which sets the progress bar visibility.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSelectedTab(androidx.databinding.ObservableInt SelectedTab, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x10 feeds mask 0x290, which rebinds the pager adapter with the
                        // selected index.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsVisible(androidx.databinding.ObservableBoolean IsVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 feeds mask 0x281, which sets the tab layout visibility.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeToolbar(ToolBarBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 showError, 1 loading, 2 items, 3
        // showEmpty, 4 selectedIndex, 5 toolbar; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeIsVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeCategories((androidx.databinding.ObservableArrayList<in.lansavik.android.core.models.config.docs.ContentCategory>) object, fieldId);
            case 3 :
                return onChangeIsEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSelectedTab((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeToolbar((ToolBarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits that setters raise during this
        // pass remain set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass uses one view model and one
        // activity.
        LessonCategoryViewModel viewModel = this.mViewModel;
        AppCompatActivity activity = this.mActivity;
        int tabsVisibility;
        int progressVisibility;
        ObservableArrayList<ContentCategory> categories;
        int selectedTab;
        int emptyVisibility;
        // Mask 0x39f holds every input bit except 0x20. Every view mask below is a subset of it,
        // so when it is clear, no view setter runs.
        if ((dirtyFlags & 0x39fL) != 0) {
            long isVisibleFlags = dirtyFlags & 0x281L;
            if (isVisibleFlags != 0) {
                ObservableBoolean isVisible;
                // Without a view model, the observable is null and its value is treated as false.
                if (viewModel != null) {
                    isVisible = viewModel.showError;
                } else {
                    isVisible = null;
                }
                // Points slot 0 at the current observable, so later changes reach
                // onChangeIsVisible; passing null drops the old listener.
                updateRegistration(0, isVisible);
                boolean isVisibleGet;
                if (isVisible != null) {
                    isVisibleGet = isVisible.get();
                } else {
                    isVisibleGet = false;
                }
                if (isVisibleFlags != 0) {
                    dirtyFlags |= isVisibleGet ? 0x2000L : 0x1000L;
                }
                // Example: showError true gives the tab layout VISIBLE; false or a missing view
                // model gives GONE.
                if (!isVisibleGet) {
                    tabsVisibility = View.GONE;
                } else {
                    tabsVisibility = View.VISIBLE;
                }
            } else {
                // This default is used only when mask 0x281 is clear, and then the tab layout
                // setter below is skipped as well.
                tabsVisibility = View.VISIBLE;
            }
            long isLoadingFlags = dirtyFlags & 0x282L;
            if (isLoadingFlags != 0) {
                ObservableBoolean isLoading;
                if (viewModel != null) {
                    isLoading = viewModel.loading;
                } else {
                    isLoading = null;
                }
                updateRegistration(1, isLoading);
                boolean isLoadingGet;
                if (isLoading != null) {
                    isLoadingGet = isLoading.get();
                } else {
                    isLoadingGet = false;
                }
                if (isLoadingFlags != 0) {
                    dirtyFlags |= isLoadingGet ? 0x800L : 0x400L;
                }
                // Example: loading true shows the progress bar; false or no view model hides it
                // with GONE.
                if (!isLoadingGet) {
                    progressVisibility = View.GONE;
                } else {
                    progressVisibility = View.VISIBLE;
                }
            } else {
                progressVisibility = View.VISIBLE;
            }
            // The list is refetched when the list itself, the activity, the view model or the
            // full-refresh bit changed; with no view model, null is passed to the pager pages.
            if ((dirtyFlags & 0x384L) != 0) {
                if (viewModel != null) {
                    categories = viewModel.items;
                } else {
                    categories = null;
                }
                updateRegistration(2, categories);
            } else {
                categories = null;
            }
            long isEmptyFlags = dirtyFlags & 0x288L;
            if (isEmptyFlags != 0) {
                ObservableBoolean isEmpty;
                if (viewModel != null) {
                    isEmpty = viewModel.showEmpty;
                } else {
                    isEmpty = null;
                }
                updateRegistration(3, isEmpty);
                boolean isEmptyGet;
                if (isEmpty != null) {
                    isEmptyGet = isEmpty.get();
                } else {
                    isEmptyGet = false;
                }
                if (isEmptyFlags != 0) {
                    dirtyFlags |= isEmptyGet ? 0x8000L : 0x4000L;
                }
                // Example: showEmpty true makes the title text VISIBLE; otherwise it is GONE.
                if (isEmptyGet) {
                    emptyVisibility = View.VISIBLE;
                } else {
                    emptyVisibility = View.GONE;
                }
            } else {
                emptyVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x290L) != 0) {
                ObservableInt selectedTabObservable;
                if (viewModel != null) {
                    selectedTabObservable = viewModel.selectedIndex;
                } else {
                    selectedTabObservable = null;
                }
                updateRegistration(4, selectedTabObservable);
                // With no view model, the pager adapter gets index 0, the first page.
                if (selectedTabObservable != null) {
                    selectedTab = selectedTabObservable.get();
                } else {
                    selectedTab = 0;
                }
            } else {
                selectedTab = 0;
            }
        } else {
            categories = null;
            emptyVisibility = View.VISIBLE;
            tabsVisibility = View.VISIBLE;
            progressVisibility = View.VISIBLE;
            selectedTab = 0;
        }
        long categoriesFlags = dirtyFlags & 0x384L;
        if ((dirtyFlags & 0x282L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.tabLayout.setVisibility(tabsVisibility);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // The tabs are linked to the pager only on a full invalidation, that is, after
            // construction and on each invalidateAll, not when the view model changes.
            BindingAdapterUtils.bindViewPagerTabs(this.tabLayout, this.viewPager);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            this.titleText.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 0x290L) != 0) {
            BindingAdapterUtils.bindViewPagerAdapter(this.viewPager, selectedTab);
        }
        if (categoriesFlags != 0) {
            // activity stays null until setActivity runs and is passed as it is.
            ContentViewBinder.bindCategoryPages(this.viewPager, activity, categories);
        }
        // Runs the toolbar's pending bindings at the end of every pass, whatever bits were set.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.header);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x200 before
     * the first bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
