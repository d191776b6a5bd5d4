/*
 * Base fragment that attaches a lazily created component manager, hands out a context wrapped
 * around the host's context, and injects its members once. Either onAttach overload first creates
 * the wrapped context and then calls injectOnce. injectOnce casts the manager's object to
 * LinksFragmentInjector and injects this fragment as a LinksListFragment, so subclasses must be
 * that type. getContext, onGetLayoutInflater and the view-model factory all go through the
 * component manager.
 */
package ui.links;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.featureflags.FragmentContextFixFlag;
import components.ComponentManager;
import viewmodels.HiltViewModelFactory;
import app.util.fn.NestedSupplier;
import app.util.fn.Preconditions;
import app.util.fn.UncheckedCasts;

/**
 * A fragment that injects its members through a Hilt component manager.
 */
abstract class BaseHiltFragment extends Fragment implements NestedSupplier {

    /**
     * volatile so that the double-checked creation in getInner publishes a fully built manager to
     * other threads.
     */
    private volatile ComponentManager component;

    private final Object componentLock = new Object();

    private ContextWrapper componentContext;
    /**
     * Set from FragmentContextFixFlag when the wrapper is made. When it is true, getContext keeps
     * returning the wrapper even after the host context is gone.
     */
    private boolean hasParentContext;
    private boolean injected = false;


    private void ensureComponentContext() {
        // Created only once; later calls, including those from a second attach, reuse the first
        // wrapper.
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
        }
    }


    /**
     * Returns the component manager of this fragment, creating it once.
     */
    @Override
    public final ComponentManager getInner() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Creates the component manager for this fragment.
     */
    protected ComponentManager createComponent() {
        return new ComponentManager(this);
    }

    /**
     * Injects the Fragment if it has not already been injected.
     */
    protected void injectOnce() {
        if (!injected) {
            // Set before injecting, so a repeated onAttach call skips injection.
            injected = true;
            ((LinksFragmentInjector) get()).inject((LinksListFragment) UncheckedCasts.cast(this));
        }
    }


    @Override
    public final Object get() {
        return getInner().get();
    }


    @Override
    public Context getContext() {
        // Before attach, and after detach when the flag is false, this returns null as a plain
        // Fragment would.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }

        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with the context from ComponentManager.createInflaterContext, so
        // views inflated by this fragment get that context.
        return result.cloneInContext(ComponentManager.createInflaterContext(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to a different activity than the one behind the existing wrapper fails this
        // check, since the wrapper is never replaced.
        Preconditions.checkState(componentContext == null ||
                        ComponentManager.findActivity(
                                componentContext)
                                == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        injectOnce();
    }
}
