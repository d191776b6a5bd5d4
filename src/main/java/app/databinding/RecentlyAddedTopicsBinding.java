/*
 * Binds a content view model to a recently-added topics screen: the topic list, a title text and
 * its colour, an action text, and the visibility of the container, empty and error views. Each
 * observable of the model is registered under a local id from 0 to 6. When one changes,
 * onFieldChange sets that id's bit. The activity (0x80) and presenter (0x100) setters set their
 * bits and request a rebind; 0x200 marks a full rebind. executeBindings reads only sources whose
 * bits are set and updates only the views that depend on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import adapters.TextBindingAdapter;
import app.binding.ContentViewBinder;
import app.reminder.ContentViewModel;
import in.lansavik.android.core.models.expandablerecycleview.ContentTopic;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class RecentlyAddedTopicsBinding extends ActivityListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Three views have no binding tag and are found by id into slots 8 to 10; slots 0 to 7 are
        // tagged.
        VIEW_IDS.put(R.id.new_tag, 8);
        VIEW_IDS.put(R.id.swipeContainer, 9);
        VIEW_IDS.put(R.id.tvRecentlyAdded, 10);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bits 0x1 to 0x40 follow local ids 0 to 6 in order: action visibility, text colour, topics,
     * title, error, container and empty. 0x80 is the activity, 0x100 the presenter and 0x200 a
     * full rebind. Bits from 0x400 up are set only on the local copy inside executeBindings.
     */
    private long dirtyFlags = -1L;

    public RecentlyAddedTopicsBinding(@NonNull DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11,
                INCLUDES, VIEW_IDS));
    }

    private RecentlyAddedTopicsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 tells the base class how many observables can be registered, matching local ids 0
        // to 6 used with updateRegistration.
        super(bindingComponent, root, 7
                , (View) bindings[8]
                , (RelativeLayout) bindings[1]
                , (RecyclerView) bindings[2]
                , (RelativeLayout) bindings[6]
                , (SwipeRefreshLayout) bindings[9]
                , (RelativeLayout) bindings[4]
                , (CustomTextView) bindings[5]
                , (CustomTextView) bindings[7]
                , (CustomTextView) bindings[3]
                , (CustomTextView) bindings[10]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        this.emptyContainer.setTag(null);
        this.errorContainer.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int val) {
        // The local id is the one passed to updateRegistration when that observable was read, so
        // the cast in each case matches the type registered under that id.
        switch (localFieldId) {
            case 0:
                return onChangeActionVisible((ObservableBoolean) object, val);
            case 1:
                return onChangeTextColor((ObservableInt) object, val);
            case 2:
                return onChangeTopics((ObservableArrayList<ContentTopic>) object, val);
            case 3:
                return onChangeTitle((ObservableField<String>) object, val);
            case 4:
                return onChangeErrorVisible((ObservableBoolean) object, val);
            case 5:
                return onChangeContainerVisible((ObservableBoolean) object, val);
            case 6:
                return onChangeEmptyVisible((ObservableBoolean) object, val);
        }
        return false;
    }

    /**
     * Only a change reported with id 0 sets the bit and returns true. Any other property id is
     * ignored and returns false; the six handlers below follow the same rule.
     */
    private boolean onChangeTextColor(ObservableInt TextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTopics(ObservableArrayList<ContentTopic> Topics, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeErrorVisible(ObservableBoolean ErrorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContainerVisible(ObservableBoolean ContainerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmptyVisible(ObservableBoolean EmptyVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeActionVisible(ObservableBoolean ActionVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 19 takes the activity and id 77 the presenter. Any other id stores nothing and
        // returns false.
        if (19 == variableId) {
            setActivity((AppCompatActivity) variable);
        } else if (77 == variableId) {
            setPresenter((ContentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable AppCompatActivity Activity) {
        // The activity is used only by the topic-list binding, through mask 0x384.
        this.mActivity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable ContentViewModel Presenter) {
        // Bit 0x100 is part of every mask in executeBindings, so a new presenter makes the next
        // pass read and re-register all seven observables.
        this.mPresenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means changes arriving during this pass set bits
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final AppCompatActivity activity = this.mActivity;
        final ContentViewModel presenter = this.mPresenter;
        ObservableArrayList<ContentTopic> presenterTopics;
        String titleGet;
        int errorVisibility;
        int emptyVisibility;
        int actionVisibility;
        int textColor;
        int containerVisibility;
        // 0x3ff covers all ten input bits. When none is set, the else branch fills placeholders
        // that are never applied, because every view update below is gated by a mask inside 0x3ff.
        if ((dirtyFlags & 0x3ffL) != 0L) {
            // 0x301 is the action-visibility field plus the presenter and full-rebind bits. For
            // example, swapping the presenter (0x100) matches here and re-reads the action flag.
            long actionDirty = dirtyFlags & 0x301L;
            if (actionDirty != 0L) {
                ObservableBoolean presenterActionVisible;
                if (presenter != null) {
                    // read presenter.actionVisible
                    presenterActionVisible = presenter.showSubmit;
                } else {
                    presenterActionVisible = null;
                }
                // Registering under id 0 points the listener at the current observable, or removes
                // it when the presenter or field is null, so later changes reach
                // onChangeActionVisible.
                updateRegistration(0, presenterActionVisible);
                boolean actionVisible;
                if (presenterActionVisible != null) {
                    actionVisible = presenterActionVisible.get();
                } else {
                    // A missing presenter or field counts as false, which hides the action text.
                    actionVisible = false;
                }
                if (actionDirty != 0L) {
                    dirtyFlags |= actionVisible ? 0x20000L : 0x10000L;
                }
                actionVisibility = actionVisible ? View.VISIBLE : View.GONE;
            } else {
                actionVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x302L) != 0L) {
                ObservableInt presenterTextColor;
                if (presenter != null) {
                    // read presenter.textColor
                    presenterTextColor = presenter.brandColor;
                } else {
                    presenterTextColor = null;
                }
                updateRegistration(1, presenterTextColor);
                if (presenterTextColor != null) {
                    textColor = presenterTextColor.get();
                } else {
                    // Without a presenter or colour field the colour is 0, a fully transparent
                    // colour int, and it is still applied to both texts.
                    textColor = 0;
                }
            } else {
                textColor = 0;
            }
            // Mask 0x384 is the topics field, the activity, the presenter and a full rebind; the
            // activity is included because the list binder also takes it.
            if ((dirtyFlags & 0x384L) != 0L) {
                if (presenter != null) {
                    // read presenter.topics
                    presenterTopics = presenter.topics;
                } else {
                    presenterTopics = null;
                }
                // Registering under id 2 makes a change to this list set bit 0x4 through
                // onChangeTopics.
                updateRegistration(2, presenterTopics);
            } else {
                presenterTopics = null;
            }
            if ((dirtyFlags & 0x308L) != 0L) {
                ObservableField<String> presenterTitle;
                if (presenter != null) {
                    // read presenter.title
                    presenterTitle = presenter.takeAssessmentText;
                } else {
                    presenterTitle = null;
                }
                updateRegistration(3, presenterTitle);
                if (presenterTitle != null) {
                    titleGet = presenterTitle.get();
                } else {
                    // A null title is passed on to the text adapter unchanged.
                    titleGet = null;
                }
            } else {
                titleGet = null;
            }
            long errorDirty = dirtyFlags & 0x310L;
            // The error view follows the presenter's loading flag. True shows it; false, a null
            // presenter or a null field hides it.
            if (errorDirty != 0L) {
                ObservableBoolean presenterErrorVisible;
                if (presenter != null) {
                    // read presenter.errorVisible
                    presenterErrorVisible = presenter.loading;
                } else {
                    presenterErrorVisible = null;
                }
                updateRegistration(4, presenterErrorVisible);
                boolean errorVisible;
                if (presenterErrorVisible != null) {
                    errorVisible = presenterErrorVisible.get();
                } else {
                    errorVisible = false;
                }
                if (errorDirty != 0L) {
                    dirtyFlags |= errorVisible ? 0x8000L : 0x4000L;
                }
                errorVisibility = errorVisible ? View.VISIBLE : View.GONE;
            } else {
                errorVisibility = View.VISIBLE;
            }
            long containerDirty = dirtyFlags & 0x320L;
            // The container follows the recentlyAdded flag and is hidden when that flag is false
            // or absent.
            if (containerDirty != 0L) {
                ObservableBoolean presenterContainerVisible;
                if (presenter != null) {
                    // read presenter.containerVisible
                    presenterContainerVisible = presenter.recentlyAdded;
                } else {
                    presenterContainerVisible = null;
                }
                updateRegistration(5, presenterContainerVisible);
                boolean containerVisible;
                if (presenterContainerVisible != null) {
                    containerVisible = presenterContainerVisible.get();
                } else {
                    containerVisible = false;
                }
                if (containerDirty != 0L) {
                    dirtyFlags |= containerVisible ? 0x2000L : 0x1000L;
                }
                containerVisibility = containerVisible ? View.VISIBLE : View.GONE;
            } else {
                containerVisibility = View.VISIBLE;
            }
            long emptyDirty = dirtyFlags & 0x340L;
            // The empty view follows the emptyState flag and is hidden when that flag is false or
            // absent.
            if (emptyDirty != 0L) {
                ObservableBoolean presenterEmptyVisible;
                if (presenter != null) {
                    // read presenter.emptyVisible
                    presenterEmptyVisible = presenter.emptyState;
                } else {
                    presenterEmptyVisible = null;
                }
                updateRegistration(6, presenterEmptyVisible);
                boolean emptyVisible;
                if (presenterEmptyVisible != null) {
                    emptyVisible = presenterEmptyVisible.get();
                } else {
                    emptyVisible = false;
                }
                if (emptyDirty != 0L) {
                    dirtyFlags |= emptyVisible ? 0x800L : 0x400L;
                }
                emptyVisibility = emptyVisible ? View.VISIBLE : View.GONE;
            } else {
                emptyVisibility = View.VISIBLE;
            }
        } else {
            presenterTopics = null;
            titleGet = null;
            emptyVisibility = View.VISIBLE;
            textColor = 0;
            errorVisibility = View.VISIBLE;
            actionVisibility = View.VISIBLE;
            containerVisibility = View.VISIBLE;
        }
        // Each view is written only when its own mask matches, the same mask used when reading
        // above, so one changed observable updates only its view.
        if ((dirtyFlags & 0x320L) != 0L) {
            this.container.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x384L) != 0L) {
            ContentViewBinder.bindContentTopics(this.recyclerView, presenterTopics, activity);
        }
        if ((dirtyFlags & 0x340L) != 0L) {
            this.emptyContainer.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 0x310L) != 0L) {
            this.errorContainer.setVisibility(errorVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0L) {
            TextBindingAdapter.setText(this.titleText, titleGet);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            // One colour is applied to both the title and the subtitle.
            this.titleText.setTextColor(textColor);
            this.subtitleText.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x301L) != 0L) {
            this.actionText.setVisibility(actionVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 is inside every mask, so the next pass reads every source and writes every
            // view.
            this.dirtyFlags = 0x200L;
        }
        requestRebind();
    }
}
